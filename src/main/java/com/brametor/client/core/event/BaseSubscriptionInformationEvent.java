package com.brametor.client.core.event;

import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base of the events carrying the subscription information records of a subscriber.
 */
public class BaseSubscriptionInformationEvent implements Event {

    /** Empty until set, so the no-arg constructors of the subclasses give no records. */
    private Collection<SubscriptionInformationRecord> usage = new ArrayList<>();

    public Collection<SubscriptionInformationRecord> getUsage() {
        return usage;
    }

    public void setUsage(Collection<SubscriptionInformationRecord> usage) {
        this.usage = usage;
    }
}
