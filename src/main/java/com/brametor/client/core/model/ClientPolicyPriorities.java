/*
 * Wraps a server policy-priorities message for the client API and exposes its id, timestamp and
 * priority list. An instance comes either from the server message or from serialized bytes plus a
 * persistence context. Both constructors then wrap each nested priority in a ClientPolicyPriority
 * once and keep the result read-only. The server-message constructor also serializes the message
 * afterwards.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.util.ClientResource;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a policy priority as it will be passed into the client API
 */
public class ClientPolicyPriorities extends ClientBaseMessage<PartnerModel.PolicyPriorities> implements ClientResource {

    /**
     * Set only by initializeInternal; it is unmodifiable and is empty when the message holds no
     * priorities.
     */
    List<ClientPolicyPriority> priorities;
    
    public ClientPolicyPriorities(byte[] serializedClientPolicyPriorities, PersistableContext persistableContext) throws IOException {
        super(serializedClientPolicyPriorities,persistableContext);
        initializeInternal();
    }

    public ClientPolicyPriorities(PartnerModel.PolicyPriorities wrappedMessage) throws IOException {
    	super(wrappedMessage);
    	
    	// Assigned before initializeInternal because that method reads the priority list from
    	// wrappedMessage.
    	this.wrappedMessage=wrappedMessage;
  		initializeInternal();
  		initializeSerializedMesssage();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected PartnerModel.PolicyPriorities parseMessage() throws IOException {
        // Reads one length-prefixed message from the stored bytes.
        return PartnerModel.PolicyPriorities.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    private void initializeInternal() throws IOException {
        List<ClientPolicyPriority> policyPriorityTemps = new ArrayList<ClientPolicyPriority>();
        
        // Keeps the server order, so three server priorities give three wrappers in the same
        // order.
        for (PartnerModel.PolicyPriority oneResource : wrappedMessage.getPrioritiesList()) {
        	ClientPolicyPriority clientOneResource = new ClientPolicyPriority(oneResource);

        	policyPriorityTemps.add(clientOneResource);
        }
        
        priorities=Collections.unmodifiableList(policyPriorityTemps);
    }
    
    /*
     * {@inheritDoc}
     */
    public String getId() {
        // Returns null when the id is unset, so callers can tell absence from a set value.
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        } else {
            return null;
        }

    }

    /*
     * {@inheritDoc}
     */
    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        } else {
            return null;
        }
    }    
    
    /**
     * Gets the policy priorities of this ClientPolicyPriorities as set by the server
     * @return Gets the value
     */
    public List<ClientPolicyPriority> getPolicyPriorities() {
    	// Returns the same read-only list on every call.
    	return priorities;
    }
}
