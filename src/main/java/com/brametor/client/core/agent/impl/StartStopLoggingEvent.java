package com.brametor.client.core.agent.impl;

import com.brametor.client.core.event.Event;

/**
 * Delayed event at the start or the end of a server requested log level period.
 */
public class StartStopLoggingEvent implements Event {

}
