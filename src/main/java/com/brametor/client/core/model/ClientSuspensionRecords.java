package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Object for a list of Suspension objects.
 *
 */
public class ClientSuspensionRecords extends ClientBaseMessage<SubscriberModel.SuspensionRecords> {

    List<ClientSuspensionRecord> records = null;

    /**
     * Constructor: initialize using serialized message data
     * 
     * @param serializedServiceRequest serialized message data
     */
    public ClientSuspensionRecords(byte[] serializedServiceRequest, PersistableContext context) throws IOException {
        super(serializedServiceRequest, context);
        initializeInternal();
    }

    /**
     * Constructor: initialize using wrapped object
     * 
     * @param wrappedMessage the wrapped message
     */
    public ClientSuspensionRecords(SubscriberModel.SuspensionRecords wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Initialize the internal data structure
     * 
     * @throws IOException
     */
    private void initializeInternal() throws IOException {

        // Keeps message order. A message with no records gives an empty list, not null.
        List<ClientSuspensionRecord> list = new ArrayList<ClientSuspensionRecord>();
        for (SubscriberModel.SuspensionRecord state : wrappedMessage.getRecordsList()) {
            list.add(new ClientSuspensionRecord(state));
        }
        // Add or remove on the returned list throws UnsupportedOperationException.
        this.records = Collections.unmodifiableList(list);
    }

    /**
     * Constructs the wrapped message from the serialized data.
     * 
     */
    @Override
    protected SubscriberModel.SuspensionRecords parseMessage() throws IOException {
        // Expects length-prefixed bytes written in the delimited form.
        return SubscriberModel.SuspensionRecords.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }


    /**
     * List of suspension records
     *
     * @return the unmodifiable list of suspension records
     */
    public List<ClientSuspensionRecord> getRecords() {
        return records;
    }

}
