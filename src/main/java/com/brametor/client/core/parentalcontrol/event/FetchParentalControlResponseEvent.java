package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.parentalcontrol.ClientParentalControlRuleSet;

/**
 * Answer to a fetch of a subscriber's parental control rule set. On failure the identity and the rule set are null.
 */
public class FetchParentalControlResponseEvent implements Event {

    private final String subscriberIdentity;
    private final ClientParentalControlRuleSet parentalControl;
    private final boolean success;

    public FetchParentalControlResponseEvent(String subscriberIdentity, ClientParentalControlRuleSet parentalControl, boolean success) {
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
