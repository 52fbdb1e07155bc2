/*
 * Wraps an OtpResponse protocol message exposing a code and an expiration timestamp, both returned
 * as null when unset. Construction mirrors the request wrapper: either from stored delimited bytes
 * with a context, or from a message followed by initializeSerializedMesssage. initializeInternal
 * is empty.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientOtpResponse extends ClientBaseMessage<SubscriberModel.OtpResponse> {
    public ClientOtpResponse(byte[] serializedMessage, PersistableContext context) throws IOException {
        super(serializedMessage, context);
        initializeInternal();
    }
    
    public ClientOtpResponse(SubscriberModel.OtpResponse wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;

        initializeInternal();
        initializeSerializedMesssage();
    }
    
    // Parses the stored serialized message; the argument is not used.
    public SubscriberModel.OtpResponse parseMessage(byte[] serializedMessage) throws IOException {
        // Here too the parameter shadows the field, so the argument's bytes are the ones parsed.
        return SubscriberModel.OtpResponse.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    @Override
    protected SubscriberModel.OtpResponse parseMessage() throws IOException {
        return SubscriberModel.OtpResponse.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    private void initializeInternal() throws IOException {
    }
    
    public String getCode() {
        return wrappedMessage.hasCode() ? wrappedMessage.getCode() : null;
    }

    public Long getExpirationTimestamp() {
        // The return type is a boxed Long so that an unset expiration is null rather than zero.
        return wrappedMessage.hasExpirationTimestamp() ? wrappedMessage.getExpirationTimestamp() : null;
    }
}
