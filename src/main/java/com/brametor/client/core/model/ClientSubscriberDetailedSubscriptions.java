/*
 * Wraps a SubscriberDetailedProductSubscriptions protobuf list message and exposes its entries as
 * ClientSubscriberDetailedSubscription wrappers. Both constructors end in initializeInternal,
 * which builds the wrapper list from wrappedMessage, so the list mirrors the message's entries in
 * order at construction time. The Builder collects entries from existing wrappers and produces a
 * new wrapped instance.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientSubscriberDetailedSubscriptions extends ClientBaseMessage<SubscriptionModel.SubscriberDetailedProductSubscriptions> {

    /**
     * initializeInternal reads wrappedMessage, so the superclass constructor must have set it by
     * this point or the loop fails.
     */
    public ClientSubscriberDetailedSubscriptions(byte[] serializedData, PersistableContext context) throws IOException
    {
        super(serializedData, context);
        initializeInternal();
    }

    // Parses the stored serialized message; the argument is not used.
    public SubscriptionModel.SubscriberDetailedProductSubscriptions parseMessage(byte[] bytes) throws IOException
    {
        return SubscriptionModel.SubscriberDetailedProductSubscriptions.parseDelimitedFrom(new ByteArrayInputStream(bytes));
    }
    
    public ClientSubscriberDetailedSubscriptions(SubscriptionModel.SubscriberDetailedProductSubscriptions originalMessage) throws IOException
    {
        super(originalMessage);
        this.wrappedMessage = originalMessage;
        
        initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected SubscriptionModel.SubscriberDetailedProductSubscriptions parseMessage() throws IOException
    {
        return SubscriptionModel.SubscriberDetailedProductSubscriptions.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    /**
     * Filled once per construction and kept separate from wrappedMessage, so edits to this list
     * change neither the message nor its serialized form.
     */
    private List<ClientSubscriberDetailedSubscription> subscriberDetailedSubscriptions;

    /**
     * Wraps each protobuf entry in a new ClientSubscriberDetailedSubscription; an IOException from
     * any entry's wrapper aborts construction of this whole object.
     */
    private void initializeInternal() throws IOException
    {
        this.subscriberDetailedSubscriptions = new ArrayList<ClientSubscriberDetailedSubscription>();
        
        for(SubscriptionModel.SubscriberDetailedProductSubscription subscription: wrappedMessage.getSubscriptionsList())
        {
            subscriberDetailedSubscriptions.add(new ClientSubscriberDetailedSubscription(subscription));
        }
    }

    /**
     * @return the subscriberDetailedSubscriptions
     */
    public List<ClientSubscriberDetailedSubscription> getSubscriberDetailedSubscriptionsList() {
        // Returns the internal list itself, not a copy.
        return subscriberDetailedSubscriptions;
    }

    public static class Builder {

        SubscriptionModel.SubscriberDetailedProductSubscriptions.Builder baseBuilder = SubscriptionModel.SubscriberDetailedProductSubscriptions.newBuilder();

        /**
         * Replaces rather than appends, because existing entries are cleared first. For example,
         * add [a, b] then set [c] builds [c], while add [a] then add [b] builds [a, b].
         */
        public Builder setSubscriberDetailedSubscriptionsList(List<ClientSubscriberDetailedSubscription> subscriberDetailedSubscriptionsList) {
            baseBuilder.clearSubscriptions();
            return addSubscriberDetailedSubscriptionsList(subscriberDetailedSubscriptionsList);
        }

        /**
         * A null list is ignored, but each element must be non-null because its wrapped message is
         * read.
         */
        public Builder addSubscriberDetailedSubscriptionsList(List<ClientSubscriberDetailedSubscription> subscriberDetailedSubscriptionsList) {
            if (subscriberDetailedSubscriptionsList != null) {
                for (ClientSubscriberDetailedSubscription subscriberDetailedSubscription : subscriberDetailedSubscriptionsList) {
                    baseBuilder.addSubscriptions(subscriberDetailedSubscription.getWrappedMessage());
                }
            }
            return this;
        }

        public ClientSubscriberDetailedSubscriptions build() {
            SubscriptionModel.SubscriberDetailedProductSubscriptions subscriberDetailedSubscription = baseBuilder.build();
            try {
                return new ClientSubscriberDetailedSubscriptions(subscriberDetailedSubscription);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
