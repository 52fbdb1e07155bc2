package com.brametor.client.core.initialization;

import com.brametor.client.core.event.Event;

/**
 * Delayed event that fires when no enrollment code arrived in time.
 */
public class ScepCodeRequestTimeoutEvent implements Event {

}
