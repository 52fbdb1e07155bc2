package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.parentalcontrol.ClientParentalControlRuleSet;

/**
 * An edit of a subscriber's curfews ended; on success carries the parental control rule set sent to the back end.
 */
public class CurfewEditCompleteEvent implements Event {

    private final String subscriberIdentity;
    private final ClientParentalControlRuleSet parentalControl;
    private final boolean success;

    public CurfewEditCompleteEvent(String subscriberIdentity, ClientParentalControlRuleSet parentalControl, boolean success) {
        this.subscriberIdentity = subscriberIdentity;
        this.parentalControl = parentalControl;
        this.success = success;
    }

    public String getSubscriberIdentity() {
        return subscriberIdentity;
    }

    public ClientParentalControlRuleSet getParentalControl() {
        return parentalControl;
    }

    public boolean isSuccess() {
        return success;
    }
}
