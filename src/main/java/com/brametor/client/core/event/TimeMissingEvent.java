package com.brametor.client.core.event;

/**
 * This event indicates that the time on the client has not been set/corrected.
 */
public class TimeMissingEvent implements Event {

}
