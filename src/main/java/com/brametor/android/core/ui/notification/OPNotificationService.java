/*
 * Started service that receives a notification request in its intent extras and hands it to the
 * shared OPNotificationHelper. The request arrives either as a marshalled event bundle under
 * "UI_NOTIFICATION_EVENT_EXTRA" or as a ready-made ParcelableNotification under "NOTIFICATION".
 */
package com.brametor.android.core.ui.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.core.common.ipc.MarshallingAgent;
import com.brametor.client.core.event.UINotificationEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OPNotificationService extends Service {

    private final static Logger LOG = LoggerFactory.getLogger(OPNotificationService.class);

    /**
     * getInstance returns one helper shared by every instance of this service.
     */
    OPNotificationHelper notificationHelper = OPNotificationHelper.getInstance();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug("onStartCommand");
        // A null intent, or one without extras, is ignored.
        final Bundle extras = (intent == null) ? null : intent.getExtras();
        UINotificationEvent uine = null;
        if (extras != null) {
            try {
                // If the notification came in from the service the notification bundle nested under
                // can be sent directly to the notification helper
                Bundle notificationBundle = (Bundle) extras.getParcelable("UI_NOTIFICATION_EVENT_EXTRA");
                if (notificationBundle != null) {
                    LOG.debug("Got notification bundle {}", notificationBundle);
                    uine = (UINotificationEvent) MarshallingAgent.convertFromBundle(notificationBundle);
                    if (uine != null) {
                        notificationHelper.fireNotification(getApplicationContext(),
                                uine, null);
                    }
                } else {
                    // Path for a ParcelableNotification passed directly in the extras
                    ParcelableNotification pn =
                            (ParcelableNotification) extras.getParcelable("NOTIFICATION");

                    // The parcelable may be null; the helper then shows nothing and publishes
                    // nothing, since there is no event to report.
                    notificationHelper.fireNotification(getApplicationContext(), null, pn);
                }
            } catch (Exception e){
                // uine is still null if unmarshalling failed, which makes this broadcast a no-op.
                notificationHelper.broadcastNotificationDisplayFailureResult(uine);
                LOG.debug("Exception: ", e);
            }
        }
        // The system won't recreate the service after killing it unless new start requests arrive.
        return START_NOT_STICKY;
    }

    /**
     * Only start requests are supported; binding throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
