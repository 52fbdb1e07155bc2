package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Object describing the ID of a suspension record
 *
 */
public class ClientSuspensionRecordId extends ClientBaseMessage<SubscriberModel.SuspensionRecordId> {
    
    
    /**
     * Constructor: initialize using serialized message data
     * @param serializedServiceRequest serialized message data
     */
    public ClientSuspensionRecordId(byte[] serializedServiceRequest, PersistableContext context) throws IOException {
        super(serializedServiceRequest, context);
        initializeInternal();
    }
    

    /**
     * Constructor: initialize using wrapped object
     * @param wrappedMessage the wrapped message
     */
    public ClientSuspensionRecordId(SubscriberModel.SuspensionRecordId wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Constructs the wrapped message from the serialized data.
     *    
     */
    @Override
    protected SubscriberModel.SuspensionRecordId parseMessage() throws IOException {
        // Expects length-prefixed bytes written in the delimited form.
        return SubscriberModel.SuspensionRecordId.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    
    
    
    /**
     * The entity id of the suspension record
     *
     * @return the entityId, if the value was not set it will return <code>null</code>
     */
    public String getEntityId() {
        // getIdentityId() passes this null straight through when the entity id is unset.
        return wrappedMessage.hasEntityId() ? wrappedMessage.getEntityId() : null;
    }


    /**
     * The creation timestamp associated with this suspension record
     *
     * @return the createdUtcTimestamp, if the value was not set it will return <code>null</code>
     */
    public Long getCreatedUtcTimestamp() {
        // Boxed so an unset timestamp is null rather than 0.
        return wrappedMessage.hasCreatedUtcTimestamp() ? wrappedMessage.getCreatedUtcTimestamp() : null;
    }


    /**
     * Internal initialization 
     */
    private void initializeInternal() throws IOException {
       
    }


}
