package com.brametor.client.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Client model object that contains a list of subscriptions 
 * 
 *
 */
public class ClientSubscriptionBundle {

    private final List<ClientSubscription> subscriptions;
    
    /**
     * Constructor
     * @param builder
     */
    private ClientSubscriptionBundle(Builder builder) {
        // Copies the builder's list, so adding to the builder after build() never changes this
        // bundle. The copy is unmodifiable, which lets getSubscriptions() return it directly.
        subscriptions = Collections.unmodifiableList(new ArrayList<ClientSubscription>(builder.subscriptions));
    }
    

    /**
     * The list of subscriptions in the bundle
     *
     * @return the subscriptions
     */
    public List<ClientSubscription> getSubscriptions() {
        return subscriptions;
    }


    /**
     * Convert to a builder from an existing object
     * @return
     */
    public Builder toBuilder() {
        return new Builder(this);
    }
    

    @Override
    public boolean equals(Object obj) {
        // Reflection compares every non-transient field, which here is only the subscriptions
        // list. Two bundles are equal when their lists hold equal elements in the same order.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals. Both use reflection and both exclude transient fields.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
    
    @Override
    public String toString() {
        return "ClientSubscriptionBundle[subscriptions=" + subscriptions + "]";
    }

    
    /**
     * Builder for object
     *
     */
    public static class Builder {

        private List<ClientSubscription> subscriptions = new ArrayList<ClientSubscription>();

        /**
         * Constructor
         */
        public Builder() {
            super();
        }

        
        /**
         * Set the inital state using an existing ClientSubscriptionBundle object
         * @param clientSubscriptionBundle
         */
        private Builder(ClientSubscriptionBundle clientSubscriptionBundle) {
            // Copies into a fresh mutable list because the bundle's own list is unmodifiable and
            // the builder has to add to it.
            this.subscriptions = new ArrayList<ClientSubscription>(clientSubscriptionBundle.getSubscriptions());
        }
        
        /**
         * Add a list of ClientSubscriptions to the bundle
         *
         * @param subscriptions the subscriptions to set
         * 
         * @return Builder
         */
        public Builder addAllSubscriptions(Collection<ClientSubscription> subscriptions) {
            // A null collection throws NullPointerException. Null elements and duplicates are kept
            // as given.
            this.subscriptions.addAll(subscriptions);
            return this;
        }


        /**
         * Add one ClientSubscription to the bundle
         *
         * @param subscription the subscription to add
         * 
         * @return Builder
         */
        public Builder addSubscription(ClientSubscription subscription) {
            // Null and duplicate subscriptions are accepted as they are.
            this.subscriptions.add(subscription);
            return this;
        }
        
        /**
         * Build the object from the current builder
         * 
         * @return ClientSubscriptionBundle object
         */
        public ClientSubscriptionBundle build() {
            return new ClientSubscriptionBundle(this);
        }
    }


}
