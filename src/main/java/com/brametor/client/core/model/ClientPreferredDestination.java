/*
 * Wraps one preferred-destination protobuf message for client code, built either from delimited
 * serialized bytes with a persistence context or from a message already in hand. Each optional
 * field is read through a has-check, so an absent value comes back as null rather than a protobuf
 * default, and the instance always reports itself as encrypted.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.brametor.services.api.subscriber.SubscriptionModel.PreferredDestination;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPreferredDestination
	extends ClientBaseMessage<SubscriptionModel.PreferredDestination> {

	/**
	 * Constructor
	 * @param data byte[]
	 * @param clientPersister
	 * @throws IOException
	 */
	public ClientPreferredDestination(byte[] data,
									  PersistableContext clientPersister) throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}

	/**
	 * Parses the supplied bytes, not the stored serializedMessage; with protobuf's
	 * parseDelimitedFrom an empty array yields null instead of throwing.
	 */
	public PreferredDestination parseMessage(byte[] data) throws IOException {
		return (PreferredDestination.parseDelimitedFrom(
			new ByteArrayInputStream(data)));
	}

	/**
	 * Constructor
	 * @param pd PreferredDestination
	 * @throws IOException
	 */
	public ClientPreferredDestination(PreferredDestination pd) throws IOException {
		super(pd);
		// Assigned before the next two calls because both of them read wrappedMessage.
		this.wrappedMessage = pd;
		initializeInternal();
		initializeSerializedMesssage();
	}

	@Override
	protected PreferredDestination parseMessage() throws IOException {
		return (PreferredDestination.parseDelimitedFrom(
			new ByteArrayInputStream(serializedMessage)));
	}

	public String getValue() {
		if (wrappedMessage.hasValue()) {
			return wrappedMessage.getValue();
		}

		return null;
	}

	public String getLastUpdatedBy() {
		if (wrappedMessage.hasLastUpdateBy()) {
			return wrappedMessage.getLastUpdateBy();
		}

		return null;
	}

	/**
	 * An unset index returns null, not 0, so a caller can tell "no position" apart from the first
	 * position.
	 */
	public Integer getIndex() {
		if (wrappedMessage.hasIndex()) {
			return wrappedMessage.getIndex();
		}

		return null;
	}

	public Long getUtcTimestamp() {
		if (wrappedMessage.hasUtcTimestamp()) {
			return wrappedMessage.getUtcTimestamp();
		}

		return null;
	}

	/**
	 * Unlike the other getters this returns a primitive, so an unset flag and an explicit false
	 * both read as false.
	 */
	public boolean isUsed() {
		if (wrappedMessage.hasIsUsed()) {
			return wrappedMessage.getIsUsed();
		}

		return false;
	}

	private void initializeInternal() throws IOException {
	}

	/**
	 * Return true if the instance data is encrypted or false otherwise
	 *
	 * @return boolean
     */
	@Override
	public boolean isEncrypted() {
		// Answers true for every instance, whatever the message holds.
		return true;
	}
}
