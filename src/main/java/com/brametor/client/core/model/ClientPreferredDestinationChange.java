/*
 * Wraps one entry of preferred-destination history: who made the change, when, and the destination
 * before and after. Both destinations are wrapped into ClientPreferredDestination objects once, at
 * construction, and the getters then hand back those cached wrappers.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel.PreferredDestinationChange;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPreferredDestinationChange
	extends ClientBaseMessage<SubscriptionHistoryModel.PreferredDestinationChange> {
	private ClientPreferredDestination oldValue = null;
	private ClientPreferredDestination newValue = null;

	/**
	 * Constructor and build immutable object
	 * @param pdc PreferredDestinationChange
	 * @throws IOException
	 */
	ClientPreferredDestinationChange(PreferredDestinationChange pdc) throws IOException {
		super(pdc);
		// initializeInternal reads wrappedMessage, so it must be set first.
		this.wrappedMessage = pdc;
		initializeInternal();
		initializeSerializedMesssage();
	}

	/**
	 * Constructor
	 * @param data byte[]
	 * @param clientPersister
	 * @throws IOException
	 */
	public ClientPreferredDestinationChange(byte[] data,
											PersistableContext clientPersister) throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}

	@Override
	protected PreferredDestinationChange parseMessage() throws IOException {
		return (PreferredDestinationChange.parseDelimitedFrom(
			new ByteArrayInputStream(serializedMessage)));
	}

	private void initializeInternal() throws IOException {
		// oldValue stays null when the entry has none. newValue is always built: if the field is
		// unset, protobuf returns a default message, and every nullable getter on that wrapper
		// then returns null.
		oldValue = !wrappedMessage.hasOldValue() ? null : new ClientPreferredDestination(
			wrappedMessage.getOldValue());
		newValue = new ClientPreferredDestination(wrappedMessage.getNewValue());
	}

	public String getLastUpdateBy() {
		if (wrappedMessage.hasLastUpdateBy()) {
			return wrappedMessage.getLastUpdateBy();
		}

		return null;
	}

	/**
	 * Null when the change had no previous destination, for example when one is first added.
	 */
	public ClientPreferredDestination getOldValue() {
		return oldValue;
	}

	public ClientPreferredDestination getNewValue() {
		return newValue;
	}

	public Long getUtcTimestamp() {
		if (wrappedMessage.hasUtcTimestamp()) {
			return wrappedMessage.getUtcTimestamp();
		}

		return null;
	}
}
