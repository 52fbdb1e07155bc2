package com.brametor.client.core.event;

/**
 * The time zone of the device changed.
 */
public class TimeZoneChangeEvent implements Event {

}
