/*
 * Wraps a home-locator SnidPlacement protobuf message for client code. It is built either from
 * length-delimited serialized bytes plus a persistence context, or from an existing message.
 * Getters read the wrapped message and turn unset optional fields into null for strings and the
 * timestamp, or false for the three flags, so absence can be told apart from a stored value.
 * isEncrypted always reports true.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.hls.HomeLocatorServiceModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSnidPlacement extends ClientBaseMessage<HomeLocatorServiceModel.SnidPlacement> {

    public ClientSnidPlacement(byte[] serializedData, PersistableContext context) throws IOException
    {
        super(serializedData, context);
        initializeInternal();
    }

    // Parses the stored serialized message; the argument is not used.
    public HomeLocatorServiceModel.SnidPlacement parseMessage(byte[] bytes) throws IOException
    {
        return HomeLocatorServiceModel.SnidPlacement.parseDelimitedFrom(new ByteArrayInputStream(bytes));
    }
    
    /**
     * wrappedMessage is assigned before initializeInternal and initializeSerializedMesssage run,
     * so both see the given message rather than an unset field.
     */
    public ClientSnidPlacement(HomeLocatorServiceModel.SnidPlacement originalMessage) throws IOException
    {
        super(originalMessage);
        this.wrappedMessage = originalMessage;
        
        initializeInternal();
        initializeSerializedMesssage();
    }
    
    /**
     * Constant for every instance, whatever the message content.
     */
    @Override
    public boolean isEncrypted() {
        return true;
    }
    
    /**
     * Reads serializedMessage in protobuf's length-delimited form, so the bytes must begin with a
     * varint length prefix; an empty array yields null rather than an exception.
     */
    @Override
    protected HomeLocatorServiceModel.SnidPlacement parseMessage() throws IOException
    {
        return HomeLocatorServiceModel.SnidPlacement.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    public String getSubscriberNetworkId() {
        if (wrappedMessage.hasSubscriberNetworkId()) {
           return wrappedMessage.getSubscriberNetworkId();
        }
        return null;
    }

    public String getAccountId() {
        if (wrappedMessage.hasAccountId()) {
           return wrappedMessage.getAccountId();
        }
        return null;
    }

    public boolean isSnidExists() {
        if (wrappedMessage.hasSnidExists()) {
           return wrappedMessage.getSnidExists();
        }
        return false;
    }

    public boolean isAccountExists() {
        if (wrappedMessage.hasAccountExists()) {
           return wrappedMessage.getAccountExists();
        }
        return false;
    }

    public boolean isSnidJoined() {
        if (wrappedMessage.hasSnidJoined()) {
           return wrappedMessage.getSnidJoined();
        }
        return false;
    }

    public String getPartnerId() {
        if (wrappedMessage.hasPartnerId()) {
           return wrappedMessage.getPartnerId();
        }
        return null;
    }

    /**
     * No presence check here: an unset di returns the protobuf default of 0, so a stored 0 cannot
     * be told apart from absence.
     */
    public int getDi() {
        return wrappedMessage.getDi();
    }

    public String getSubscriberEndpoint() {
        if (wrappedMessage.hasSubscriberEndpoint()) {
           return wrappedMessage.getSubscriberEndpoint();
        }
        return null;
    }

    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
           return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    public String getCarrierAccountId() {
        if (wrappedMessage.hasCarrierAccountId()) {
           return wrappedMessage.getCarrierAccountId();
        }
        return null;
    }

    private void initializeInternal() throws IOException {
    }

}
