package com.brametor.client.core.event;

/**
 * Asks for the notification display instances of the parental control; answered with a
 * ParentalControlNotificationDisplayInstancesEvent.
 */
public class FetchParentalControlNotificationDisplayInstancesEvent implements Event {

}
