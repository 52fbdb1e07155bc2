/*
 * Wraps a SubscriberLogLevel protobuf message holding a subscriber network id, a log level string,
 * and a start and end time. Each getter returns null when its field is unset, rather than the
 * protobuf default.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSubscriberLogLevel extends ClientBaseMessage<SubscriberModel.SubscriberLogLevel> {

    /**
     * Construction from bytes does nothing beyond the superclass constructor; there is no
     * initializeInternal step here.
     */
    public ClientSubscriberLogLevel(byte[] serializedData, PersistableContext context) throws IOException
    {
        super(serializedData, context);
    }
    
    public ClientSubscriberLogLevel(SubscriberModel.SubscriberLogLevel originalMessage) throws IOException
    {
        super(originalMessage);
        this.wrappedMessage = originalMessage;
        
        initializeSerializedMesssage();
    }

    /**
     * Length-delimited input is expected; an empty array parses to null.
     */
    @Override
    protected SubscriberModel.SubscriberLogLevel parseMessage() throws IOException
    {
        return SubscriberModel.SubscriberLogLevel.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    public String getSubscriberNetworkId() {
        if (wrappedMessage.hasSubscriberNetworkId()) {
           return wrappedMessage.getSubscriberNetworkId();
        }
        return null;
    }

    public Long getStartTime() {
        if (wrappedMessage.hasStartTime()) {
           return wrappedMessage.getStartTime();
        }
        return null;
    }

    public Long getEndTime() {
        if (wrappedMessage.hasEndTime()) {
           return wrappedMessage.getEndTime();
        }
        return null;
    }

    public String getLogLevel() {
        if (wrappedMessage.hasLogLevel()) {
           return wrappedMessage.getLogLevel();
        }
        return null;
    }

}
