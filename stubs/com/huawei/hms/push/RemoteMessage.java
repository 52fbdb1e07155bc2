/*
 * Stand-in for com.huawei.hms.push.RemoteMessage of Huawei's HMS Push SDK (com.huawei.hms:push), which
 * Maven Central does not serve. Written for MyHuaweiMessagingService: a push message whose data
 * payload is one string.
 */
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    /**
     * The data payload as the sender passed it, or null when the message has none.
     */
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + "}";
    }
}
