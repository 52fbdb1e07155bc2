/*
 * Wraps a PortCarrierSelection protobuf message that holds a list of carriers, and exposes them as
 * ClientPortCarrierItem wrappers. Both constructors run initializeInternal to build that list
 * once, then initializeSerializedMesssage. Each item wrapper builds its own field list in turn, so
 * constructing a selection converts the whole carrier tree up front.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierItem;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierSelection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientPortCarrierSelection extends ClientBaseMessage<PortCarrierSelection> {

    List<ClientPortCarrierItem> portCarrierItems = null;

    public ClientPortCarrierSelection(PortCarrierSelection pc) throws IOException {
        super(pc);
        wrappedMessage = pc;
        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientPortCarrierSelection(byte[] buffer, PersistableContext pc) throws IOException {
        super(buffer, pc);
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Wraps carriers in message order. A non-empty list becomes unmodifiable and an empty one
     * becomes a new empty ArrayList, so getPortCarrierItems does not return null after
     * construction.
     */
    private void initializeInternal() throws IOException {
        List<PortCarrierItem> carriersList = wrappedMessage.getCarriersList();
        
        if (carriersList != null) {
            if (carriersList.size() > 0) {
                List<ClientPortCarrierItem> _temp = new ArrayList<ClientPortCarrierItem>();
                for (PortCarrierItem cpc : carriersList) {
                    _temp.add(new ClientPortCarrierItem(cpc));
                }
                portCarrierItems = Collections.unmodifiableList(_temp);
            } else {
                portCarrierItems = new ArrayList<ClientPortCarrierItem>();
            }
        } else {
            portCarrierItems = new ArrayList<ClientPortCarrierItem>();
        }
    }

    /**
     * Parses one length-delimited PortCarrierSelection from the given bytes without touching this
     * instance's state.
     */
    public PortCarrierSelection parseMessage(byte[] buffer) throws IOException {
        return PortCarrierSelection.parseDelimitedFrom(new ByteArrayInputStream(buffer));
    }

    @Override
    protected PortCarrierSelection parseMessage() throws IOException {
        return PortCarrierSelection.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public List<ClientPortCarrierItem> getPortCarrierItems() {
        return portCarrierItems;
    }

}
