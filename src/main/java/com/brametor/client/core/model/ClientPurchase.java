/*
 * Wraps one purchase record: ids, product and SKU, price, gift flag, creation time, category and
 * proration factor, plus the user codes attached to it. The user codes are wrapped into
 * ClientUserCode objects once, at construction, and exposed as a read-only list. Scalar getters
 * return null for unset fields, except the gift flag. The nested Builder writes each field through
 * to a protobuf builder, where a null argument clears the field, and build converts the result
 * through the message constructor.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.brametor.services.api.subscriber.SubscriptionModel.Purchase;
import com.brametor.services.api.subscriber.SubscriptionModel.UserProductCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientPurchase
	extends ClientBaseMessage<SubscriptionModel.Purchase> {

	/**
	 * Holds an unmodifiable list once initializeInternal has run.
	 */
	private List<ClientUserCode> clientUserCodes = null;

	/**
	 * Constructor, builds the immutable object from a Purchase message
	 * @param p Purchase
	 * @throws IOException
	 */
	public ClientPurchase(Purchase p) throws IOException {
		super(p);
		this.wrappedMessage = p;
		// initializeInternal reads wrappedMessage, so the assignment above has to come first.
		initializeInternal();
		initializeSerializedMesssage();
	}

	/**
	 * Constructor
	 * @param data byte[]
	 * @param clientPersister
	 * @throws IOException
	 */
	public ClientPurchase(byte[] data, PersistableContext clientPersister) throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}


	/**
	 * Parses the supplied bytes instead of serializedMessage; an empty array yields null under
	 * protobuf's delimited parsing.
	 */
	public Purchase parseMessage(byte[] data) throws IOException {
		return (Purchase.parseDelimitedFrom(new ByteArrayInputStream(data)));
	}
	
	@Override
	protected Purchase parseMessage() throws IOException {
		return (Purchase.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage)));
	}

	private void initializeInternal() throws IOException {
		clientUserCodes = new ArrayList<ClientUserCode>();
		// One ClientUserCode per user code, in message order; no codes gives an empty list.
		for (UserProductCode pdb : wrappedMessage.getUserCodesList()) {
			clientUserCodes.add(new ClientUserCode(pdb));
		}

		// After wrapping, add or remove calls from callers throw UnsupportedOperationException.
		clientUserCodes = Collections.unmodifiableList(clientUserCodes);
	}




	public List<ClientUserCode> getClientUserCodes() {
		return clientUserCodes;
	}

	public String getId() {
		if (wrappedMessage.hasId()) {
			return wrappedMessage.getId();
		}

		return null;
	}

	public String getPartnerId() {
		if (wrappedMessage.hasPartnerId()) {
			return wrappedMessage.getPartnerId();
		}

		return null;
	}

	public String getAccountId() {
		if (wrappedMessage.hasAccountId()) {
			return wrappedMessage.getAccountId();
		}

		return null;
	}

	public String getSubscriberNetworkId() {
		if (wrappedMessage.hasSubscriberNetworkId()) {
			return wrappedMessage.getSubscriberNetworkId();
		}

		return null;
	}



	public String getProductId() {
		if (wrappedMessage.hasProductId()) {
			return wrappedMessage.getProductId();
		}

		return null;
	}

	public String getSku() {
		if (wrappedMessage.hasSku()) {
			return wrappedMessage.getSku();
		}

		return null;
	}

	/**
	 * Boxed so that an unset price reads as null, while an explicit 0.0 still reads as 0.0.
	 */
	public Double getPurchasePrice() {
		if (wrappedMessage.hasPurchasePrice()) {
			return wrappedMessage.getPurchasePrice();
		}

		return null;
	}

	/**
	 * Primitive return: a missing gift flag reads the same as a non-gift purchase.
	 */
	public boolean getGift() {
		if (wrappedMessage.hasGift()) {
			return wrappedMessage.getGift();
		}

		return false;
	}

	public Long getCreatedUtcTimestamp() {
		if (wrappedMessage.hasCreatedUtcTimestamp()) {
			return wrappedMessage.getCreatedUtcTimestamp();
		}

		return null;
	}

	public String getCategoryId() {
		if (wrappedMessage.hasCategoryId()){
			return wrappedMessage.getCategoryId();
		}
		return null;
	}

	/**
	 * Null when no proration was recorded, distinct from a factor of 0.
	 */
	public Float getProrationFactor() {
		if (wrappedMessage.hasProrationFactor()){
			return wrappedMessage.getProrationFactor();
		}
		return null;
	}


	/**
	 * ClientPurchase builder static inner class.
	 */
	public static class Builder {

		Purchase.Builder baseBuilder = Purchase.newBuilder();

		/**
		 * Each setter follows the same rule: null clears the field, and the builder is returned so
		 * calls can be chained.
		 */
		public Builder setId(String id) {
			if (id == null) {
				baseBuilder.clearId();
			} else {
				baseBuilder.setId(id);
			}

			return this;
		}

		public Builder setPartnerId(String partnerId) {
			if (partnerId == null) {
				baseBuilder.clearPartnerId();
			} else {
				baseBuilder.setPartnerId(partnerId);
			}

			return this;
		}

		public Builder setAccountId(String accountId) {
			if (accountId == null) {
				baseBuilder.clearAccountId();
			} else {
				baseBuilder.setAccountId(accountId);
			}

			return this;
		}

		public Builder setSubscriberNetworkId(String subscriberNetworkId) {
			if (subscriberNetworkId == null) {
				baseBuilder.clearSubscriberNetworkId();
			} else {
				baseBuilder.setSubscriberNetworkId(subscriberNetworkId);
			}

			return this;
		}

		public Builder setProductId(String productId) {
			if (productId == null) {
				baseBuilder.clearProductId();
			} else {
				baseBuilder.setProductId(productId);
			}

			return this;
		}

		public Builder setSku(String sku) {
			if (sku == null) {
				baseBuilder.clearSku();
			} else {
				baseBuilder.setSku(sku);
			}

			return this;
		}

		/**
		 * Example: setPurchasePrice(null) leaves the price unset, so getPurchasePrice() on the
		 * built purchase returns null.
		 */
		public Builder setPurchasePrice(Double purchasePrice) {
			if (purchasePrice == null) {
				baseBuilder.clearPurchasePrice();
			} else {
				baseBuilder.setPurchasePrice(purchasePrice);
			}

			return this;
		}

		public Builder setCreatedUtcTimestamp(Long createdUtcTimestamp) {
			if (createdUtcTimestamp == null) {
				baseBuilder.clearCreatedUtcTimestamp();
			} else {
				baseBuilder.setCreatedUtcTimestamp(createdUtcTimestamp);
			}

			return this;
		}

		public Builder setCategoryId(String categoryId) {
			if (categoryId == null) {
				baseBuilder.clearCategoryId();
			} else {
				baseBuilder.setCategoryId(categoryId);
			}
			return this;
		}

		public Builder setProrationFactor(Float prorationFactor) {
			if (prorationFactor == null) {
				baseBuilder.clearProrationFactor();
			} else {
				baseBuilder.setProrationFactor(prorationFactor);
			}
			return this;
		}

		public ClientPurchase build() {
			try {
				// Builds the protobuf message and passes it through the message constructor, which
				// also wraps any user codes.
				return new ClientPurchase(baseBuilder.build());
			} catch (IOException e) {
				// Returns null instead of throwing, so callers must check the result.
				return null;
			}
		}
	}
}
