/*
 * Pushes the app's current locale to the platform when started. It sets the language on the REST
 * helper and applies the locale to the display. A background thread then waits for the system to
 * be ready and sends the new locale for the subscriber through the account service. On Android 8
 * and later, the service first puts itself in the foreground with a blank notification and drops
 * it once the update call has been made.
 */
package com.brametor.android.core.op;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocaleChangeService extends Service implements EventSubscriber {

    private static final Logger LOG = LoggerFactory.getLogger(LocaleChangeService.class);

    private NotificationManager notificationManager;
    private OperatorPlatformRestHelper opRestHelper;
    private InitializationProvider initProvider;
    /**
     * Identifier of the foreground notification passed to startForeground.
     */
    private int NOTIFICATION = 998;

    /**
     * Both helpers are read from ContextSingleton when the system creates the service, so that
     * singleton must already hold a context by then.
     */
    public LocaleChangeService() {
        opRestHelper = ContextSingleton.getContext().getRestHelper();
        initProvider = ContextSingleton.getContext().getInitializationProvider();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This branch matches LocaleChangeReceiver's use of startForegroundService on these
        // versions, which requires a startForeground call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("ixsabex_app", "ExampleApp", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);

            Notification notification = new Notification.Builder(getApplicationContext(),"ixsabex_app")
                    .setContentTitle("")
                    .setContentText("")
                    .build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                startForeground(NOTIFICATION, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NOTIFICATION, notification);
            }

        }

        // Locale.toString joins parts with underscores. Replacing them with hyphens turns "en_US"
        // into "en-US" before it is sent as the language.
        final String language = LocaleUtilities.getCurrentAppLocale(getApplicationContext()).toString().replace("_", "-");
        LOG.debug("Language set: {}", language);
        opRestHelper.setLanguage(language);
        LocaleUtilities.setCurrentDisplayAppLocale(LocaleChangeService.this);

        // waitForSystemReady blocks, so the update runs off the thread that calls onStartCommand.
        Thread localeThread = new Thread(new Runnable() {

            @Override
            public void run() {

                ContextSingleton.waitForSystemReady();

                ContextSingleton.getContext().getAccountServiceProvider().updateSubscriberLocale(initProvider.getSubscriberNetworkId(), language, new CallbackHandler<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(ClientError clientError) {

                    }
                });

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Passing true removes the notification as well as leaving the foreground
                    // state.
                    stopForeground(true);
                }
            }
        });

        localeThread.start();

        // START_NOT_STICKY means the system will not recreate the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onEvent(Event event) {
    }
}
