/*
 * Wraps a PortCarrierField protobuf message that describes one carrier form field by its name,
 * validation regex, length bounds, type and required flag. It is built either from a message,
 * which it also serializes, or from a buffer with a PersistableContext. Each getter reads the
 * wrapped message when called and returns null for an unset optional field.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierField;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPortCarrierField extends ClientBaseMessage<PortCarrierField> {

    public ClientPortCarrierField(byte[] buffer, PersistableContext pc) throws IOException {
        super(buffer, pc);
        initializeInternal();
    }

    /**
     * Parses one length-delimited PortCarrierField from the given bytes, separate from this
     * instance's own serializedMessage.
     */
    public PortCarrierField parseMessage(byte[] buffer) throws IOException {
        return PortCarrierField.parseDelimitedFrom(new ByteArrayInputStream(buffer));
    }

    public ClientPortCarrierField(PortCarrierField pcf) throws IOException {
        super(pcf);
        wrappedMessage = pcf;
        initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected PortCarrierField parseMessage() throws IOException {
        return PortCarrierField.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public String getName() {
    	return wrappedMessage.hasName() ? wrappedMessage.getName() : null;
    }
    
    public String getRegex() {
    	return wrappedMessage.hasRegex() ? wrappedMessage.getRegex() : null;
    }

    /**
     * Both length bounds come back as strings exactly as stored; no numeric parsing happens here.
     */
    public String getMaxLength() {
    	return wrappedMessage.hasMaxLength() ? wrappedMessage.getMaxLength() : null;
    }
    
    public String getMinLength() {
    	return wrappedMessage.hasMinLength() ? wrappedMessage.getMinLength() : null;
    }

    public ClientFieldType getClientFieldType() {
    	return wrappedMessage.hasType() ? ClientFieldType.fromServerModel(wrappedMessage.getType()) : null;
    }
    
    /**
     * Unlike the other getters this returns a primitive, so an unset flag reads as false rather
     * than null.
     */
    public boolean isRequired() {
    	return wrappedMessage.hasRequired() ? wrappedMessage.getRequired() : false;
    }
    
    private void initializeInternal() throws IOException {
    }
}
