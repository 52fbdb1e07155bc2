/*
 * Wraps a PortCarrierItem protobuf message describing one carrier by its id, name, carrier type
 * and the fields that must be filled in for it. initializeInternal converts the required fields
 * once into ClientPortCarrierField wrappers, and getPortCarrierFields returns that stored list.
 * ClientPortCarrierSelection creates one of these for each carrier in its list.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierField;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientPortCarrierItem extends ClientBaseMessage<PortCarrierItem> {

    /**
     * Set by initializeInternal from either constructor: it is unmodifiable when the message has
     * fields and a new empty ArrayList otherwise.
     */
    List<ClientPortCarrierField> portCarrierFields = null;

    public ClientPortCarrierItem(PortCarrierItem pc) throws IOException {
        super(pc);
        wrappedMessage = pc;
        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientPortCarrierItem(byte[] buffer, PersistableContext pc) throws IOException {
        super(buffer, pc);
        initializeInternal();
    }

    public PortCarrierItem parseMessage(byte[] buffer) throws IOException {
        return PortCarrierItem.parseDelimitedFrom(new ByteArrayInputStream(buffer));
    }

    /**
     * Each required field is wrapped through the message constructor, which also serializes it; an
     * IOException from any one of them stops construction of this item.
     */
    private void initializeInternal() throws IOException {
        List<PortCarrierField> fieldsList = wrappedMessage.getRequiredFieldsList();
        
        if (fieldsList != null) {
            if (fieldsList.size() > 0) {
                List<ClientPortCarrierField> _temp = new ArrayList<ClientPortCarrierField>();
                for (PortCarrierField cpc : fieldsList) {
                    _temp.add(new ClientPortCarrierField(cpc));
                }
                portCarrierFields = Collections.unmodifiableList(_temp);
            } else {
                portCarrierFields = new ArrayList<ClientPortCarrierField>();
            }
        } else {
            portCarrierFields = new ArrayList<ClientPortCarrierField>();
        }
    }

    @Override
    protected PortCarrierItem parseMessage() throws IOException {
        return PortCarrierItem.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    public String getId() {
    	return wrappedMessage.hasId() ? wrappedMessage.getId() : null;
    }
    
    public String getName() {
    	return wrappedMessage.hasName() ? wrappedMessage.getName() : null;
    }
    
    /**
     * Returns null when the type is unset; a set type with no client constant throws
     * IllegalArgumentException from fromServerModel.
     */
    public ClientPortCarrierType getPortCarrierType() {
    	return wrappedMessage.hasPortCarrierType() ? ClientPortCarrierType.fromServerModel(wrappedMessage.getPortCarrierType()) : null;
    }
    
    /**
     * Gives the server enum constant's name, so it also works for a type that fromServerModel
     * would reject.
     */
    public String getPortCarrierTypeName() {
    	return wrappedMessage.hasPortCarrierType() ? wrappedMessage.getPortCarrierType().name() : null;
    }

    public List<ClientPortCarrierField> getPortCarrierFields() {
        return portCarrierFields;
    }
}
