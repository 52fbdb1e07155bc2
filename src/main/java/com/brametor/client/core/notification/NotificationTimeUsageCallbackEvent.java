package com.brametor.client.core.notification;

import com.brametor.client.core.event.Event;

/**
 * Delayed event that fires when a time based usage notification is due.
 */
public class NotificationTimeUsageCallbackEvent implements Event {

}
