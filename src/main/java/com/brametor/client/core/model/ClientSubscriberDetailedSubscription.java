/*
 * Wraps a SubscriberDetailedProductSubscription protobuf message, which pairs a product
 * subscription with its detail status and an optional expiry time. The nested Builder creates such
 * messages from client wrapper types. Reads convert nested fields into client types on each call,
 * and the Builder's setters clear a field when given null.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientSubscriptionDetailStatus;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSubscriberDetailedSubscription extends ClientBaseMessage<SubscriptionModel.SubscriberDetailedProductSubscription> {

    public ClientSubscriberDetailedSubscription(byte[] serializedData, PersistableContext context) throws IOException
    {
        super(serializedData, context);
        initializeInternal();
    }

    // Parses the stored serialized message; the argument is not used.
    public SubscriptionModel.SubscriberDetailedProductSubscription parseMessage(byte[] bytes) throws IOException
    {
        return SubscriptionModel.SubscriberDetailedProductSubscription.parseDelimitedFrom(new ByteArrayInputStream(bytes));
    }
    
    public ClientSubscriberDetailedSubscription(SubscriptionModel.SubscriberDetailedProductSubscription originalMessage) throws IOException
    {
        super(originalMessage);
        this.wrappedMessage = originalMessage;
        
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Expects the length-delimited protobuf form, with a varint length prefix before the message
     * bytes.
     */
    @Override
    protected SubscriptionModel.SubscriberDetailedProductSubscription parseMessage() throws IOException
    {
        return SubscriptionModel.SubscriberDetailedProductSubscription.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    /**
     * Builds a fresh ClientSubscription on every call. If the field is unset, protobuf supplies
     * the default empty message, so a wrapper is still returned; null comes back only when
     * wrapping throws IOException.
     */
    public ClientSubscription getSubscription() {
        try {
            return new ClientSubscription(wrappedMessage.getSubscription());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Has no presence check, so an unset status reaches fromServerModel as the protobuf enum
     * default.
     */
    public ClientSubscriptionDetailStatus getSubscriptionStatus() {
        return ClientSubscriptionDetailStatus.fromServerModel(wrappedMessage.getSubscriptionStatus());
    }
    
    public Long getExpiryUtcTimestamp() {
        if (wrappedMessage.hasExpiryUtcTimestamp()) {
            return wrappedMessage.getExpiryUtcTimestamp();
        }
        return null;
    }
    
    private void initializeInternal() throws IOException
    {
    }

    /**
     * Each setter returns this for chaining and maps null to clearing the field, so setting null
     * after a value removes that value from the built message.
     */
    public static class Builder {

        private SubscriptionModel.SubscriberDetailedProductSubscription.Builder baseBuilder = SubscriptionModel.SubscriberDetailedProductSubscription.newBuilder();

        public Builder setSubscription(ClientSubscription subscription) {
            if (subscription==null) {
                baseBuilder.clearSubscription();
            } else {
                baseBuilder.setSubscription(subscription.getWrappedMessage());
            }
            return this;
        }

        public Builder setSubscriptionstatus(ClientSubscriptionDetailStatus subscriptionStatus) {
            if (subscriptionStatus==null) {
                baseBuilder.clearSubscriptionStatus();
            } else {
                baseBuilder.setSubscriptionStatus(subscriptionStatus.toServerModel());
            }
            return this;
        }
        
        public Builder setExpiryUtcTimestamp(Long expiryUtcTimestamp) {
            if (expiryUtcTimestamp == null) {
                baseBuilder.clearExpiryUtcTimestamp();
            } else {
                baseBuilder.setExpiryUtcTimestamp(expiryUtcTimestamp);
            }
            return this;
        }

        /**
         * Returns null instead of propagating when the wrapper constructor throws IOException.
         * build may be called again, because baseBuilder keeps its values.
         */
        public ClientSubscriberDetailedSubscription build() {
            SubscriptionModel.SubscriberDetailedProductSubscription subscription = baseBuilder.build();
            try {
                return new ClientSubscriberDetailedSubscription(subscription);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
