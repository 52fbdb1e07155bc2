/*
 * Wraps a protobuf SyncResourceItems message for the client, built either from length-delimited
 * bytes plus a persistence context or from an already parsed message. Both constructors then turn
 * each protobuf resource item into a ClientResourceItem, in message order, and keep them as a
 * read-only list. The message constructor also fills in the serialized form afterwards.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberClientExchangeModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientSyncResourceItems extends ClientBaseMessage<SubscriberClientExchangeModel.SyncResourceItems> {
    List<ClientResourceItem> items;

    public ClientSyncResourceItems(byte[] serializedMessage, PersistableContext config)
            throws IOException {
        super(serializedMessage, config);
        initializeInternal();
    }

    /**
     * Parse the serialized message and return the protobuf message
     */
    @Override
    protected SubscriberClientExchangeModel.SyncResourceItems parseMessage() throws IOException {
        // The bytes must carry a varint length prefix before the message, as parseDelimitedFrom
        // expects.
        return SubscriberClientExchangeModel.SyncResourceItems.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public ClientSyncResourceItems(SubscriberClientExchangeModel.SyncResourceItems message) throws IOException {
        super(message);
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Reads wrappedMessage, so it only works after the super constructor has set it. An empty item
     * list gives an empty list, not null.
     */
    private void initializeInternal() throws IOException {
        ArrayList<ClientResourceItem> itemsBuffer = new ArrayList<ClientResourceItem>();
        for( SubscriberClientExchangeModel.ResourceItem item : wrappedMessage.getItemsList()){
            itemsBuffer.add(new ClientResourceItem(item));
        }
        items = Collections.unmodifiableList(itemsBuffer);
    }

    /**
     * Returns null when the sync type field is unset, rather than the protobuf default.
     */
    ClientResourceSyncType getSyncType(){
        if( wrappedMessage.hasSyncType() ) {
            return ClientResourceSyncType.fromServerModel(wrappedMessage.getSyncType());
        }
        return null;
    }

    List<ClientResourceItem> getItems(){
        return items;
    }
}
