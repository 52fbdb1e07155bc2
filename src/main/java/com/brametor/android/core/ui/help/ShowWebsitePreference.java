package com.brametor.android.core.ui.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom preference that can launch websites using a url provided in an attribute.  
 * The url can be provided as a string or a resource id to a string resource
 *
 */
public class ShowWebsitePreference extends Preference {
    private static final Logger LOG = LoggerFactory.getLogger(ShowWebsitePreference.class);
    private static final String ATTR_URL = "url";
    
    /**
     * Stays null unless the XML supplies "url", so the one-argument constructor gives a preference
     * that opens nothing.
     */
    private String url = null;
    
    public ShowWebsitePreference(Context context) {
        super(context);
    }

    public ShowWebsitePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractURL(attrs);
    }

    public ShowWebsitePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractURL(attrs);
    }

    @Override
    protected void onClick() {
        
        // With no url, only the base click handling runs.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url)); 
            super.getContext().startActivity(intent);
        }
        
        super.onClick();
    }

    /**
     * The attribute is read with a null namespace, so it must be written unprefixed in XML. A
     * string resource reference wins. A value of 0 means none, and the raw text is used instead,
     * which may also be null.
     */
    private void extractURL(AttributeSet attrs) {
        // Extract the url whether it is given as a resource id or a string
        if (attrs != null) {
            int resource = attrs.getAttributeResourceValue(null, ATTR_URL, 0);
            if (resource != 0) {
                url = getContext().getResources().getString(resource);
            }
            else {
                url = attrs.getAttributeValue(null, ATTR_URL);
            }
        }
    }

}
