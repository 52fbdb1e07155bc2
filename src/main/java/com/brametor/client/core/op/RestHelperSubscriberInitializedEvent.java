package com.brametor.client.core.op;

import com.brametor.client.core.event.Event;

/**
 * Event fired when a restHelper is initialized with its subscriber ID. 
 */
public class RestHelperSubscriberInitializedEvent implements Event {
}
