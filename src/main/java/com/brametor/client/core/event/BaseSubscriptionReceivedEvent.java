package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientSubscription;

/**
 * Base of the events telling that a subscription was received for the subscriber.
 */
public class BaseSubscriptionReceivedEvent implements Event {

    private ClientSubscription subscription;

    public BaseSubscriptionReceivedEvent() {
    }

    public BaseSubscriptionReceivedEvent(ClientSubscription subscription) {
        this.subscription = subscription;
    }

    public ClientSubscription getSubscription() {
        return subscription;
    }
}
