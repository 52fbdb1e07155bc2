/*
 * Runs a repeating one-minute check: whenever this receiver is delivered, it tests isProgrammed
 * and, while that is false, sends the OMA-DM command broadcast and arms a new alarm that targets
 * itself. Calling updateProfile directly starts the same cycle.
 */
package com.brametor.android.core.ui.porting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateProfileReceiver extends BroadcastReceiver {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateProfileReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once isProgrammed returns true, no broadcast is sent and no new alarm is set, so the
        // cycle ends.
        if (!SprintSCRTN.isProgrammed(context)) {
            updateProfile(context);
        }
    }

    public static void updateProfile(Context context) {
        context.sendBroadcast(new Intent("android.intent.action.OMADM_AT_COMMAND_INITIATED"));
        scheduleNextProfileCheck(context);
    }

    public static void scheduleNextProfileCheck(Context context) {
        Date currentTime = new Date();
        Intent intent = new Intent(context, UpdateProfileReceiver.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE) :
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 60000 ms (one minute) after the current wall-clock time and wakes the
        // device. The same explicit intent and request code 0 give a matching PendingIntent, so
        // each call replaces the pending alarm rather than adding another.
        alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime.getTime() + 60000, pendingIntent);
    }
}
