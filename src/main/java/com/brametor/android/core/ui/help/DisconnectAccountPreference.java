/*
 * Preference entry that disconnects the account after a yes/no confirmation. It resets two public
 * static fields, restarts the background service through ServiceConnector, opens InitActivity, and
 * broadcasts CLOSE_HELP so the help screen closes. The context given to the constructor is kept
 * and used for the dialog, the service restart, the activity start and the broadcast.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.ui.InitActivity;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ServiceConnector;

import sa.ixsabex.app2.R;

public class DisconnectAccountPreference extends Preference {
    Context context;

    public DisconnectAccountPreference(Context context) {
        super(context);
        this.context = context;
    }

    public DisconnectAccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DisconnectAccountPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Public static fields shared by all instances; doDisconnect sets them to 10 and 0L.
     */
    public static int REMAIN;
    public static long WaitTime;

    @Override
    protected void onClick() {
        DialogInterface.OnClickListener disconnectClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Do nothing
            }
        };
        DialogInterface.OnClickListener disconnectOkClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                doDisconnect();
            }
        };
        DialogUtilities.createTwoButtonsDialog(context,
                R.string.help2_disconnect_account,
                R.string.generic_are_you_sure,
                R.string.generic_no,
                disconnectClickListener,
                R.string.generic_yes,
                disconnectOkClickListener).show();
    }

    private void doDisconnect() {
        // The values are set before the service restart, so they are already in place when it
        // starts again.
        REMAIN = 10;
        WaitTime = 0L;

        ServiceConnector.getInstance(context).restartService();
        openLoginActivity();

    }

    private void openLoginActivity() {
        Intent intent = new Intent(context, InitActivity.class);
        // CLEAR_TOP finishes any activities above an existing InitActivity in the task, and
        // SINGLE_TOP reuses that instance when it is on top instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("preventBack", false);
        context.startActivity(intent);

        // Close Help screen
        Intent closeHelp = new Intent("CLOSE_HELP");
        // Sent after the login screen is started; only receivers registered for the CLOSE_HELP
        // action react to it.
        context.sendBroadcast(closeHelp);

    }

}
