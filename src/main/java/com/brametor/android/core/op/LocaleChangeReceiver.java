/*
 * Hands a received broadcast to LocaleChangeService, copying the broadcast's action onto the
 * service intent.
 */
package com.brametor.android.core.op;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocaleChangeReceiver extends BroadcastReceiver {

    /**
     * Logger for this class.
     */
    public static final Logger LOG = LoggerFactory.getLogger(LocaleChangeReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug("onReceive : Starting LocaleChangeService");
        Intent serviceIntent = new Intent(context, LocaleChangeService.class);
        serviceIntent.setAction(intent.getAction());
        // From Android 8, startForegroundService is used, which obliges the started service to
        // call startForeground soon after. LocaleChangeService does this in onStartCommand on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
