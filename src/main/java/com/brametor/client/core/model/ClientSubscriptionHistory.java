package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Holds the time-slice view of the subscriptions and usages for the subscriber
 *
 */
public class ClientSubscriptionHistory extends ClientBaseMessage<SubscriptionHistoryModel.ProductSubscriptionHistory> {

    /**
     * Each of these stays null when the wrapped message lacks the matching field.
     */
    ClientSubscriptions subscriptions = null;
    ClientAccountPlanChargingPolicyUsages accountPlanChargingPolicyUsages = null;
    ClientSubscriberDetailedSubscriptions subscriptionDetails = null;
    
    /**
     * Constructor: initialize using the wrapped message
     * @param subscriptions 
     * @throws IOException 
     */
    public ClientSubscriptionHistory(SubscriptionHistoryModel.ProductSubscriptionHistory subscriptions) throws IOException {
        super(subscriptions);
        this.wrappedMessage = subscriptions;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /*
     * Constructor: initialize using serialized message data
     */
    public ClientSubscriptionHistory(byte[] serializedProductSubscriptions, PersistableContext context) throws IOException {
        super(serializedProductSubscriptions, context);
        initializeInternal();
    }

    /*
     * Parse the serialized message data
     */
    @Override
    public SubscriptionHistoryModel.ProductSubscriptionHistory parseMessage() throws IOException {
        // Reads a length-prefixed message, so the bytes must have been written in the delimited
        // form. Protobuf returns null when the stream holds no message.
        return SubscriptionHistoryModel.ProductSubscriptionHistory.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    
    /** 
     * Parse out the contained messages
     * @throws IOException
     */
    private void initializeInternal() throws IOException {
        
        
        // A nested message is wrapped only when it is present. An absent field leaves the getter
        // returning null, not an empty wrapper. An IOException from any wrapper propagates out of
        // the constructor.
        if(wrappedMessage.hasProductSubscriptions()){
            subscriptions = new ClientSubscriptions(wrappedMessage.getProductSubscriptions());
        }else{
            subscriptions = null;
        }

        // Same rule as above for usages.
        if(wrappedMessage.hasUsages()){
            accountPlanChargingPolicyUsages = new ClientAccountPlanChargingPolicyUsages(wrappedMessage.getUsages());
        }else{
            accountPlanChargingPolicyUsages = null;
        }

        // Same rule as above for detailed subscriptions.
        if(wrappedMessage.hasProductSubscriptionDetails()){
            subscriptionDetails = new ClientSubscriberDetailedSubscriptions(wrappedMessage.getProductSubscriptionDetails());
        }else{
            subscriptionDetails = null;
        }
    }

    
    /**
     * List of subscriptions to the product plans.
     * <br>This is deprecated, please use getSubscriptionDetails instead
     * 
     * 
     * @return the subscription, if the value was not set it will return <code>null</code>
     */
    @Deprecated  //Use the getSubscriptionDetails() method instead 
    public ClientSubscriptions getSubscriptions() {
        return subscriptions;
    }

    /**
     * List of subscriptions to the product plans with cycle details
     * 
     * @return the subscription, if the value was not set it will return <code>null</code>
     */
    public ClientSubscriberDetailedSubscriptions getSubscriptionDetails() {
        return subscriptionDetails;
    }


    /**
     * Holds usage for Plan and Charging Policy objects
     * 
     * @return the usage, if the value was not set it will return <code>null</code>
     */
    public ClientAccountPlanChargingPolicyUsages getUsages() {
        return accountPlanChargingPolicyUsages;
    }


    /**
     * Builder for an object based on the ClientSubscriptionHistory
     *
     */
    public static class Builder {
        
        SubscriptionHistoryModel.ProductSubscriptionHistory.Builder baseBuilder = SubscriptionHistoryModel.ProductSubscriptionHistory.newBuilder();
        
        /**
         * Instantiate an empty builder  
         */
        public Builder() {
            
        }

        
        /**
         * Set the subscriptions parameter in the WS message
         *
         * @param subscriptions the subscriptions to set
         * 
         * @return ClientSubscriptionHistory.Builder
         */
        public Builder setSubscriptions(ClientSubscriptions subscriptions) {
            // Null clears the field, so the built history returns null from getSubscriptions().
            if (subscriptions == null) {
                baseBuilder.clearProductSubscriptions();
            }
            else {
                // Only the inner proto is stored; the given wrapper object is not kept.
                baseBuilder.setProductSubscriptions(subscriptions.getWrappedMessage());
            }
            return this;
        }
        

        /**
         * Set the usages parameter in the WS message
         *
         * @param usages the usages to set
         * 
         * @return ClientSubscriptionHistory.Builder
         */
        public Builder setUsages(ClientAccountPlanChargingPolicyUsages usages) {
            // Null clears the usages, so getUsages() on the built object returns null.
            if (usages == null) {
                baseBuilder.clearUsages();
            }
            else {
                baseBuilder.setUsages(usages.getWrappedMessage());
            }
            return this;
        }

        /**
         * Set the subscriptions details parameter in the WS message
         *
         * @param subscriptions the subscriptions to set
         * 
         * @return ClientSubscriptionHistory.Builder
         */
        public Builder setSubscriptionDetails(ClientSubscriberDetailedSubscriptions subscriptions) {
            // Null clears the details, so getSubscriptionDetails() on the built object returns
            // null.
            if (subscriptions == null) {
                baseBuilder.clearProductSubscriptionDetails();
            }
            else {
                baseBuilder.setProductSubscriptionDetails(subscriptions.getWrappedMessage());
            }
            return this;
        }

        /**
         * Build the object 
         * 
         * @return  object from the current state of the builder
         */
        public ClientSubscriptionHistory build() {
            // An IOException while wrapping is swallowed and null is returned instead.
            try {
                return new ClientSubscriptionHistory(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }

    
    }
    
}
