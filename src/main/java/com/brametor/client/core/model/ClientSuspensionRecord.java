package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientSuspensionOperationState;
import com.brametor.client.core.model.enums.ClientSuspensionReasonType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Object describing the details of a suspension
 *
 */
public class ClientSuspensionRecord extends ClientBaseMessage<SubscriberModel.SuspensionRecord> {
    
    
    /**
     * Constructor: initialize using serialized message data
     * @param serializedServiceRequest serialized message data
     */
    public ClientSuspensionRecord(byte[] serializedServiceRequest, PersistableContext context) throws IOException {
        super(serializedServiceRequest, context);
        initializeInternal();
    }
    

    /**
     * Constructor: initialize using wrapped object
     * @param wrappedMessage the wrapped message
     */
    public ClientSuspensionRecord(SubscriberModel.SuspensionRecord wrappedMessage) throws IOException {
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
    protected SubscriberModel.SuspensionRecord parseMessage() throws IOException {
        // Expects length-prefixed bytes written in the delimited form.
        return SubscriberModel.SuspensionRecord.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Retrieve the entityId value from the ID
     *  
     * @return the entityId if it exists, otherwise null
     * @throws IOException 
     */
    public String getIdentityId() throws IOException {
        // Wraps the id again on every call. Returns null when the record has no id or the id has
        // no entity id. The IOException comes from that wrapper's constructor.
        String oid = null;
        if (wrappedMessage.hasId()) {
            oid = new ClientSuspensionRecordId(wrappedMessage.getId()).getEntityId();
        }
        return oid;
    }

    /**
     * The underlying service reason for the suspension
     *
     * @return the reason, if the value was not set it will return <code>null</code>
     */

    public ClientSuspensionReasonType getReasonType() {
        // Maps the server enum to the client enum. getReasonName() gives the raw server constant
        // name instead.
        ClientSuspensionReasonType s = null;
        if (wrappedMessage.hasReason()) {
            s = ClientSuspensionReasonType.fromServerModel(wrappedMessage.getReason());
        }
        return s;
    }
    
    /**
     * The name of the suspension reason
     *
     * @return the reason name, if the value was not set it will return <code>null</code>
     */

    public String getReasonName() {
        // Uses the server enum's constant name, independent of the client enum mapping.
        return wrappedMessage.hasReason() ? wrappedMessage.getReason().name() : null;
    }
    

    /**
     * Retrieve the createdUtcTimestamp value from the ID
     *  
     * @return the createdUtcTimestamp if it exists, otherwise null
     * @throws IOException 
     */
    public Long getCreatedUtcTimestamp() throws IOException {
        // Returns null when the record has no id or the id has no timestamp.
        Long value = null;
        if (wrappedMessage.hasId()) {
            value = new ClientSuspensionRecordId(wrappedMessage.getId()).getCreatedUtcTimestamp();
        }
        return value;
    }


    /**
     * Identity of last update by
     *
     * @return the lastUpdateBy, if the value was not set it will return <code>null</code>
     */
    public String getLastUpdateBy() {
        return wrappedMessage.hasLastUpdateBy() ? wrappedMessage.getLastUpdateBy() : null;
    }


    /**
     * Indicates that this record is inactive
     *
     * @return the isInactive, if the value was not set it will return <code>null</code>
     */
    public Boolean isInactive() {
        // Null when unset. Unboxing the result into a boolean throws NullPointerException, so
        // check for null first.
        return wrappedMessage.hasInactive() ? wrappedMessage.getInactive() : null;
    }


    /**
     * Indicates the user is allowed to resume
     *
     * @return the isUserResumable, if the value was not set it will return <code>null</code>
     */
    public Boolean getUserResumable() {
        // Same rule: null when unset, so check before unboxing.
        return wrappedMessage.hasUserResumable() ? wrappedMessage.getUserResumable() : null;
    }


    /**
     * When the last update occurred
     *
     * @return the utcTimestamp, if the value was not set it will return <code>null</code>
     */
    public Long getUtcTimestamp() {
        return wrappedMessage.hasUtcTimestamp() ? wrappedMessage.getUtcTimestamp() : null;
    }


    /**
     * The attempted operation
     *
     * @return the stateName, if the value was not set it will return <code>null</code>
     */
    public String getStateName() {
        // The raw server constant name. getStateType() gives the mapped client enum.
        return wrappedMessage.hasState() ? wrappedMessage.getState().name() : null;
    }
    
    
    /**
     * The attempted operation
     *
     * @return the stateType, if the value was not set it will return <code>null</code>
     */

    public ClientSuspensionOperationState getStateType() {
        ClientSuspensionOperationState operation = null;
        if (wrappedMessage.hasState()) {
            operation = ClientSuspensionOperationState.fromServerModel(wrappedMessage.getState());
        }
        return operation;
    }
    

    /**
     * Internal initialization 
     */
    private void initializeInternal() throws IOException {
       
    }

    
    

}
