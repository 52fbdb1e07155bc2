/*
 * Wraps a OneTimePasswordResponse protocol message and turns its optional failure type into a
 * client enum. An instance is built either from stored delimited bytes with a persistence context,
 * or from a message; on the message path initializeSerializedMesssage runs afterwards.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientOneTimePasswordFailureType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientOneTimePasswordResponse extends ClientBaseMessage<SubscriberModel.OneTimePasswordResponse>  {

	public ClientOneTimePasswordResponse(byte[] serializedMessage,
			PersistableContext context) {
		super(serializedMessage, context);
	}
	
	@Override
	protected SubscriberModel.OneTimePasswordResponse parseMessage() throws IOException {
		return SubscriberModel.OneTimePasswordResponse
				.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}
	
	public ClientOneTimePasswordResponse(SubscriberModel.OneTimePasswordResponse wrappedMessage) throws IOException {
		super(wrappedMessage);
		this.wrappedMessage = wrappedMessage;

		initializeSerializedMesssage();
	}
	
	public ClientOneTimePasswordFailureType getFailureType() {
		// A missing failure type returns null, which lets callers tell it apart from any mapped
		// value.
		if (wrappedMessage.hasFailureType()) {
			return ClientOneTimePasswordFailureType.fromServerModel(wrappedMessage.getFailureType());
		} else {
			return null;
		}
	}
}
