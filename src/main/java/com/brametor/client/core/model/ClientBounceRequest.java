/*
 * Wraps a bounce request message, either read from encrypted or plain bytes or built from a
 * message, and exposes its destination URL. The nested Builder sets or clears the URL and bounce
 * method on a protobuf builder and wraps the result, with ClientBounceMethod.toServerModel
 * supplying the server enum value.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.auth.AuthModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Model for a bounce request on the server
 */
public class ClientBounceRequest extends ClientBaseMessage<AuthModel.BounceRequest> {

    public ClientBounceRequest(
    		byte[] serializedData,
    		PersistableContext persistenceContext) throws IOException {
        super(serializedData, persistenceContext);
        this.initializeInternal();
    }

    /**
     * Parses the stored serialized message; the argument is not used.
     * @param serializedMessage
     * @return the protobuf object
     * @throws IOException
     */
    public AuthModel.BounceRequest parseMessage(byte[] serializedMessage) throws IOException {
        // Reads one length-delimited message from the bytes passed in; the stored
        // serializedMessage is not used here.
        return AuthModel.BounceRequest.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public ClientBounceRequest(AuthModel.BounceRequest wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        this.initializeInternal();
        // Serializing last gives equals and hashCode the bytes of the message just assigned.
        this.initializeSerializedMesssage();
    }

    @Override
    protected AuthModel.BounceRequest parseMessage() throws IOException {
        return AuthModel.BounceRequest.parseDelimitedFrom(
                new ByteArrayInputStream(this.serializedMessage));
    }

    public String getDestinationUrl() {
    	String destinationUrl = null;
        if (wrappedMessage.hasDestinationUrl()) {
            destinationUrl = wrappedMessage.getDestinationUrl();
        }
        return destinationUrl;
    }

    /**
     * Empty, so calling it from either constructor has no effect.
     */
    private void initializeInternal() throws IOException {
    }

    @Override
    public boolean isEncrypted() {
    	return true;
    }

    public static class Builder {
        protected AuthModel.BounceRequest.Builder baseBuilder = AuthModel.BounceRequest.newBuilder();

        public Builder setDestinationUrl(String destinationUrl) {
            // Passing null removes a URL set earlier, so getDestinationUrl on the built request
            // then returns null.
            if (destinationUrl == null) {
                this.baseBuilder.clearDestinationUrl();
            } else {
                this.baseBuilder.setDestinationUrl(destinationUrl);
            }
            return this;
        }

        public Builder setBounceMethod(ClientBounceMethod method) {
            // Null clears the method; otherwise the client constant is converted to its server
            // value.
            if (method == null) {
                this.baseBuilder.clearBounceMethod();
            } else {
                this.baseBuilder.setBounceMethod(method.toServerModel());
            }
            return this;
        }

        public ClientBounceRequest build() {
            ClientBounceRequest rval = null;
            try {
                rval = new ClientBounceRequest(this.baseBuilder.build());
            } catch (IOException e) {
            }
            return rval;
        }
    }

}
