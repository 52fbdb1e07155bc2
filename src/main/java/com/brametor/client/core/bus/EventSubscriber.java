package com.brametor.client.core.bus;

import com.brametor.client.core.event.Event;

/**
 * Provide a simple subscriber interface that is different than the one in Swing so that we can encapsulate the event services.
 */
public interface EventSubscriber {

    /**
     * This event is delivered when a subscribe event occurs from the event service
     */
    void onEvent(Event event);
}
