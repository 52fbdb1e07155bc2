/*
 * Runs a user-initiated software update check as a started Android service and mirrors each
 * reported update state in a single status notification. On creation it subscribes a handler for
 * SoftwareUpdateEvent through the notification provider, and each start command publishes a
 * CheckSoftwareUpdateEvent. Every incoming state is mapped to a message, a progress mode and
 * flags, then sendNotification builds a RemoteViews layout through createNotifView and posts it
 * under one fixed id. Final states alert with sound and vibration and stop the service, and
 * onDestroy then removes the subscription.
 */
package com.brametor.android.core.ui.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.op.NotificationProvider;
import com.brametor.client.core.softwareupdate.CheckSoftwareUpdateEvent;
import com.brametor.client.core.softwareupdate.SoftwareUpdateAction;
import com.brametor.client.core.softwareupdate.SoftwareUpdateEvent;
import com.brametor.client.core.softwareupdate.SoftwareUpdateState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Service that starts a software update check and reports its status in a notification.
 */
public class CheckUpdateService extends Service {
    private static final Logger LOG = LoggerFactory.getLogger(CheckUpdateService.class);

    /**
     * One id for every post, so each new status replaces the previous notification instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 2871;

    private NotificationProvider notificationProvider = null;

    @Override
    public void onCreate() {
        notificationProvider = ContextSingleton.getContext().getNotificationProvider();
        
        // The handler field is set by its initializer during construction, before onCreate runs,
        // so it is non-null here; onDestroy must pass the same instance to unsubscribe.
        notificationProvider.subscribe(SoftwareUpdateEvent.class, statusChangeHandler);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only driven through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.info("onStartCommand");

        // Every start asks for a check marked as user initiated, whatever the incoming intent
        // holds.
        SoftwareUpdateAction action = SoftwareUpdateAction.CHECK_FOR_UPDATE_USER_INIT ;

        try {
            // A publish failure is only logged, and the service stays started, waiting for events
            // that may not come.
            ContextSingleton.getContext().getEventService().publish(new CheckSoftwareUpdateEvent(action), false);
        } catch (Exception e) {
            LOG.error("Could not start updater service!", e);
        }

        // Sticky, so the system may recreate the service after killing it, which runs
        // onStartCommand again and publishes a new check.
        return Service.START_STICKY;
    }
    
    @Override
    public void onDestroy() {
        notificationProvider.unsubscribe(SoftwareUpdateEvent.class, statusChangeHandler);
    }
    
    private ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event event) {
            // Only SoftwareUpdateEvent instances are forwarded; any other event type is ignored.
            if (event instanceof SoftwareUpdateEvent) {
                onSoftwareUpdateEvent((SoftwareUpdateEvent)event);
            }
        }

    };

    private void onSoftwareUpdateEvent(SoftwareUpdateEvent event) {
        boolean closeActivity = false;
        boolean showPseudoProgress = false;
        boolean openCheckActOnTap = false;
        int statusStringId = 0;

        final SoftwareUpdateState state = event.getState();
        LOG.info("onSoftwareUpdateEvent: {}", state);

        // ERROR, NO_UPDATE_AVAILABLE, DISK_FULL and READY_TO_REBOOT count as final and end the
        // service; DOWNLOADING and CONTACTING_UPDATE_SERVER switch to the progress-bar layout; the
        // rest only show their text.
        switch (state) {
            case ERROR:
                closeActivity = true;
                statusStringId = R.string.upd_error;
                break;
            case NO_UPDATE_AVAILABLE:
                closeActivity = true;
                statusStringId = R.string.upd_no_update;
                break;
            case DOWNLOADING:
                statusStringId = R.string.upd_downloading;
                showPseudoProgress = true;
                break;
            case IDLE:
                statusStringId = R.string.upd_idle;
                break;
            case DISK_FULL:
                closeActivity = true;
                statusStringId = R.string.upd_disk_full;
                break;
            case READY_TO_REBOOT:
                closeActivity = true;
                statusStringId = R.string.upd_ready_reboot;
                openCheckActOnTap = true;
                break;
            case CONTACTING_UPDATE_SERVER:
                statusStringId = R.string.upd_contacting_server;
                showPseudoProgress = true;
                break;
            case UPGRADE_AVAILABLE:
            case UPGRADE_AVAILABLE_MANDATORY_OOBE:
                statusStringId = R.string.upd_available;
                break;
            case WAITING_FOR_NETWORK:
                statusStringId = R.string.upd_waiting_network;
                break;
            case WAITING_FOR_WIFI:
                statusStringId = R.string.upd_waiting_wifi;
                break;
            default:
                break;
        }

        final String message = getString(statusStringId);
        final Integer progress = event.getProgress();
        // A missing progress becomes -1, which sendNotification reads as an unknown amount: 42
        // gives a bar filled to 42 of 100, while null gives an indeterminate bar.
        final int progVal = ((progress != null) ? progress.intValue() : -1);
        sendNotification(showPseudoProgress, message, progVal, closeActivity, openCheckActOnTap);

        // Stopping after the notification is posted leaves the final status visible, and stopping
        // triggers onDestroy, which unsubscribes the handler.
        if (closeActivity) {
            stopSelf();
        }
    }

    /**
     * Shows the update status notification, or clears all notifications on
     * Android 7.0 and 7.1.
     */
    private void sendNotification(boolean progress, String message, int latestProgress,
            boolean transient_, boolean openCheckActivity) {
        
        // On API 24 and 25 no status is posted at all; every notification this app has posted is
        // cleared instead, and a final state still stops the service afterwards.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            final NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            return;
        }
        final RemoteViews contentView = createNotifView(progress, message, latestProgress);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_bar_icon)
                .setWhen(System.currentTimeMillis())
                .setContent(contentView)
                .setTicker(getText(R.string.software_update_title));
        if (openCheckActivity) {
            final Intent fillInIntent = new Intent();
            fillInIntent.setClass(this, CheckUpdateService.class);
            int flags;
            // Pending intent flags are picked by API level, since the flag constants available
            // differ across releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_MUTABLE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            } else {
                // FLAG_IMMUTABLE is not defined before M
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            final PendingIntent intent = PendingIntent.getActivity(this, 0, fillInIntent, flags);
            builder.setContentIntent(intent);
        }
        final Notification notif = builder.build();
        // transient_ carries the final-state flag from onSoftwareUpdateEvent, so only the last
        // notification of a check makes a sound.
        if (transient_) {
            // alert with sound and vibration for final states
            notif.defaults |= Notification.DEFAULT_SOUND;
            notif.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // The progress-bar id is only set when progress is true, which is also when
        // createNotifView chose the layout holding that bar.
        if (progress) {
            if (latestProgress >= 0) {
                // Maximum 100 with a determinate bar, so the event's progress is taken as a
                // percentage.
                notif.contentView.setProgressBar(R.id.update_not_progress_bar,100,latestProgress,false);
            } else {
                notif.contentView.setProgressBar(R.id.update_not_progress_bar,100,0,true);
            }
        }
        final NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notif);
    }

    private void cancelNotification() {
        final NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * The two-line layout is used for plain status text and the progress-bar layout for the active
     * states; both receive the same icon and message view ids.
     */
    private RemoteViews createNotifView(boolean progress, String message, int latestProgress) {
        final RemoteViews contentView;
        if (!progress) {
            contentView = new RemoteViews(getPackageName(), R.layout.update_notification_2line);
        } else {
            contentView = new RemoteViews(getPackageName(), R.layout.update_notification_progressbar);
        }
        contentView.setImageViewResource(R.id.update_not_image, R.drawable.notification_icon);
        // With a null message the text view keeps whatever the layout defines.
        if (message != null) {
            contentView.setTextViewText(R.id.update_not_text, message);
        }

        return contentView;
    }
}
