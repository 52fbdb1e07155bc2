/*
 * Wraps a collection of purchases and turns each entry into a ClientPurchase at construction, so
 * every purchase's user codes are wrapped too. The resulting list is read-only and is returned
 * as-is by its getter.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.brametor.services.api.subscriber.SubscriptionModel.Purchase;
import com.brametor.services.api.subscriber.SubscriptionModel.Purchases;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientPurchases
	extends ClientBaseMessage<SubscriptionModel.Purchases> {


	private List<ClientPurchase> clientPurchasesList = null;

	/**
	 * Constructor
	 * @param p Purchases
	 * @throws IOException
	 */
	public ClientPurchases(Purchases p) throws IOException {
		super(p);
		this.wrappedMessage = p;
		initializeInternal();
		initializeSerializedMesssage();
	}

	/**
	 * Constructor
	 * @param data byte[]
	 * @param clientPersister
	 * @throws IOException
	 */
	public ClientPurchases(byte[] data, PersistableContext clientPersister) throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}

	public Purchase parseMessage(byte[] data) throws IOException {
		return (Purchase.parseDelimitedFrom(new ByteArrayInputStream(data)));
	}
	@Override
	protected Purchases parseMessage() throws IOException {
		return (Purchases.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage)));
	}

	private void initializeInternal() throws IOException {
		// Filled into a local list first so that the field is only ever assigned the finished,
		// read-only view.
		List<ClientPurchase> cpl = new ArrayList<ClientPurchase>();
		for (Purchase b : wrappedMessage.getPurchasesList()) {
			cpl.add(new ClientPurchase(b));
		}
		// A message with no purchases gives an empty list, never null, and any mutation attempt
		// throws UnsupportedOperationException.
		clientPurchasesList = Collections.unmodifiableList(cpl);
	}

	/**
	 * Callers share one read-only list, so returning it without copying cannot change this
	 * object's state.
	 */
	public List<ClientPurchase> getPurchaseList() {
		return clientPurchasesList;
	}

}
