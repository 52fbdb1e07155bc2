package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.client.security.ClientSecurityModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientChangeRole extends ClientBaseMessage<ClientSecurityModel.ChangeRole> {
	
	
	/**
	 * Constructor to create the Message from a byte array
	 * @param serializedMessage
	 * @param context Used for persistence
	 * @throws IOException
	 */
	public ClientChangeRole(byte[] serializedMessage, PersistableContext context) throws IOException {
		super(serializedMessage, context);
		initializeInternal();
	}

	/**
	 * Gets the model object from the stored serialized message
	 * 
	 * @throws IOException
	 */
	public ClientSecurityModel.ChangeRole parseMessage(byte[] bytes) throws IOException {
		return ClientSecurityModel.ChangeRole.parseDelimitedFrom(new ByteArrayInputStream(bytes));
	}
	
	/**
	 * Creates a message from a ChangeRole object
	 * @param changeRole
	 * @throws IOException
	 */
	public ClientChangeRole(ClientSecurityModel.ChangeRole changeRole) throws IOException {
		super(changeRole);
		this.wrappedMessage = changeRole;
		
		initializeInternal();
		
		// The serialized form is produced last, from the message assigned above.
		initializeSerializedMesssage();
	}
	
	/**
	 * Creates a Message from a target role
	 * @throws IOException
	 */
	public ClientChangeRole(String targetRole) throws IOException {
		// Builds a ChangeRole with only the target role set. A null targetRole makes the protobuf
		// builder throw NullPointerException.
		this(ClientSecurityModel.ChangeRole.newBuilder()
					.setTargetRole(targetRole)
					.build());
	}
	
	@Override
	protected ClientSecurityModel.ChangeRole parseMessage() throws IOException {
		// Reads a length-delimited message; empty bytes yield null from protobuf.
		return ClientSecurityModel.ChangeRole.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}
	
	/**
	 * Gets the protocol role to switch this client to
	 * 
	 * @return
	 */
	public String getTargetRole() {
		// Returns null, not the protobuf empty string, when no target role was set.
		if (wrappedMessage.hasTargetRole()) {
			return wrappedMessage.getTargetRole();
		}
		else {
			return null;
		}
	}

	private void initializeInternal() throws IOException {
	}

}
