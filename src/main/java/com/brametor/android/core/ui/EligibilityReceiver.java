/*
 * On any broadcast it receives, and without reading the incoming intent, this restarts the main
 * dashboard with an EXIT extra.
 */
package com.brametor.android.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *  BroadcastReceiver that relaunches the main dashboard with the EXIT extra set.
 */
public class EligibilityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {

        Intent mainIntent = new Intent(context, MainDashboardActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's non-activity context;
        // CLEAR_TOP finishes activities above an existing dashboard in the task.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("EXIT", true);
        context.startActivity(mainIntent);

    }
}
