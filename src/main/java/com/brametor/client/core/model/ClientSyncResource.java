package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberClientExchangeModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A synchronize account plan service resource unit that a subscriber assigned
 *
 */
public class ClientSyncResource extends ClientBaseMessage<SubscriberClientExchangeModel.SyncResource> {

    private List<ClientSyncResourceItems> items;

    /**
     * Constructor
     * 
     * @param serializedMessage serialized message
     * @throws IOException
     */
    public ClientSyncResource(byte[] serializedMessage, PersistableContext context) throws IOException {
        super(serializedMessage, context);
        initializeInternal();
    }
    
    /**
     * Constructs the wrapped message from the serialized data.
     */
    @Override
    protected SubscriberClientExchangeModel.SyncResource parseMessage() throws IOException {
        // Expects length-prefixed bytes written in the delimited form.
        return SubscriberClientExchangeModel.SyncResource.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }


    /**
     * @param wrappedMessage
     * @throws IOException 
     */
    public ClientSyncResource(SubscriberClientExchangeModel.SyncResource wrappedMessage) throws IOException {
        super(wrappedMessage);
        initializeInternal();
        initializeSerializedMesssage();
    }
    
    /**
     * Initializes the data inside the object
     */
    private void initializeInternal() throws IOException {

        // Keeps message order. A message with no items gives an empty list, not null.
        List<ClientSyncResourceItems> itemsList = new ArrayList<ClientSyncResourceItems>();

        for (SubscriberClientExchangeModel.SyncResourceItems item : this.wrappedMessage.getItemsList()) {
                itemsList.add(new ClientSyncResourceItems(item));
        }
        // Wrapped as unmodifiable, so callers cannot change the held list.
        this.items = Collections.unmodifiableList(itemsList);

    }

    /**
     * The list of items of a sync resource
     *
     * @return the unmodifiable list of items
     */
    List<ClientSyncResourceItems> getItems(){
        // Package-private, so only classes in this package can read the items.
        return items;
    }


 
}
