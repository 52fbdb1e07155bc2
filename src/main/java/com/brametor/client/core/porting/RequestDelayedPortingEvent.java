package com.brametor.client.core.porting;

import com.brametor.client.core.event.Event;

/**
 * Delayed event that fires when a postponed porting step is due.
 */
public class RequestDelayedPortingEvent implements Event {

}
