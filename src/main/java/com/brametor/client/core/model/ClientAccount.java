/*
 * Wraps a subscriber account message for persistence and reads its optional port-out PIN and
 * billing cycle day. Each constructor ends by serializing the wrapped message, so the stored bytes
 * used by equals and hashCode come from the message rather than from the raw input.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Model for an existing account on the server
 */
public class ClientAccount extends ClientBaseMessage<SubscriberModel.Account> {

    public ClientAccount(SubscriberModel.Account wrappedMessage) throws IOException {
        super(wrappedMessage);
        initializeSerializedMesssage();
    }

    public ClientAccount(byte[] serializedData, PersistableContext persistenceContext) throws IOException {
        super(serializedData, persistenceContext);
        initializeSerializedMesssage();
    }

    @Override
    protected SubscriberModel.Account parseMessage() throws IOException {
        return SubscriberModel.Account.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }

    /**
     * @return The Port-Out PIN associated with the account or null if not set.
     */
    public String getPortOutPin() {
        String portOutPin = null;
        if (this.wrappedMessage.hasPortOutPin()) {
            portOutPin = this.wrappedMessage.getPortOutPin();
        }
        return portOutPin;
    }

    public Integer getAccountCycleDayOfMonth() {
        // Boxed so that an unset day can be returned as null, which is distinct from any numeric
        // day.
        Integer cycleDayOfMonth = null;
        if (wrappedMessage.hasCycleDayOfMonth()) {
            cycleDayOfMonth = wrappedMessage.getCycleDayOfMonth();
        }
        return cycleDayOfMonth;
    }
}
