/*
 * Adapts the project's EventSubscriber to the event library's subscriber type and forwards each
 * event unchanged. EventServiceAdapter builds a fresh wrapper on both subscribe and unsubscribe.
 * Unsubscribing only works because equality and hashing here compare the wrapped subscriber, so a
 * new wrapper matches the registered one.
 */
package com.brametor.client.core.bus;

import com.brametor.client.core.event.Event;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventSubscriberWrapper implements org.bushe.swing.event.EventSubscriber<Event> {

    private static final Logger LOG = LoggerFactory.getLogger(EventSubscriberWrapper.class);

    private EventSubscriber subscriber;

    public EventSubscriberWrapper(EventSubscriber subscriber) {
        super();
        this.subscriber = subscriber;
    }

    @Override
    public void onEvent(Event event) {
        LOG.debug("Invoking subscriber {} for event {}", subscriber.getClass().getName(), getEventIdString(event));
        subscriber.onEvent(event);
    }

    /**
     * Returns a unique identifier for debugging.<br>
     * The instance of the event is appended to the event name, similar to java's default toString.
     */
    private String getEventIdString(Event event) {
        // Builds the class name, then '@', then the identity hash in hex; an identity hash of 255
        // gives a suffix of "@ff".
        StringBuilder idb = new StringBuilder();
        idb.append(event.getClass().getName());
        idb.append("@");
        idb.append(Integer.toHexString(System.identityHashCode(event)));
        return idb.toString();
    }

    @Override
    public int hashCode() {
        // The reflective hash covers the non-static subscriber field, so it stays consistent with
        // equals below.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public String toString() {
        return subscriber.toString();
    }

}
