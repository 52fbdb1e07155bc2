/*
 * Groups state events in a list that starts empty and is returned by reference, so callers append
 * to it directly; the setter replaces it, even with null.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionStateEvents implements Serializable {

    private List<SubscriptionStateEvent> subscriptionStateEvents = new ArrayList();

    public List<SubscriptionStateEvent> getSubscriptionStateEvents() {
        return subscriptionStateEvents;
    }

    public void setSubscriptionStateEvents(List<SubscriptionStateEvent> subscriptionStateEvents) {
        this.subscriptionStateEvents = subscriptionStateEvents;
    }
}
