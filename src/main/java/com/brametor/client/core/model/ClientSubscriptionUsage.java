package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Representation of the subscription usages
 *
 */
public class ClientSubscriptionUsage extends ClientBaseMessage<UsageModel.SubscriptionUsage> {

    /*
     * Constructor: initialize using serialized message data
     */
    public ClientSubscriptionUsage(byte[] serializedProductSubscriptions, PersistableContext context)
            throws IOException {
        super(serializedProductSubscriptions, context);
        initializeInternal();
    }
   

    /*
     * Parse the serialized message data
     */
    @Override
    public UsageModel.SubscriptionUsage parseMessage() throws IOException {
        // Expects length-prefixed bytes, the same delimited form the other model classes read.
        return UsageModel.SubscriptionUsage.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Create from message object
     * @param subscriptionUsage 
     * @throws IOException 
     */
    public ClientSubscriptionUsage(UsageModel.SubscriptionUsage subscriptionUsage) throws IOException {
        super(subscriptionUsage);
        this.wrappedMessage = subscriptionUsage;
        initializeInternal();
        initializeSerializedMesssage();
    }
    
    
    /**
     * Id of the subscription
     * 
     * @return the planSubscriptionId, if the value was not set it will return <code>null</code>
     */
    public String getPlanSubscriptionId() {
        // Id fields return null when unset, unlike the usage counters below, which fall back to 0.
        if (wrappedMessage.hasPlanSubscriptionId()) {
            return wrappedMessage.getPlanSubscriptionId();
        }
        return null;
    }
    
    
    /**
     * Id of the charging policy
     * 
     * @return the chargingPolicyId, if the value was not set it will return <code>null</code>
     */
    public String getChargingPolicyId() {
        if (wrappedMessage.hasChargingPolicyId()) {
            return wrappedMessage.getChargingPolicyId();
        }
        return null;
    }


    /**
     * Id of the billing cycle
     * 
     * @return the billingCycleId, if the value was not set it will return <code>null</code>
     */
    public Integer getBillingCycleId() {
        // Boxed Integer so an unset cycle id is null rather than 0. Unboxing the result into an
        // int throws NullPointerException when it is null.
        if (wrappedMessage.hasBillingCycleId()) {
            return wrappedMessage.getBillingCycleId();
        }
        return null;
    }


    /**
     * Subscriber Usage In Seconds
     * 
     * @return the subscriberUsageInSeconds, if the value was not set it will return <code>0</code>
     */
    public Long getSubscriberUsageInSeconds() {
        // An unset counter reads as 0, so an unset count and a recorded zero cannot be told apart.
        if (wrappedMessage.hasSubscriberUsageInSeconds()) {
            return wrappedMessage.getSubscriberUsageInSeconds();
        }
        return 0L;
    }


    /**
     * Subscriber Usage In Messages
     * 
     * @return the subscriberUsageInMessages, if the value was not set it will return <code>0</code>
     */
    public Long getSubscriberUsageInMessages() {
        // Same rule: unset reads as 0.
        if (wrappedMessage.hasSubscriberUsageInMessages()) {
            return wrappedMessage.getSubscriberUsageInMessages();
        }
        return 0L;
    }


    /**
     * Subscriber Usage In Bytes
     * 
     * @return the subscriberUsageInBytes, if the value was not set it will return <code>0</code>
     */
    public Long getSubscriberUsageInBytes() {
        // Same rule: unset reads as 0.
        if (wrappedMessage.hasSubscriberUsageInBytes()) {
            return wrappedMessage.getSubscriberUsageInBytes();
        }
        return 0L;
    }


    /**
     * Total Usage in Seconds
     * 
     * @return the totalUsageInSeconds, if the value was not set it will return <code>0</code>
     */
    public Long getTotalUsageInSeconds() {
        // Same rule for the totals: unset reads as 0.
        if (wrappedMessage.hasTotalUsageInSeconds()) {
            return wrappedMessage.getTotalUsageInSeconds();
        }
        return 0L;
    }


    /**
     * Total Usage in Messages
     * 
     * @return the totalUsageInMessages, if the value was not set it will return <code>0</code>
     */
    public Long getTotalUsageInMessages() {
        if (wrappedMessage.hasTotalUsageInMessages()) {
            return wrappedMessage.getTotalUsageInMessages();
        }
        return 0L;
    }


    /**
     * Total Usage in Bytes
     * 
     * @return the totalUsageInBytes, if the value was not set it will return <code>0</code>
     */
    public Long getTotalUsageInBytes() {
        if (wrappedMessage.hasTotalUsageInBytes()) {
            return wrappedMessage.getTotalUsageInBytes();
        }
        return 0L;
    }


    /**
     * Builder for an object based on the ClientSubscriptionUsage
     *
     */
    public static class Builder {
        
        UsageModel.SubscriptionUsage.Builder baseBuilder = UsageModel.SubscriptionUsage.newBuilder();
        
        /**
         * Instantiate an empty builder  
         */
        public Builder() {
            
        }

        
        /**
         * Set the planSubscriptionId parameter in the WS message
         *
         * @param planSubscriptionId the planSubscriptionId to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setPlanSubscriptionId(String planSubscriptionId) {
            // There is no null check here, unlike the other builders in this package. Protobuf
            // setters reject null with NullPointerException, so the id must be non-null.
            baseBuilder.setPlanSubscriptionId(planSubscriptionId);
            return this;
        }
        
        
        /**
         * Set the chargingPolicyId parameter in the WS message
         *
         * @param chargingPolicyId the chargingPolicyId to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setChargingPolicyId(String chargingPolicyId) {
            // Same rule: the id must be non-null.
            baseBuilder.setChargingPolicyId(chargingPolicyId);
            return this;
        }
        
        
        /**
         * Set the billingCycleId parameter in the WS message
         *
         * @param billingCycleId the billingCycleId to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setBillingCycleId(int billingCycleId) {
            // A primitive cannot be null. To leave the cycle id unset, skip this call instead.
            baseBuilder.setBillingCycleId(billingCycleId);
            return this;
        }
        
        
        /**
         * Set the subscriberUsageInSeconds parameter in the WS message
         *
         * @param subscriberUsageInSeconds the subscriberUsageInSeconds to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setSubscriberUsageInSeconds(long subscriberUsageInSeconds) {
            // Setting 0 marks the field as present, although the getter reads the same as when it
            // is unset.
            baseBuilder.setSubscriberUsageInSeconds(subscriberUsageInSeconds);
            return this;
        }
        
        
        /**
         * Set the subscriberUsageInMessages parameter in the WS message
         *
         * @param subscriberUsageInMessages the subscriberUsageInMessages to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setSubscriberUsageInMessages(long subscriberUsageInMessages) {
            baseBuilder.setSubscriberUsageInMessages(subscriberUsageInMessages);
            return this;
        }
        
        
        /**
         * Set the subscriberUsageInBytes parameter in the WS message
         *
         * @param subscriberUsageInBytes the subscriberUsageInBytes to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setSubscriberUsageInBytes(long subscriberUsageInBytes) {
            baseBuilder.setSubscriberUsageInBytes(subscriberUsageInBytes);
            return this;
        }
        
        
        /**
         * Set the totalUsageInSeconds parameter in the WS message
         *
         * @param totalUsageInSeconds the totalUsageInSeconds to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setTotalUsageInSeconds(long totalUsageInSeconds) {
            baseBuilder.setTotalUsageInSeconds(totalUsageInSeconds);
            return this;
        }
        
        
        /**
         * Set the totalUsageInMessages parameter in the WS message
         *
         * @param totalUsageInMessages the totalUsageInMessages to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setTotalUsageInMessages(long totalUsageInMessages) {
            baseBuilder.setTotalUsageInMessages(totalUsageInMessages);
            return this;
        }

        
        /**
         * Set the totalUsageInBytes parameter in the WS message
         *
         * @param totalUsageInBytes the totalUsageInBytes to set
         * 
         * @return ClientSubscriptionUsage.Builder
         */
        public Builder setTotalUsageInBytes(long totalUsageInBytes) {
            baseBuilder.setTotalUsageInBytes(totalUsageInBytes);
            return this;
        }


        /**
         * Build the object 
         * 
         * @return  object from the current state of the builder
         */
        public ClientSubscriptionUsage build() {
            // An IOException while wrapping is swallowed and null is returned instead.
            try {
                return new ClientSubscriptionUsage(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }

    }
    

    /*
     * Initialize the internal structure
     */
    private void initializeInternal() throws IOException {


    }

}
