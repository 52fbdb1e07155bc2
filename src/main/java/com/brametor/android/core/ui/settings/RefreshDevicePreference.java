/*
 * Settings row that requests a user-initiated refresh. Each click first looks up the remote
 * service from the hosting ItsOnPreferenceActivity and caches it in mService. It then publishes a
 * UserInitiatedRefreshEvent on the event bus taken from ContextSingleton.
 */
package com.brametor.android.core.ui.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.UserInitiatedRefreshEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshDevicePreference extends Preference
{
    private static final Logger LOG = LoggerFactory.getLogger(RefreshDevicePreference.class);

    private IItsOnService mService;

    private Context mContext = null;
    
    /**
     * Read when the instance is constructed, so ContextSingleton must already be set up before
     * this preference is inflated.
     */
    private EventBus eventBus = ContextSingleton.getContext().getEventService();

    public RefreshDevicePreference(Context context)
    {
        super(context);
        mContext = context;
    }

    public RefreshDevicePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public RefreshDevicePreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    
    private void getService()
    {
        if (mService != null)
        {
            return;
        }

        if (mContext instanceof ItsOnPreferenceActivity)
        {
            mService = ((ItsOnPreferenceActivity) mContext).getService();
        }
        else
        {
            LOG.error("must be on an ItsOnPreferenceActivity");
        }
    }

    @Override
    protected void onClick()
    {
        LOG.debug("onClick");
        getService();

        // The event is published whether or not the service lookup succeeded.
        eventBus.publish(new UserInitiatedRefreshEvent(), false);
    }
}
