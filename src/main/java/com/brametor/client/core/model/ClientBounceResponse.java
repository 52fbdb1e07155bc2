package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.auth.AuthModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Wraps an AuthModel.BounceResponse. String fields that are unset come back as null, not the
 * protobuf empty-string default.
 */
public class ClientBounceResponse extends ClientBaseMessage<AuthModel.BounceResponse> {
	
	
	/**
	 * Constructor to create the Message from a byte array
	 * @param serializedMessage
	 * @param context Used for persistence
	 * @throws IOException
	 */
	public ClientBounceResponse(byte[] serializedMessage, PersistableContext context) throws IOException {
		super(serializedMessage, context);
		initializeInternal();
	}

	/**
	 * Gets a bounce request model object from the stored serialized message
	 * 
	 * @throws IOException
	 */
	public AuthModel.BounceRequest parseMessage(byte[] bytes) throws IOException {
		return AuthModel.BounceRequest.parseDelimitedFrom(new ByteArrayInputStream(bytes));
	}
	
	/**
	 * Creates a message from a BounceResponse object
	 * @param bounceResponse
	 * @throws IOException
	 */
	public ClientBounceResponse(AuthModel.BounceResponse bounceResponse) throws IOException {
		super(bounceResponse);
		this.wrappedMessage = bounceResponse;
		
		initializeInternal();
		
		initializeSerializedMesssage();
	}
	
	@Override
	protected AuthModel.BounceResponse parseMessage() throws IOException {
		// Expects a length-delimited message. Protobuf returns null here when the bytes are empty,
		// which leaves no wrapped message.
		return AuthModel.BounceResponse.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}
	
	/**
	 * Gets the gateway url for the authentication process
	 * 
	 * @return
	 */
	public String getGatewayUrl() {
		if (wrappedMessage.hasGatewayUrl()) {
			return wrappedMessage.getGatewayUrl();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Gets the payload of the bounce response
	 * 
	 * @return
	 */
	public String getPayload() {
		if (wrappedMessage.hasPayload()) {
			return wrappedMessage.getPayload();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Gets the bounce method to use when bounce-ing to the gateway
	 * 
	 * @return
	 */
	public ClientBounceMethod getBounceMethod() {
		// Unlike the string getters, there is no presence check here, so an unset field passes the
		// protobuf default value to fromServerModel.
		return ClientBounceMethod.fromServerModel(wrappedMessage.getBounceMethod());
	}

	private void initializeInternal() throws IOException {
	}

	@Override
	public boolean isEncrypted() {
		// Every bounce response reports itself as encrypted, whatever its contents.
		return true;
	}
	
}
