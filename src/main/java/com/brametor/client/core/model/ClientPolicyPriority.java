package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * This class represents a policy priority as it will be passed into the client API
 */
public class ClientPolicyPriority extends ClientBaseMessage<PartnerModel.PolicyPriority> {

    /**
     * Rebuilds from stored bytes. The base constructor must set wrappedMessage before any getter
     * is used.
     */
    public ClientPolicyPriority(byte[] serializedClientPolicyPriority, PersistableContext persistableContext) throws IOException {
        super(serializedClientPolicyPriority,persistableContext);
        initializeInternal();
    }

    public ClientPolicyPriority(PartnerModel.PolicyPriority wrappedMessage) throws IOException {
    	super(wrappedMessage);
    	
    	// Assigned before initializeInternal so this follows the same order as the other wrappers.
    	this.wrappedMessage=wrappedMessage;
  		initializeInternal();
  		initializeSerializedMesssage();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected PartnerModel.PolicyPriority parseMessage() throws IOException {
        return PartnerModel.PolicyPriority.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }    
    
    /**
     * Has no derived state. Both constructors call it, so derived fields added here cover both
     * construction paths.
     */
    private void initializeInternal() throws IOException {
    }
    
    /**
     * Gets the Id of this ClientPolicyPriority as set by the server
     * @return Gets the value
     */
    public String getId() {
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        } else {
            return null;
        }

    }
    
    /**
     * Gets the name of this ClientPolicyPriority as set by the server
     * @return Gets the value
     */
    public String getName() {
        if (wrappedMessage.hasName()) {
            return wrappedMessage.getName();
        } else {
            return null;
        }
    }
    
    /**
     * Gets the rank of this ClientPolicyPriority as set by the server
     * @return Gets the value
     */
    public Long getRank() {
        // Boxed so absence can be null. Unboxing into a primitive long throws NullPointerException
        // when the rank is unset.
        if (wrappedMessage.hasRank()) {
            return wrappedMessage.getRank();
        } else {
            return null;
        }
    }    
}
