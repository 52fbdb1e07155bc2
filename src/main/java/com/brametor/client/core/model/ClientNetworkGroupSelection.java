package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Model to capture whether or not a plan controlled network group is allowed by
 * the policy.
 */
public class ClientNetworkGroupSelection extends ClientBaseMessage<PartnerModel.NetworkGroupSelection> {

    public ClientNetworkGroupSelection(byte[] serializedMessage, PersistableContext persistableContext)
            throws IOException {
        super(serializedMessage, persistableContext);
    }

    @Override
    public PartnerModel.NetworkGroupSelection parseMessage() throws IOException {
        // The bytes must be length-prefixed, as parseDelimitedFrom expects. An empty array parses
        // to null.
        return PartnerModel.NetworkGroupSelection.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public ClientNetworkGroupSelection(PartnerModel.NetworkGroupSelection wrappedMessage) throws IOException {
        super(wrappedMessage);
        // This is set before initializeSerializedMesssage, so the stored bytes match this message.
        this.wrappedMessage = wrappedMessage;
        initializeSerializedMesssage();
    }

    /**
     * <pre>
     * The id uniquely identifying this selection.
     * </pre>
     */
    public String getId(){
        if (wrappedMessage.hasId()){
            return wrappedMessage.getId();
        }
        return null;
    }

    /**
     * <pre>
     * The id of a control policy defining one or more group selections.
     * </pre>
     */
    public String getControlPolicyId(){
        if (wrappedMessage.hasControlPolicyId()){
            return wrappedMessage.getControlPolicyId();
        }
        return null;
    }

    /**
     * <pre>
     * The id of a downstream control policy defining one or more group selections.
     * </pre>
     */
    public String getDsControlPolicyId(){
        if (wrappedMessage.hasDsControlPolicyId()){
            return wrappedMessage.getDsControlPolicyId();
        }
        return null;
    }

    /**
     * <pre>
     * Specifies the network group the given choice is associated with.
     * </pre>
     */
    public String getNetworkGroupId(){
        if (wrappedMessage.hasNetworkGroupId()){
            return wrappedMessage.getNetworkGroupId();
        }
        return null;
    }

    /**
     * <pre>
     * This indicates whether or not a given selection is "allowed" in a plan 
     * </pre>
     */
    public Boolean getAllow(){
        // This returns null when unset, so callers face three states and must not unbox the result
        // directly.
        if (wrappedMessage.hasAllow()){
            return wrappedMessage.getAllow();
        }
        return null;
    }

    /**
     * For example, this gives "NetworkGroupSelection[Network Group ID: ng1, Allow: true]". Unset
     * fields print as "null".
     */
    @Override
    public String toString() {

        // Construct first part of message.
        String should = "Network Group ID: " + this.getNetworkGroupId() 
            + ", ";

        // Construct second part of message.
        String shouldnt = "Allow: " + this.getAllow() + "]";

        // Construct full message.
        return "NetworkGroupSelection[" + should + shouldnt;
    }

}
