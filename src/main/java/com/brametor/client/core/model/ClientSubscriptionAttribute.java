/*
 * Wraps a SubscriptionAttribute message so callers read its attribute name (as a client enum) and
 * its value, each coming back as null when the message lacks it. Instances come from an in-memory
 * message, from serialized bytes plus a context, or from the nested Builder. The Builder collects
 * fields on a message builder and wraps the built message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientSubscriptionAttributeName;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.IOException;

/**
 * Representation of an attribute on a subscription.
 *
 */
public class ClientSubscriptionAttribute extends ClientBaseMessage<SubscriptionModel.SubscriptionAttribute> {

    /**
     * Kept only on this client object, not in the wrapped message, so getChargingPolicyId returns
     * whatever is stored here.
     */
    private String chargingPolicyId = null;
    
    /**
     * Unlike the byte-array constructor, this path also calls initializeSerializedMesssage after
     * internal setup.
     */
    public ClientSubscriptionAttribute(SubscriptionModel.SubscriptionAttribute baseBasicProfile) throws IOException {
        super(baseBasicProfile);
        initializeInternal();
        initializeSerializedMesssage();
    }
    
    /**
     * The attribute name
     * 
     * @return the attribute, if the value was not set it will return <code>null</code>
     */
    public ClientSubscriptionAttributeName getAttribute() {
        // Checking hasAttribute first tells an unset field apart from the enum default, so an
        // unset attribute comes back as null.
        if (wrappedMessage.hasAttribute()) {
            return ClientSubscriptionAttributeName.fromServerModel(wrappedMessage.getAttribute());
        }
        return null;
    }
    
    public String getValue() {
        // An unset value returns null instead of the message's default string.
        if (wrappedMessage.hasValue()) {
            return wrappedMessage.getValue();
        }
        return null;
    }
    public String getChargingPolicyId(){
        return chargingPolicyId;
    }
    
    private void setChargingPolicyId(String id){
        this.chargingPolicyId = id;
    }
    
    /**
     * This constructor leaves out initializeSerializedMesssage.
     */
    public ClientSubscriptionAttribute(byte[] serializedBasicProfile, PersistableContext context) throws IOException {
        super(serializedBasicProfile, context);
        initializeInternal();
    }
    
    private void initializeInternal() {
        
    }

    @Override
    protected SubscriptionModel.SubscriptionAttribute parseMessage() throws IOException {
        return null;
    }
    
    public static class Builder {
        
        /**
         * Setter calls build up state here until build is called.
         */
        SubscriptionModel.SubscriptionAttribute.Builder baseBuilder = SubscriptionModel.SubscriptionAttribute.newBuilder();
        
        public Builder() {
        }
        
        // The charging policy id is not carried by the server model, so this is a no-op
        public Builder setChargingPolicyId(String chargingPolicyId){
            return this;
        }
        
        public Builder setAttribute(ClientSubscriptionAttributeName attribute) {
            if (attribute == null) {
                // Clearing instead of setting means getAttribute on the built object returns null.
                baseBuilder.clearAttribute();
            }
            else {
                baseBuilder.setAttribute(attribute.toServerModel());
            }
            return this;
        }
        
        public Builder setValue(String value) {
            if (value == null) {
                baseBuilder.clearValue();
            }
            else {
                baseBuilder.setValue(value);
            }
            return this;
        }
        
        /**
         * Returns null if wrapping throws IOException, so callers must check the result.
         */
        public ClientSubscriptionAttribute build() {
            try {
                return new ClientSubscriptionAttribute(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
        
    }


}
