/*
 * Wraps an OtpRequest protocol message holding an id and an identity token, returning null for
 * either one when it is unset. Instances come from stored delimited bytes with a context, or from
 * a message through the constructor or the Builder; the message path also calls
 * initializeSerializedMesssage. initializeInternal has an empty body, so both constructors call it
 * without effect.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientOtpRequest extends ClientBaseMessage<SubscriberModel.OtpRequest> {
    public ClientOtpRequest(byte[] serializedMessage, PersistableContext context) throws IOException {
        super(serializedMessage, context);
        initializeInternal();
    }
    
    public ClientOtpRequest(SubscriberModel.OtpRequest wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;

        initializeInternal();
        initializeSerializedMesssage();
    }

    // Parses the stored serialized message; the argument is not used.
    public SubscriberModel.OtpRequest parseMessage(byte[] serializedMessage) throws IOException {
        // The parameter shadows the serializedMessage field, so the bytes passed in are the ones
        // parsed, not the stored ones.
        return SubscriberModel.OtpRequest.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    @Override
    protected SubscriberModel.OtpRequest parseMessage() throws IOException {
        return SubscriberModel.OtpRequest.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    private void initializeInternal() throws IOException {
    }
    
    public String getId() {
        return wrappedMessage.hasId() ? wrappedMessage.getId() : null;
    }
    
    public String getIdentityToken() {
        return wrappedMessage.hasIdentityToken() ? wrappedMessage.getIdentityToken() : null;
    }
    
    public static class Builder {
        protected SubscriberModel.OtpRequest.Builder baseBuilder =
            SubscriberModel.OtpRequest.newBuilder();

        public Builder setId(String id) {
            // Generated protocol setters reject null, so a null id clears the field instead, and
            // getId then returns null on the built request.
            if (id == null) {
                baseBuilder.clearId();
            } else {
                baseBuilder.setId(id);
            }
            return this;
        }

        public Builder setIdentityToken(String identityToken) {
            if (identityToken == null) {
                baseBuilder.clearIdentityToken();
            } else {
                baseBuilder.setIdentityToken(identityToken);
            }
            return this;
        }

        public ClientOtpRequest build() {
            try {
                // An IOException from construction is turned into a null return.
                return new ClientOtpRequest(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }        
    } 
}
