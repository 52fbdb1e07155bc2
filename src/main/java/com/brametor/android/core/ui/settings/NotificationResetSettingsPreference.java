/*
 * Settings row that asks the user to confirm, then resets the notification settings through the
 * remote service. A click builds and shows a two-button dialog. The no button does nothing. The ok
 * button fetches the service from the hosting ItsOnPreferenceActivity and calls
 * resetNotificationSettings. Failures are only logged.
 */
package com.brametor.android.core.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.core.util.DialogUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Reset the notifications settings after the user confirms
 * 
 * 
 */
public class NotificationResetSettingsPreference extends Preference
{
    private static final Logger LOG = LoggerFactory.getLogger(NotificationResetSettingsPreference.class);

    /**
     * Fetched lazily on the first confirmation and then cached. It stays null if the host is not
     * an ItsOnPreferenceActivity or if its connector has no service yet.
     */
    private IItsOnService mService;

    private Context mContext;

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NotificationResetSettingsPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public NotificationResetSettingsPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public NotificationResetSettingsPreference(Context context)
    {
        super(context);
        mContext = context;
    }

    /**
     * Get the Its On Service from the hosting activity
     */
    private void getService()
    {
        // Once a service has been fetched, it is reused. A null result leaves the next
        // confirmation free to try the lookup again.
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

        Context context = super.getContext();

        DialogInterface.OnClickListener resetListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // The service is looked up only when the user confirms, so choosing no never
                // touches it.
                getService();
                if (mService != null)
                {
                    // A RemoteException from the service call is logged and otherwise swallowed,
                    // so the user gets no feedback that the reset failed.
                    try {
                        mService.resetNotificationSettings();
                    }
                    catch (RemoteException e)
                    {
                        LOG.error("remote exception calling setShowBackgroundNotifications");
                    }
                }
                else {
                    LOG.error("setChecked: mService is null");
                }
            }
        };

        // A new dialog is built on every click rather than cached. The no button gets an empty
        // listener, while ok gets resetListener.
        Dialog deleteDialog = DialogUtilities.createTwoButtonsDialog(
                context,
                R.string.reset_preference_title,
                R.string.settings_reset_notification_confirm, R.string.generic_no,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                }
                , R.string.generic_ok, resetListener);
        deleteDialog.show();

    }
}
