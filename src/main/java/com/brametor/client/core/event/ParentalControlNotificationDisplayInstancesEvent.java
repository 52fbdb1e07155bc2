package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientNotificationDisplayInstance;

import java.util.List;

/**
 * Answer to FetchParentalControlNotificationDisplayInstancesEvent: the notification display
 * instances of the parental control.
 */
public class ParentalControlNotificationDisplayInstancesEvent implements Event {

    private final List<ClientNotificationDisplayInstance> notificationDisplayList;

    public ParentalControlNotificationDisplayInstancesEvent(List<ClientNotificationDisplayInstance> notificationDisplayList) {
        this.notificationDisplayList = notificationDisplayList;
    }

    public List<ClientNotificationDisplayInstance> getNotificationDisplayList() {
        return notificationDisplayList;
    }
}
