/*
 * Broadcast receiver base that reads a serialized message and a conversation id from intent extras
 * and hands them to the subclass hook.
 */
package com.jaltatix.messaging.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract public class AbstractNotificationReceiver extends BroadcastReceiver {
    abstract public void onNotification(Context context, String conversationId, Message message);

    @Override
    final public void onReceive(Context context, Intent intent) {
        Message message = (Message) intent.getSerializableExtra("message");
        String conversationId = intent.getStringExtra("conversationId");
        // Intents without a message are ignored, but a missing conversation id still passes
        // through as null.
        if (message != null) {
            onNotification(context, conversationId, message);
        }
    }
}
