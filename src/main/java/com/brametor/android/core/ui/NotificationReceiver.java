/*
 * Broadcast receiver that starts OPNotificationService for each broadcast it receives, copying the
 * incoming intent's extras onto the service intent. It does no filtering by action, so every
 * delivered broadcast starts the service.
 */
package com.brametor.android.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brametor.android.core.ui.notification.OPNotificationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationReceiver extends BroadcastReceiver {
    public static final Logger LOG = LoggerFactory.getLogger(NotificationReceiver.class);

    /**
     * The system needs a public no-argument constructor to create the receiver from the manifest.
     */
    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug("onReceive : Starting NotificationService");
        Intent service = new Intent(context, OPNotificationService.class);
        service.putExtras(intent.getExtras());
        // The service is only started here, so its work runs after onReceive has returned.
        context.startService(service);
    }
}
