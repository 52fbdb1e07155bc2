package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.op.model.UINotificationInstance;

/**
 * A notification to show to the user. When it came from a server message it also carries the
 * display instance and the server message id; otherwise both are null.
 */
public class UINotificationEvent implements Event {

    private final UINotificationInstance notification;
    private final ClientNotificationDisplayInstance notificationDisplayInstance;
    private final String serverMessageId;

    public UINotificationEvent(UINotificationInstance notification) {
        this(notification, null, null);
    }

    public UINotificationEvent(UINotificationInstance notification,
            ClientNotificationDisplayInstance notificationDisplayInstance, String serverMessageId) {
        this.notification = notification;
        this.notificationDisplayInstance = notificationDisplayInstance;
        this.serverMessageId = serverMessageId;
    }

    public UINotificationInstance getNotification() {
        return notification;
    }

    public ClientNotificationDisplayInstance getNotificationDisplayInstance() {
        return notificationDisplayInstance;
    }

    public String getServerMessageId() {
        return serverMessageId;
    }
}
