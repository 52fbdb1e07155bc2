/*
 * Wraps a SubscriberNetworkIds protobuf message and exposes its entries as
 * ClientSubscriberNetworkId wrappers, built by initializeInternal from wrappedMessage in both
 * constructors. The Builder only appends entries taken from existing wrappers.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientSubscriberNetworkIds extends ClientBaseMessage<SubscriberModel.SubscriberNetworkIds> {

    public ClientSubscriberNetworkIds(SubscriberModel.SubscriberNetworkIds originalMessage) throws IOException
    {
        super(originalMessage);
        this.wrappedMessage = originalMessage;
        
        initializeInternal();
        initializeSerializedMesssage();
    }
    
    /**
     * initializeInternal needs wrappedMessage to be already set by the superclass constructor.
     */
    public ClientSubscriberNetworkIds(byte[] serializedData, PersistableContext context) throws IOException
    {
        super(serializedData, context);
        initializeInternal();
    }

    @Override
    public SubscriberModel.SubscriberNetworkIds parseMessage() throws IOException
    {
        return SubscriberModel.SubscriberNetworkIds.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Package-private and null until initializeInternal replaces it; afterwards it holds one
     * wrapper per protobuf entry, in message order.
     */
    List<ClientSubscriberNetworkId> subscriberNetworkIds = null;
    
    private void initializeInternal() throws IOException {
        subscriberNetworkIds = new ArrayList<ClientSubscriberNetworkId>();

        for(SubscriberModel.SubscriberNetworkId networkId : wrappedMessage.getSubscriberNetworkIdsList())
        {
            subscriberNetworkIds.add(new ClientSubscriberNetworkId(networkId));
        }
    }

    public List<ClientSubscriberNetworkId> getSubscriberNetworkIds()
    {
        // Returns the internal list, so changes to it are not reflected in wrappedMessage.
        return this.subscriberNetworkIds;
    }
    
    public static class Builder {

        SubscriberModel.SubscriberNetworkIds.Builder baseBuilder = SubscriberModel.SubscriberNetworkIds.newBuilder();

        /**
         * The list must not be null. Entries are appended after any added earlier, since this
         * Builder offers no way to clear them.
         */
        public Builder addSubscriberNetworkIdsList(List<ClientSubscriberNetworkId> subscriberNetworkIds) {
            for(ClientSubscriberNetworkId subscriberNetworkId  : subscriberNetworkIds)
            {
                baseBuilder.addSubscriberNetworkIds(subscriberNetworkId.getWrappedMessage());
            }
            
            return this;
        }

        /**
         * Returns null if wrapping the built message throws IOException.
         */
        public ClientSubscriberNetworkIds build() {
            SubscriberModel.SubscriberNetworkIds clientSubscriberNetworkIds = baseBuilder.build();
            try {
                return new ClientSubscriberNetworkIds(clientSubscriberNetworkIds);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
