package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.util.ClientResource;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.brametor.services.api.subscriber.SubscriptionModel.PreferredDestination;
import com.brametor.services.api.subscriber.SubscriptionModel.PreferredDestinations;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Destinations grouped under one policy. As a ClientResource, its id is the policy id.
 */
public class ClientPreferredDestinations
	extends ClientBaseMessage<SubscriptionModel.PreferredDestinations>
	implements ClientResource {

	private List<ClientPreferredDestination> preferredDestinations;

	/**
	 * Constructor
	 * @param data byte[]
	 * @param clientPersister
	 * @throws IOException
	 */
	public ClientPreferredDestinations(byte[] data, PersistableContext clientPersister)
		throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}

	public PreferredDestinations parseMessage(byte[] data) throws IOException {
		return (PreferredDestinations.parseDelimitedFrom(new ByteArrayInputStream(data)));
	}

	/**
	 * Constructor
	 * @param pd PreferredDestinations
	 * @throws IOException
	 */
	public ClientPreferredDestinations(PreferredDestinations pd) throws IOException {
		super(pd);
		this.wrappedMessage = pd;
		initializeInternal();
		initializeSerializedMesssage();
	}

	@Override
	protected PreferredDestinations parseMessage() throws IOException {
		return (PreferredDestinations.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage)));
	}

	private void initializeInternal() throws IOException {
		// Rebuilt by each constructor in the message's order. No destinations gives an empty list.
		preferredDestinations = new ArrayList<ClientPreferredDestination>();
		for (PreferredDestination destination : wrappedMessage.getDestinationList()) {
			preferredDestinations.add(new ClientPreferredDestination(destination));
		}
	}

	public String getPolicyId() {
		if (wrappedMessage.hasPolicyId()) {
			return wrappedMessage.getPolicyId();
		}

		return null;
	}

	public String getSubscriberNetworkId() {
		if (wrappedMessage.hasSubscriberNetworkId()) {
			return wrappedMessage.getSubscriberNetworkId();
		}

		return null;
	}

	@Override
	public String getId() {
		// An instance without a policy id has a null id.
		return getPolicyId();
	}

	@Override
	public Long getUtcTimestamp() {
		if (wrappedMessage.hasUtcTimestamp()) {
			return wrappedMessage.getUtcTimestamp();
		}

		return null;
	}

	public String getLastUpdatedBy() {
		if (wrappedMessage.hasLastUpdateBy()) {
			return wrappedMessage.getLastUpdateBy();
		}

		return null;
	}

	public List<ClientPreferredDestination> getPreferredDestinationList() {
		// Returns the internal mutable list, not a copy.
		return preferredDestinations;
	}

	/**
	 * ClientPreferredDestinations builder static inner class.
	 */
	public static class Builder {

		/**
		 * Only the policy id can be set, so destinations built here are always empty.
		 */
		PreferredDestinations.Builder baseBuilder = PreferredDestinations.newBuilder();

		/**
		 * Returns a {@code ClientPreferredDestinations} built from the parameters previously set.
		 *
		 * @return a {@code ClientPreferredDestinations} built with parameters of this {@code ClientPreferredDestinations.Builder}
		 */
		public ClientPreferredDestinations build() {
			try {
				// Null on IOException, so callers must check.
				return new ClientPreferredDestinations(baseBuilder.build());
			} catch (IOException e) {
				return null;
			}
		}

		/**
		 * Sets the {@code policyId} and returns a reference to this Builder so that the methods can be chained together.
		 *
		 * @param policyId the {@code policyId} to set
		 * @return a reference to this Builder
		 */
		public ClientPreferredDestinations.Builder setPolicyId(String policyId) {
			// There is no null check here. Null reaches the protobuf setter, which throws
			// NullPointerException, whereas other builders clear the field instead.
			baseBuilder.setPolicyId(policyId);
			return this;
		}
	}
}
