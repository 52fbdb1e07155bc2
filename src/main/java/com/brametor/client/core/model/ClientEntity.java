/*
 * Wraps a response Entity protobuf message and exposes its object name and id as nullable strings.
 * It is built either from delimited bytes with a persistence context or from a parsed message,
 * after which the serialized bytes are generated.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.response.ResponseModel.Entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientEntity extends ClientBaseMessage<Entity> {

	public ClientEntity(byte[] serializedMessage, PersistableContext persistedContext) throws IOException
    {
        super(serializedMessage, persistedContext);
        this.initializeInternal();
    }
    
	/**
	 * Decodes one length-prefixed Entity from the bytes passed in, not from the serializedMessage
	 * field that the no-argument override reads.
	 */
	public Entity parseMessage(byte[] bytes) throws IOException 
	{
		// Parses the stored message; the argument is not used
		return Entity.parseDelimitedFrom(new ByteArrayInputStream(bytes));
	}

	    
    public ClientEntity(Entity msg) throws IOException {
	
        super(msg);
        this.wrappedMessage = msg;
        this.initializeInternal();
        this.initializeSerializedMesssage();
    }

    private void initializeInternal() throws IOException {
	
    }
    
	@Override
	protected Entity parseMessage() throws IOException {
		return Entity.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}

	/**
	 * Returns null when the name is unset, so a missing name and an explicitly empty one stay
	 * distinct.
	 */
	public String getObjectName() {
		if (wrappedMessage.hasObjectName()) {
			return wrappedMessage.getObjectName();
		} else {
			return null;
		}
	}

	public String getId() {
		if (wrappedMessage.hasId()) {
			return wrappedMessage.getId();
		} else {
			return null;
		}
	}
	

}
