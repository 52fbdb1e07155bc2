package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientSubscriptionBundle;

/**
 * Carries the subscriber's subscription bundle as received, before it is processed.
 */
public class RawSubscriberSubscriptionBundleEvent implements Event {

    private final ClientSubscriptionBundle subscriptionBundle;

    public RawSubscriberSubscriptionBundleEvent(ClientSubscriptionBundle subscriptionBundle) {
        this.subscriptionBundle = subscriptionBundle;
    }

    public ClientSubscriptionBundle getSubscriptionBundle() {
        return subscriptionBundle;
    }
}
