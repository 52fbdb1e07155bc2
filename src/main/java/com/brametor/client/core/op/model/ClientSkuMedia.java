/*
 * Wraps a SkuMedia message and passes its alt text, title, tags, URL and display type straight
 * through.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.SkuMedia;

public class ClientSkuMedia extends ClientBaseOpModel<SkuMedia> {
    /**
     * Known display type values; getDisplayType returns the raw string with no check against them.
     */
    public static final String DISPLAY_TYPE_ICON = "icon"; 
    public static final String DISPLAY_TYPE_BANNER = "banner"; 
    public static final String DISPLAY_TYPE_PRODUCT_DETAILS = "product_details";
    
    public ClientSkuMedia(SkuMedia wrappedSkuMedia) {
        super(wrappedSkuMedia);
    }

    public ClientSkuMedia() {
        this(new SkuMedia());
    }
    
    public String getAltText() {
        return wrappedMessage.getAltText();
    }

    public String getTitle() {
        return wrappedMessage.getTitle();
    }

    public String getTags() {
        return wrappedMessage.getTags();
    }

    public String getUrl() {
        return wrappedMessage.getUrl();
    }

    public String getDisplayType() {
        return wrappedMessage.getDisplayType();
    }


}
