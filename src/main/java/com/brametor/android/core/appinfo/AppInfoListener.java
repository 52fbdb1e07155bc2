/*
 * Turns system package install and removal broadcasts into ApplicationAddedEvent and
 * ApplicationRemovedEvent objects published on the event bus. start registers the inner receiver
 * for both actions, and stop unregisters the same receiver instance. Calls should therefore
 * alternate: unregisterReceiver throws if the receiver is not currently registered.
 */
package com.brametor.android.core.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.ApplicationAddedEvent;
import com.brametor.client.core.event.ApplicationRemovedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppInfoListener {
    private static final Logger LOG = LoggerFactory.getLogger(AppInfoListener.class);

    private Context context;
    private EventBus eventBus;

    public AppInfoListener(Context context, EventBus eventBus) {
        this.context = context;

        this.eventBus = eventBus;
    }

    public void start() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" URI as their data, so without this scheme the
        // filter would match none of them.
        filter.addDataScheme("package");

        // On Android 14 and later the receiver is registered with RECEIVER_NOT_EXPORTED; earlier
        // versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.registerReceiver(packageChangesIntentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            context.registerReceiver(packageChangesIntentReceiver, filter);
        }

        LOG.debug("Registering app info intents");
    }

    public void stop() {
        context.unregisterReceiver(packageChangesIntentReceiver);
    }

    private String getPackageName(Intent intent) {
        Uri packageUri = intent.getData();

        // For data "package:com.example.app" the scheme-specific part is "com.example.app". The
        // split below returns it unchanged when the text contains no "package:".
        String packageName = (packageUri != null ? packageUri.getSchemeSpecificPart() : null);

        return packageName.split("package:")[0];
    }

    /**
     * Kept as a field so that register and unregister receive the same object.
     */
    private BroadcastReceiver packageChangesIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.debug("Receiving intent");

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                ApplicationAddedEvent applicationAddedEvent = new ApplicationAddedEvent(
                        intent.getIntExtra(Intent.EXTRA_UID, 0),
                        getPackageName(intent)
                );
                // The UID comes from EXTRA_UID and defaults to 0 when the extra is absent.
                eventBus.publish(applicationAddedEvent, false);
            }
            else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                ApplicationRemovedEvent applicationRemovedEvent = new ApplicationRemovedEvent(
                        intent.getIntExtra(Intent.EXTRA_UID, 0),
                        getPackageName(intent)
                );
                eventBus.publish(applicationRemovedEvent, false);
            }
        }
    };
}
