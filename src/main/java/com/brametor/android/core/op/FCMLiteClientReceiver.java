package com.brametor.android.core.op;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for FCM intents for lite clients.
 */
public class FCMLiteClientReceiver extends BroadcastReceiver {

    /**
     * Takes no action on any received intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
