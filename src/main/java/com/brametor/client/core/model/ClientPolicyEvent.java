package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * This class represents a policy event as it will be passed into the client API
 */
public class ClientPolicyEvent extends ClientBaseMessage<PartnerModel.PolicyEvent> {

  /**
   * Built once at construction and never null, even when the server sent no condition.
   */
  ClientPolicyCondition clientPolicyCondition;
    
    /**
     * Rebuilds an event from stored bytes without calling initializeSerializedMesssage.
     * initializeInternal needs wrappedMessage already set by the base constructor.
     */
    public ClientPolicyEvent(byte[] serializedClientPolicyEvent, PersistableContext persistableContext) throws IOException {
        super(serializedClientPolicyEvent, persistableContext);
        initializeInternal();
    }

    public ClientPolicyEvent(PartnerModel.PolicyEvent wrappedMessage) throws IOException {
        super(wrappedMessage);
        
        // Assigned before initializeInternal, which reads the nested condition from it.
        this.wrappedMessage=wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PartnerModel.PolicyEvent parseMessage() throws IOException {
        // Expects the length-delimited protobuf form.
        return PartnerModel.PolicyEvent.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() throws IOException {
        // An unset condition comes back from protobuf as the default instance. The wrapper then
        // has all getters returning null and an empty selection list, so callers cannot tell an
        // unset condition from an empty one.
        clientPolicyCondition = new ClientPolicyCondition(wrappedMessage.getPolicyCondition());
    }

    /**
     * Gets the id of this ClientPolicyEvent as set by the server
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
     * Gets the policy id of this ClientPolicyEvent as set by the server
     * @return Gets the value
     */
    public String getPolicyId() {
        if (wrappedMessage.hasPolicyId()) {
            return wrappedMessage.getPolicyId();
        } else {
            return null;
        }
    }

    /**
     * Gets the name of this ClientPolicyEvent as set by the server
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
     * Gets the description of this ClientPolicyEvent as set by the server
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
     * Gets the name of the last update author of this ClientPolicyEvent as set by the server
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
     * Gets the last updated time in millis of this ClientPolicyEvent as set by the server
     * @return Gets the value
     */
    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        } else {
            return null;
        }
    }

    /**
     * Checks to see if this ClientPolicyEvent is the final policy as set by the server
     * @return Gets the value
     */
    public Boolean getFinal() {
        // Three states: null when unset, otherwise true or false.
        if (wrappedMessage.hasFinal()) {
            return wrappedMessage.getFinal();
        } else {
            return null;
        }
    }

    /**
     * Gets the nested policy condition of this ClientPolicyEvent as set by the server
     * @return Gets the value
     */
    public ClientPolicyCondition getPolicyCondition() {
        return clientPolicyCondition;
    }

    /**
     * Gets the priority of this ClientPolicyEvent as set by the server
     * @return Gets the value
     */
    public Integer getPriority() {
        if (wrappedMessage.hasPriority()) {
            return wrappedMessage.getPriority();
        } else {
            return null;
        }
    }

    /**
     * Gets the action for this client Policy Event
     * @return The server set action
     */
    public ClientPolicyEventActionType getAction() {
        if (wrappedMessage.hasAction()) {
            // A server action with no client constant makes this getter throw
            // IllegalArgumentException.
            return ClientPolicyEventActionType.fromServerModel(wrappedMessage.getAction());
        } else {
            return null;
        }
    }
}
