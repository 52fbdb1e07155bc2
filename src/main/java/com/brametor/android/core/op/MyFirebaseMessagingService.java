/*
 * Relays incoming push messages and token refreshes to receivers inside this app's own package
 * through broadcasts. A received message is rebuilt as an Intent and wrapped in an FCM_LITE_CLIENT
 * broadcast. It is then also handed, with its data map, to
 * FcmService.triggerBrandMessengerNotification. A new token is broadcast as a plain string extra.
 */
package com.brametor.android.core.op;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltatix.messaging.core.FcmService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final Logger LOG = LoggerFactory.getLogger(MyFirebaseMessagingService.class);

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LOG.debug("Passing intent to lite client FCM handler remoteMessage {}", remoteMessage);
        Context context = getApplicationContext();

        Intent intent = new Intent("com.brametor.android.intent.FCM_LITE_CLIENT");
        intent.putExtra("LITE_FCM_INTENT", remoteMessage.toIntent());
        // Setting the package limits delivery to receivers in this app, so other apps do not get
        // the message or the token.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        FcmService.triggerBrandMessengerNotification(remoteMessage.getData(), this);
    }

    @Override
    public void onNewToken(String token) {
        LOG.debug("onNewToken token {}", token);
        Context context = getApplicationContext();

        Intent intent = new Intent("com.brametor.android.intent.FCM_INTENT_NEW_TOKEN_RECEIVE");
        intent.putExtra("LITE_FCM_INTENT_NEW_TOKEN", token);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
