package com.brametor.client.core.event;

/**
 * This event indicates that the date has been changed on the client device.
 */
public class DateChangedEvent implements Event {

}
