package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientNotificationControlInstance;

import java.util.List;

/**
 * Carries the notification control instances that belong to the parental control subscriptions.
 */
public class ParentalControlNotificationEvent implements Event {

    private final List<ClientNotificationControlInstance> notificationControlList;

    public ParentalControlNotificationEvent(List<ClientNotificationControlInstance> notificationControlList) {
        this.notificationControlList = notificationControlList;
    }

    public List<ClientNotificationControlInstance> getNotificationControlList() {
        return notificationControlList;
    }
}
