package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.Filter;

import java.util.Date;

/**
 * Delayed event that fires when a voice call has lasted as long as a per-call notification asks;
 * carries the notification rule, the call's filter and number, and the time it is due.
 */
public class NotificationPerCallElapsedTimeCallbackEvent implements Event {

    private final ClientNotificationControlInstance notification;
    private final Filter filter;
    private final String directoryNumber;
    private final Date triggerTime;

    public NotificationPerCallElapsedTimeCallbackEvent(ClientNotificationControlInstance notification, Filter filter,
            String directoryNumber, Date triggerTime) {
        this.notification = notification;
        this.filter = filter;
        this.directoryNumber = directoryNumber;
        this.triggerTime = triggerTime;
    }

    public ClientNotificationControlInstance getNotification() {
        return notification;
    }

    public Filter getFilter() {
        return filter;
    }

    public String getDirectoryNumber() {
        return directoryNumber;
    }

    public Date getTriggerTime() {
        return triggerTime;
    }
}
