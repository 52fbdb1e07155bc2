/*
 * Wraps a billing cycle message and reads its id and its start and end UTC timestamps, returning
 * null for any that is unset. When built from bytes it keeps the decrypted input as its stored
 * bytes; when built from a message it serializes the message so equals and hashCode have bytes to
 * compare.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageSearch;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Model for an existing billing cycle on the server
 */
public class ClientBillingCycle extends ClientBaseMessage<UsageSearch.BillingCycle> {

    public ClientBillingCycle(UsageSearch.BillingCycle wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        this.initializeSerializedMesssage();
    }

    public ClientBillingCycle(byte[] serializedData, PersistableContext persistenceContext) throws IOException {
        super(serializedData, persistenceContext);
    }

    @Override
    protected UsageSearch.BillingCycle parseMessage() throws IOException {
        return UsageSearch.BillingCycle.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }

    public Integer getBillingCycleId() {
        Integer billingCycleId = null;
        if (wrappedMessage.hasBillingCycleId()) {
            billingCycleId = wrappedMessage.getBillingCycleId();
        }
        return billingCycleId;
    }

    public Long getStartUtcTimestamp() {
        // A boxed Long keeps an absent timestamp distinct from zero.
        Long startTimeStamp = null;
        if (wrappedMessage.hasStartUtcTimestamp()) {
            startTimeStamp = wrappedMessage.getStartUtcTimestamp();
        }
        return startTimeStamp;
    }

    public Long getEndUtcTimestamp() {
        Long endTimeStamp = null;
        if (wrappedMessage.hasEndUtcTimestamp()) {
            endTimeStamp = wrappedMessage.getEndUtcTimestamp();
        }
        return endTimeStamp;
    }
}
