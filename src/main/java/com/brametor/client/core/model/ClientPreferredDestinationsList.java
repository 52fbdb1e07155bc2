/*
 * Wraps a list of preferred-destination sets, one set per policy. It converts the whole tree
 * eagerly at construction: each PreferredDestinations becomes a ClientPreferredDestinations, which
 * in turn wraps each of its entries as a ClientPreferredDestination. Reads after construction only
 * return objects that were already built.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.brametor.services.api.subscriber.SubscriptionModel.PreferredDestinations;
import com.brametor.services.api.subscriber.SubscriptionModel.PreferredDestinationsList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientPreferredDestinationsList
	extends ClientBaseMessage<SubscriptionModel.PreferredDestinationsList> {

	private List<ClientPreferredDestinations> preferredDestinationsList;

	/**
	 * Constructor
	 * @param data byte[]
	 * @param clientPersister
	 * @throws IOException
	 */
	public ClientPreferredDestinationsList(byte[] data, PersistableContext clientPersister)
		throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}

	/**
	 * Parses the given bytes rather than serializedMessage; protobuf returns null for an empty
	 * array.
	 */
	public PreferredDestinationsList parseMessage(byte[] data) throws IOException {
		return (PreferredDestinationsList.parseDelimitedFrom(new ByteArrayInputStream(data)));
	}

	/**
	 * Constructor
	 * @param pd PreferredDestinationsList
	 * @throws IOException
	 */
	public ClientPreferredDestinationsList(PreferredDestinationsList pd) throws IOException {
		super(pd);
		this.wrappedMessage = pd;
		// Set before initializeInternal, which walks this message's destinations.
		initializeInternal();
		initializeSerializedMesssage();
	}

	@Override
	protected PreferredDestinationsList parseMessage() throws IOException {
		return (PreferredDestinationsList.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage)));
	}

	private void initializeInternal() throws IOException {
		// Example: a list holding two sets with 3 and 1 destinations creates 2 set wrappers and 4
		// destination wrappers. An empty message gives an empty list.
		preferredDestinationsList = new ArrayList<ClientPreferredDestinations>();
		for (PreferredDestinations destinations : wrappedMessage.getDestinationsList()) {
			preferredDestinationsList.add(new ClientPreferredDestinations(destinations));
		}
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<ClientPreferredDestinations> getPreferredDestinationsList() {
		return preferredDestinationsList;
	}

	/**
	 * ClientPreferredDestinationsList builder static inner class.
	 */
	public static class Builder {

		PreferredDestinationsList.Builder baseBuilder = PreferredDestinationsList.newBuilder();

		/**
		 * Returns a {@code ClientPreferredDestinationsList} built from the parameters previously set.
		 *
		 * @return a {@code ClientPreferredDestinationsList} built with parameters of this {@code ClientPreferredDestinationsList.Builder}
		 */
		public ClientPreferredDestinationsList build() {
			try {
				return new ClientPreferredDestinationsList(baseBuilder.build());
			} catch (IOException e) {
				// An IOException during construction turns into a null result here, not an
				// exception.
				return null;
			}
		}
	}
}
