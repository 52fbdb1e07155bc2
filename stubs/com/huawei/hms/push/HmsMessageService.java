/*
 * Stand-in for com.huawei.hms.push.HmsMessageService of Huawei's HMS Push SDK (com.huawei.hms:push),
 * which Maven Central does not serve. Written for MyHuaweiMessagingService: the base service whose
 * callbacks receive push messages and new push tokens. Without HMS Core on the device nothing
 * calls them, so both do nothing here until a subclass overrides them.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    /**
     * Called for each push message that arrives.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Called when the push service issues a new token for this app.
     */
    public void onNewToken(String token) {
    }

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
