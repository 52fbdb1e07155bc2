package com.brametor.client.core.bus;

import com.brametor.client.core.event.Event;

import org.bushe.swing.event.EventService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An adapter that separates out the interface and hides the specific implementation of the system
 */
public abstract class EventServiceAdapter implements EventBus {

    private static final Logger LOG = LoggerFactory.getLogger(EventServiceAdapter.class);

    /** The underlying event service used to subscribe and publish events */
    protected EventService theBus;

    /**
     * Create the bus and setup if it should display exceptions
     */
    public EventServiceAdapter(boolean displayExceptions) {
        theBus = new BetterThreadSafeEventService(displayExceptions);
    }

    @Override
    public void subscribe(Class<? extends Event> eventClass, EventSubscriber subscriber) {
        // Exact-class matching means events of subclasses are not delivered. The strong reference
        // keeps anonymous subscribers from being garbage collected while subscribed.
        theBus.subscribeExactlyStrongly(eventClass, new EventSubscriberWrapper(subscriber));
    }

    @Override
    public void unsubscribe(Class<? extends Event> eventClass, EventSubscriber subscriber) {
        // A fresh wrapper can remove the earlier subscription because wrapper equality compares
        // only the wrapped subscriber.
        theBus.unsubscribeExactly(eventClass, new EventSubscriberWrapper(subscriber));
    }
}
