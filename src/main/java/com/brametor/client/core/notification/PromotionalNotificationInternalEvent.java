package com.brametor.client.core.notification;

import com.brametor.client.core.event.Event;

/**
 * Delayed event that fires when a promotional notification is due.
 */
public class PromotionalNotificationInternalEvent implements Event {

}
