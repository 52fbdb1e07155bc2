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
 * This class represents a policy as it will be passed into the client API
 */
public class ClientPolicy extends ClientBaseMessage<PartnerModel.Policy> implements ClientResource {

    /**
     * Filled by initializeInternal from the message's events in server order. It is unmodifiable,
     * and empty but never null when the message has no events.
     */
    List<ClientPolicyEvent> clientPolicyEvents;
    
    /**
     * Rebuilds a policy from stored bytes without calling initializeSerializedMesssage.
     * initializeInternal reads wrappedMessage, so the base constructor must already have set it
     * from these bytes.
     */
    public ClientPolicy(byte[] serializedClientPolicy, PersistableContext persistableContext) throws IOException {
        super(serializedClientPolicy,persistableContext);
        initializeInternal();
    }

    public ClientPolicy(PartnerModel.Policy wrappedMessage) throws IOException {
    	super(wrappedMessage);
    	
    	// Must be assigned before initializeInternal, which reads wrappedMessage to build the
    	// event list.
    	this.wrappedMessage=wrappedMessage;
  		initializeInternal();
  		initializeSerializedMesssage();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected PartnerModel.Policy parseMessage() throws IOException {
        // Expects the length-delimited protobuf form: a varint size prefix followed by the
        // message, as writeDelimitedTo produces.
        return PartnerModel.Policy.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    /**
     * Wraps each server event in a ClientPolicyEvent, and each event also wraps its own nested
     * condition. An IOException from any single event aborts construction of the whole policy.
     */
    private void initializeInternal() throws IOException {
        List<ClientPolicyEvent> policyEventTemps = new ArrayList<ClientPolicyEvent>();
        
        for (PartnerModel.PolicyEvent oneResource : wrappedMessage.getEventsList()) {
        	ClientPolicyEvent clientOneResource = new ClientPolicyEvent(oneResource);

        	policyEventTemps.add(clientOneResource);
        }
        
        clientPolicyEvents=Collections.unmodifiableList(policyEventTemps);
    }

    /*
     * {@inheritDoc}
     */
    public String getPersistenceId() {
        // The persistence key is the server id, so a policy without an id yields a null key.
        return getId();
    }
    
    /**
     * Gets the Id value of this ClientPolicy as set by the server
     * @return Gets the value
     */
    public String getId() {
        // The has-check is what makes an unset field return null, since the plain protobuf getter
        // would return the field's default instead. Every getter below follows the same rule.
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        } else {
            return null;
        }
    }

    /**
     * Gets the ClientPolicyType of this ClientPolicy
     * @return Gets the value
     */
    public ClientPolicyType getType() {
        if (wrappedMessage.hasType()) {
            // Converted only when set, so the conversion never runs for an absent type.
            return ClientPolicyType.fromServerModel(wrappedMessage.getType());
        } else {
            return null;
        }
    }

    /**
     * Gets the last updated by String of this ClientPolicy as set by the server
     * @return Gets the value
     */
    public String getLastUpdateBy() {
        if (wrappedMessage.hasLastUpdateBy()) {
            return wrappedMessage.getLastUpdateBy();
        } else {
            return null;
        }
    }

    /**
     * Gets the Regular Expression of the allowed values of the the ClientPolicy as set by the server
     * @return Gets the value
     */
    public String getAllowedValuesRegex() {
        if (wrappedMessage.hasAllowedValuesRegex()) {
            return wrappedMessage.getAllowedValuesRegex();
        } else {
            return null;
        }
    }

    /**
     * Gets the last updated time in millis of this ClientPolicy as set by the server
     * @return Gets the value
     */
    public Long getUtcTimestamp() {
        // Boxed so absence can be null. Unboxing the result into a primitive long throws
        // NullPointerException when the field is unset.
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        } else {
            return null;
        }
    }

