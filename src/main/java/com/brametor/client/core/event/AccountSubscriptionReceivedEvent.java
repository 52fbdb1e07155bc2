/*
 * Account subscription event that hands its ClientSubscription to the base class and adds no
 * state.
 */
package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientSubscription;

public class AccountSubscriptionReceivedEvent extends BaseSubscriptionReceivedEvent {

    public AccountSubscriptionReceivedEvent(ClientSubscription subscription) {
        super(subscription);
    }
}
