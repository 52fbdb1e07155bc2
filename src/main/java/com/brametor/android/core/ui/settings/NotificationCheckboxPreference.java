package com.brametor.android.core.ui.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.brametor.android.core.util.ServiceConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controls whether notifications should be displayed when the app is in the background
 * 
 * 
 */
public class NotificationCheckboxPreference extends CheckBoxPreference
{
    private static final Logger LOG = LoggerFactory.getLogger(NotificationCheckboxPreference.class);

    private boolean mNotify = false;
    ServiceConnector connector;
    
    private Context mContext;

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NotificationCheckboxPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public NotificationCheckboxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public NotificationCheckboxPreference(Context context)
    {
        super(context);
        mContext = context;
    }

    
    
    @Override
    protected void onBindView(View view) {
        //View is going to be constructed, if connector was not initialized then it is currently times to initialize it.
        //our only hope to get a connector is by the context, that it should reference an ItsOnPreferenceActivity
        if (connector == null) {
            if (!(mContext instanceof ItsOnPreferenceActivity)) {
                //there is no chance to get the service, so the view is bound without it.
                LOG.error("Could not get connector. This preference will not work properly");
                // Only the parent bind runs here, so the view still shows title, summary and state.
                super.onBindView(view);
                return;
            }
            connector = ((ItsOnPreferenceActivity)mContext).getConnector();
        }
        // The flag is re-read on every bind, so the checkbox shows the connector's state rather
        // than any stored value.
        setInitialValue();
        super.onBindView(view);
    }
    
    /**
     * Set the initial value from the connector
     */
    private void setInitialValue()
    {
         
        LOG.debug("setInitialValue");
        if (connector != null) {
            mNotify = connector.isShowBackgroundNotifications();
        }
        LOG.debug("mNotify is " + mNotify);

        setChecked(mNotify);
    }

    @Override
    protected void onClick()
    {
        LOG.debug("onClick");
        // This toggles the local flag rather than reading isChecked(). Without a connector only
        // the checkbox changes, and nothing is saved.
        mNotify = !mNotify;
        if (connector != null) {
            connector.setShowBackgroundNotifications(mNotify);
        }
        setChecked(mNotify);
    }
}
