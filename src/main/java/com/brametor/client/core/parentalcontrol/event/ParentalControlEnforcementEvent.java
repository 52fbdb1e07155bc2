package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the subscriptions generated from the parental control (curfews) to enforce. Starts
 * with an empty list that the sender fills.
 */
public class ParentalControlEnforcementEvent implements Event {

    private final List<ClientSubscription> subscriptionList = new ArrayList<>();

    public List<ClientSubscription> getSubscriptionList() {
        return subscriptionList;
    }
}
