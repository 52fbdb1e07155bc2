package com.brametor.client.core.event;

import com.brametor.client.core.model.UINotification;

/**
 * A notification to show to the user, in the older UINotification form.
 */
@Deprecated
public class UINotificationEventTemporary implements Event {

    private final UINotification notification;

    public UINotificationEventTemporary(UINotification notification) {
        this.notification = notification;
    }
}
