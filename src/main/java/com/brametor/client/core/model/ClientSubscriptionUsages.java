package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client side representation of list of plan subscription usage for an account or subscriber.
 *
 */

public class ClientSubscriptionUsages extends ClientBaseMessage<UsageModel.SubscriptionUsages> {

    List<ClientSubscriptionUsage> subscriptionUsage = null;
    
    /**
     * Constructor: initialize using SubscriptionUsagesList model
     * @param SubscriptionUsagesList 
     * @throws IOException 
     */
    public ClientSubscriptionUsages(UsageModel.SubscriptionUsages SubscriptionUsagesList) throws IOException {
        super(SubscriptionUsagesList);
        this.wrappedMessage = SubscriptionUsagesList;
        initializeInternal();
        initializeSerializedMesssage();
    }

    
    /*
     * Constructor: initialize using serialized message data
     */
    public ClientSubscriptionUsages(byte[] serializedProductSubscriptions, PersistableContext context)
            throws IOException {
        super(serializedProductSubscriptions, context);
        initializeInternal();
    }
    

    /*
     * Parse the serialized message data
     */
    @Override
    public UsageModel.SubscriptionUsages parseMessage() throws IOException {
        // Expects length-prefixed bytes written in the delimited form.
        return UsageModel.SubscriptionUsages.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Initialize the internal structure
     * @throws IOException
     */
    private void initializeInternal() throws IOException {
        
        // Wraps every usage in message order. An empty message gives an empty list, never null. An
        // IOException from any item aborts construction.
        List<ClientSubscriptionUsage> usages = new ArrayList<ClientSubscriptionUsage>();
        for (UsageModel.SubscriptionUsage item : wrappedMessage.getUsagesList()) {
            usages.add(new ClientSubscriptionUsage(item));
        }
        subscriptionUsage = usages;
        
    }


    /** 
     * The list of subscription usages
     * 
     * @return the list of subscription usages
     */ 
    
    public List<ClientSubscriptionUsage> getUsagesList() { 
        // Returns the internal mutable list. Edits to it do not change the wrapped message or its
        // serialized bytes.
        return subscriptionUsage;
                                       
    }
                                        


    /**
     * Builder for an object based on the ClientSubscriptionUsages
     *
     */
    public static class Builder {
        
        UsageModel.SubscriptionUsages.Builder baseBuilder = UsageModel.SubscriptionUsages.newBuilder();
        
        /**
         * Instantiate an empty builder  
         */
        public Builder() {
            
        }

        
        /**
         * Add the given usages to the WS message
         *
         * @param productSubscriptionsList the usages to add
         * @return ClientSubscriptionUsages.Builder
         */
           
        public Builder setUsagesList(final List<ClientSubscriptionUsage> productSubscriptionsList) {
            
            // Appends to whatever was added before, so calling this twice keeps both batches. A
            // null list throws NullPointerException.
            for (ClientSubscriptionUsage usage : productSubscriptionsList) {
                baseBuilder.addUsages(usage.getWrappedMessage());
            }
            
            return this;

        }
        

        /**
         * Build the object 
         * 
         * @return  object from the current state of the builder
         */
        public ClientSubscriptionUsages build() {
            // An IOException while wrapping is swallowed and null is returned instead.
            try {
                return new ClientSubscriptionUsages(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }

    
    }

}
