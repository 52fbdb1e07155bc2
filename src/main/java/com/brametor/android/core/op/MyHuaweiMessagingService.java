package com.brametor.android.core.op;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for processing push messages from HMS
 */
public class MyHuaweiMessagingService extends HmsMessageService {
    private static final Logger LOG = LoggerFactory.getLogger(MyHuaweiMessagingService.class);

    /**
     * Called when message received
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LOG.debug("Passing intent to lite client HMS handler remoteMessage {}", remoteMessage);
        final Context context = getApplicationContext();

        // Forward the message data to the lite client
        final Intent liteClientMessageIntent = new Intent("com.brametor.android.intent.HMS_LITE_CLIENT");

        final Bundle bundle = new Bundle();

        bundle.putString("iop",  remoteMessage.getData());

        liteClientMessageIntent.putExtra("LITE_HMS_INTENT", new Intent().putExtras(bundle));

        liteClientMessageIntent.setPackage(context.getPackageName());

        context.sendBroadcast(liteClientMessageIntent);
    }

    /**
     * Called when a new push token is issued.
     */
    @Override
    public void onNewToken(String token) {
        LOG.debug("onNewToken token received");

        final Context context = getApplicationContext();

        // Forward the new token to the lite client
        final Intent liteNewTokenIntent = new Intent("com.brametor.android.intent.HMS_INTENT_NEW_TOKEN_RECEIVE");

        liteNewTokenIntent.putExtra("LITE_HMS_INTENT_NEW_TOKEN", token);

        liteNewTokenIntent.setPackage(context.getPackageName());

        context.sendBroadcast(liteNewTokenIntent);

    }
}
