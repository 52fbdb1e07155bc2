package com.brametor.client.core.event;

import com.brametor.client.core.model.Subscription;

/**
 * A subscription reached the end of a period: it expired or rolled over into a new cycle.
 */
public class PeriodicityEvent implements Event {

    public enum PeriodicityEventType {
        expiration, rollover
    }

    private final PeriodicityEventType periodicityEventType;
    private final Subscription subscription;

    public PeriodicityEvent(PeriodicityEventType periodicityEventType, Subscription subscription) {
        this.periodicityEventType = periodicityEventType;
        this.subscription = subscription;
    }

    public PeriodicityEventType getPeriodicityEventType() {
        return periodicityEventType;
    }

    public Subscription getSubscription() {
        return subscription;
    }
}
