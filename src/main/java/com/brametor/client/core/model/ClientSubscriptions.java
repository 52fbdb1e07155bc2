package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client model object that contains a list of subscriptions
 *
 */
public class ClientSubscriptions extends ClientBaseMessage<SubscriptionModel.Subscriptions>{


    // The internal list of subscriptions
    List<ClientSubscription> subscriptions = null;
    
    /**
     * Constructor: initialize using the wrapped message
     * 
     * @param subscriptions 
     * @throws IOException 
     */
    public ClientSubscriptions(SubscriptionModel.Subscriptions subscriptions) throws IOException {
        super(subscriptions);
        this.wrappedMessage = subscriptions;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /*
     * Constructor: initialize using serialized message data
     */
    public ClientSubscriptions(byte[] serializedProductSubscriptions, PersistableContext context) throws IOException {
        super(serializedProductSubscriptions, context);
        initializeInternal();
    }

    /*
     *  Parse the serialized message data
     */
    @Override
    public SubscriptionModel.Subscriptions parseMessage() throws IOException {
        // Expects length-prefixed bytes written in the delimited form.
        return SubscriptionModel.Subscriptions.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /*
     *  Create the internal data structure
     */
    private void initializeInternal() throws IOException {

        // Keeps message order. A message with no subscriptions gives an empty list, not null.
        subscriptions = new ArrayList<ClientSubscription>();
        for (SubscriptionModel.Subscription item : wrappedMessage.getSubscriptionsList()) {
            subscriptions.add(new ClientSubscription(item));
        }
    }
    
    
    /** 
     * The list of product subscriptions
     * 
     * @return the list of subscriptions
     */
    
    public List<ClientSubscription> getSubscriptionsList() { 
        // Returns the internal mutable list. Changes to it are not written back to the wrapped
        // message.
        return subscriptions;
                                       
    }
        
        

    /**
     * Builder for an object based on the ClientSubscriptions
     *
     */
    public static class Builder {
        
        SubscriptionModel.Subscriptions.Builder baseBuilder = SubscriptionModel.Subscriptions.newBuilder();
        
        /**
         * Instantiate an empty builder  
         */
        public Builder() {
            
        }

        
        /**
         * Set the productSubscriptionsList parameter in the WS message
         *
         * @param productSubscriptionsList the productSubscriptionsList to set
         * @return ClientSubscriptions.Builder
         */
           
        public Builder setSubscriptionsList(final List<ClientSubscription> productSubscriptionsList) {
            
            // Clears first so this replaces any earlier entries. A null list leaves the
            // subscriptions empty.
            baseBuilder.clearSubscriptions();
            return addSubscriptionsList(productSubscriptionsList);

        }
        
        /**
         * Add a list of Client Subscriptions to the base Subscriptions list
         *
         * @param productSubscriptionsList the productSubscriptionsList to add
         * @return ClientSubscriptions.Builder
         */
           
        public Builder addSubscriptionsList(final List<ClientSubscription> productSubscriptionsList) {
            
            // A null list is ignored. Entries are appended after the existing ones and duplicates
            // are kept. A null element throws NullPointerException.
            if (productSubscriptionsList != null) {
                for (ClientSubscription productSubscription : productSubscriptionsList) {
                    baseBuilder.addSubscriptions(productSubscription.getWrappedMessage());
                }
            }
            
            return this;

        }
        

        /**
         * Build the object 
         * 
         * @return  object from the current state of the builder
         */
        public ClientSubscriptions build() {
            // An IOException while wrapping is swallowed and null is returned instead.
            try {
                return new ClientSubscriptions(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }

    
    }
}
