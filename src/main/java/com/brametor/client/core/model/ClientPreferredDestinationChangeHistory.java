/*
 * Wraps a preferred-destination change history and converts every change entry into a
 * ClientPreferredDestinationChange when the object is built. Those in turn wrap their old and new
 * destinations, so building a history eagerly builds the whole nested tree. Getters then return
 * the prepared list without any further parsing.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel.PreferredDestinationChange;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel.PreferredDestinationChangeHistory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientPreferredDestinationChangeHistory
	extends ClientBaseMessage<SubscriptionHistoryModel.PreferredDestinationChangeHistory> {
	private List<ClientPreferredDestinationChange> preferredDestinationChanges = null;

	/**
	 * Constructor and build immutable object
	 * @param pdch PreferredDestinationChangeHistory
	 * @throws IOException
	 */
	public ClientPreferredDestinationChangeHistory(PreferredDestinationChangeHistory pdch)
		throws IOException {
		super(pdch);
		this.wrappedMessage = pdch;
		initializeInternal();
		initializeSerializedMesssage();
	}

	/**
	 * Constructor
	 * @param data byte[]
	 * @param clientPersister
	 * @throws IOException
	 */
	public ClientPreferredDestinationChangeHistory(byte[] data, PersistableContext clientPersister)
		throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}

	@Override
	public PreferredDestinationChangeHistory parseMessage() throws IOException {
		return (PreferredDestinationChangeHistory.parseDelimitedFrom(
			new ByteArrayInputStream(serializedMessage)));
	}

	private void initializeInternal() throws IOException {
		// A fresh list on each call, filled in message order. A history with no changes gives an
		// empty list, never null.
		preferredDestinationChanges = new ArrayList<ClientPreferredDestinationChange>();
		for (PreferredDestinationChange change : wrappedMessage.getChangesList()) {
			preferredDestinationChanges.add(new ClientPreferredDestinationChange(change));
		}
	}

	/**
	 * Hands back the internal ArrayList itself, so a caller that edits it changes what later calls
	 * return.
	 */
	public List<ClientPreferredDestinationChange> getPreferredDestinationChangesList() {
		return preferredDestinationChanges;
	}

	/**
	 * ClientPreferredDestinationChangeHistory builder static inner class.
	 */
	public static class Builder {

		PreferredDestinationChangeHistory.Builder baseBuilder = PreferredDestinationChangeHistory.newBuilder();

		/**
		 * Returns a {@code ClientPreferredDestinationChangeHistory} built from the parameters previously set.
		 *
		 * @return a {@code ClientPreferredDestinationChangeHistory} built with parameters of this {@code ClientPreferredDestinationChangeHistory.Builder}
		 */
		public ClientPreferredDestinationChangeHistory build() {
			try {
				// No field is set on baseBuilder here, so the built history holds an empty changes
				// list.
				return new ClientPreferredDestinationChangeHistory(baseBuilder.build());
			} catch (IOException e) {
				// Construction failures are swallowed, so callers of build must check for null.
				return null;
			}
		}
	}
}