    /**
     * Gets the created time in millis of this ClientPolicy as set by the server
     * @return Gets the value
     */
    public Long getCreatedUtcTimestamp() {
        if (wrappedMessage.hasCreatedUtcTimestamp()) {
            return wrappedMessage.getCreatedUtcTimestamp();
        } else {
            return null;
        }
    }

    /**
     * Gets the name of the ClientPolicy as set by the server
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
     * Gets the description of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public String getDescription() {
        if (wrappedMessage.hasDescription()) {
            return wrappedMessage.getDescription();
        } else {
            return null;
        }
    }

    /**
     * Gets the interval of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public Integer getInterval() {
        // Unboxing any of these Integer getters into an int throws NullPointerException when the
        // field is unset.
        if (wrappedMessage.hasInterval()) {
            return wrappedMessage.getInterval();
        } else {
            return null;
        }
    }

    /**
     * Gets the retention period of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public Integer getRetentionPeriod() {
        if (wrappedMessage.hasRetentionPeriod()) {
            return wrappedMessage.getRetentionPeriod();
        } else {
            return null;
        }
    }

    /**
     * Gets the retry interval of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public Integer getRetryInterval() {
        if (wrappedMessage.hasRetryInterval()) {
            return wrappedMessage.getRetryInterval();
        } else {
            return null;
        }
    }

    /**
     * Gets the retry count of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public Integer getRetryCount() {
        if (wrappedMessage.hasRetryCount()) {
            return wrappedMessage.getRetryCount();
        } else {
            return null;
        }
    }

    /**
     * Gets the flag to return the user to the previous state as set by the server
     * @return Gets the value
     */
    public Boolean getRestoreToUserState() {
        // Three states: null when unset, otherwise the server's true or false.
        if (wrappedMessage.hasRestoreToUserState()) {
            return wrappedMessage.getRestoreToUserState();
        } else {
            return null;
        }
    }

    /**
     * Gets the timeout of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public Integer getTimeout() {
        if (wrappedMessage.hasTimeout()) {
            return wrappedMessage.getTimeout();
        } else {
            return null;
        }
    }

    /**
     * Gets the max items of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public Integer getMaxItems() {
        if (wrappedMessage.hasMaxItems()) {
            return wrappedMessage.getMaxItems();
        } else {
            return null;
        }
    }

    /**
     * Gets the disable period of the ClientPolicy as set by the server
     * @return Gets the value
     */
    public Integer getDisablePeriod() {
        if (wrappedMessage.hasDisablePeriod()) {
            return wrappedMessage.getDisablePeriod();
        } else {
            return null;
        }
    }

    /**
     * Gets the list of ClientPolicyEvents of this ClientPolicy as set by the server
     * @return Gets the value
     */
    public List<ClientPolicyEvent> getPolicyEventList() {
    	// Returns the same list built at construction. Calling add or remove on it throws
    	// UnsupportedOperationException.
    	return clientPolicyEvents;
    }

    /**
     * Gets the GracePeriodInSec of the ClientPolicy as set by the server
     * 
     * @return Gets the value
     */
    public Integer getGracePeriodInSec() {
        if (wrappedMessage.hasGracePeriodInSec()) {
            return wrappedMessage.getGracePeriodInSec();
        } else {
            return null;
        }
    }

    /**
     * Gets the accountingIncrementInSec of the ClientPolicy as set by the server
     * 
     * @return Gets the value
     */
    public Integer getAccountingIncrementInSec() {
        if (wrappedMessage.hasAccountingIncrementInSec()) {
            return wrappedMessage.getAccountingIncrementInSec();
        } else {
            return null;
        }
    }
    
    /**
     * Gets the minChargeDurationInSec of the ClientPolicy as set by the server
     * 
     * @return Gets the value
     */
    public Integer getMinChargeDurationInSec() {
        if (wrappedMessage.hasMinChargeDurationInSec()) {
            return wrappedMessage.getMinChargeDurationInSec();
        } else {
            return null;
        }
    }
    
}
