/*
 * Base for intent services whose work must wait until the app reaches a given startup state. Each
 * incoming intent names that state in its REQUIRED_STATE extra and carries the real work as a
 * Parcelable under ORIGINAL_INTENT. onHandleIntent makes the ContextSingleton wait call that
 * matches the state. Only then does it pass the unwrapped intent to the subclass's handleIntent.
 */
package com.brametor.android.core.op;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class OpIntentService extends IntentService {
    private static final Logger LOG = LoggerFactory.getLogger(OpIntentService.class);
 
    public static final String ORIGINAL_INTENT = "ORIGINAL_INTENT";
    public static final String REQUIRED_STATE = "REQUIRED_STATE";

    public static enum RequiredState { CREATED, STARTED, AGENTS_STARTED, SYSTEM_READY };
 
    public OpIntentService() {
        super("OpIntentService");
    }

    protected abstract void handleIntent(Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        // From Android O onward, the service registers a notification channel and moves to the
        // foreground with an empty notification on it before any waiting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "ixsabex_app";
            String channelName = "IxsabexApp";


            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            startForeground(999, new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).setContentTitle("").setContentText("").build());
        }

        Bundle intentExtras = intent.getExtras();
        Intent originalIntent = null;
        // Without extras, originalIntent stays null and handleIntent receives null.
        if (intentExtras != null) {
            originalIntent = intentExtras.getParcelable(ORIGINAL_INTENT);
        }
        // Enum.valueOf throws if REQUIRED_STATE is missing or names none of the four states, and
        // then neither the wait nor handleIntent runs.
        RequiredState requiredState = RequiredState.valueOf(intent.getStringExtra(REQUIRED_STATE));

        LOG.debug("Waiting for {}", requiredState.name());
        switch (requiredState) {
            case CREATED:
                ContextSingleton.waitForCreated();
                break;

            case STARTED:
                ContextSingleton.waitForStarted();
                break;

            case AGENTS_STARTED:
                ContextSingleton.waitForAgentsStarted();
                break;

            case SYSTEM_READY:
                ContextSingleton.waitForSystemReady();
                break;
        }

        LOG.debug("DONE Waiting for {}", requiredState.name());
        handleIntent(originalIntent);

    }
}
