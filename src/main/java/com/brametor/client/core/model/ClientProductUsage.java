/*
 * Wraps a plan product's usage limits: a total limit, a per-use limit and the unit they are
 * counted in. Unset fields read as null, and the unit is mapped to the client enum
 * ClientUsageUnitType. The nested Builder sets or clears each field on a protobuf builder, and
 * build wraps the result through the message constructor.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientUsageUnitType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.plan.PlanModel.Product;
import com.brametor.services.api.partner.plan.PlanModel.Product.ProductUsage;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientProductUsage
	extends ClientBaseMessage<Product.ProductUsage>{
		
	/**
	* Constructor
	* @param data byte[]
	* @param clientPersister
	* @throws IOException
	*/
	public ClientProductUsage(byte[] data, PersistableContext clientPersister) throws IOException {
		super(data, clientPersister);
		initializeInternal();
	}
		
	/**
	* Overridden parseMessage, to parse a Product:ProductUsage message
	* @return Product.ProductUsage
	* @throws IOException
	*/
	@Override
	public ProductUsage parseMessage() throws IOException {
		return (ProductUsage.parseDelimitedFrom(
			new ByteArrayInputStream(serializedMessage)));
	}
		
	/**
	* Constructor
	* @param wrappedMessage ProductUsage
	* @throws IOException
	*/
	public ClientProductUsage(ProductUsage wrappedMessage) throws IOException {
		super(wrappedMessage);
		this.wrappedMessage = wrappedMessage;
		initializeInternal();
		initializeSerializedMesssage();
	}
		
	/**
	 * Null means the message carries no limit; a set limit of 0 comes back as 0.
	 */
	public Long getUsageLimit() {
			if (wrappedMessage.hasUsageLimit()) {
			return wrappedMessage.getUsageLimit();
		}

		return null;
	}

	public ClientUsageUnitType getUnitType () {
			if (wrappedMessage.hasUnitType()) {			
			// Converted only when present, so the enum mapping never sees an unset value.
			return ClientUsageUnitType.fromServerModel(wrappedMessage.getUnitType());
		}
		return null;
	}

	public Long getPerUseLimit() {
			if (wrappedMessage.hasPerUseLimit()) {
			return wrappedMessage.getPerUseLimit();
		}

		return null;
	}
		
	private void initializeInternal() throws IOException {
	}
		
	/**
	 * ClientProductUsage builder static inner class.
	 */
	public static class Builder {
		// Builder does not require a client builder since it does not have any messages
		ProductUsage.Builder baseBuilder = ProductUsage.newBuilder();

		/**
		 * A null argument clears the field rather than storing a value. Example:
		 * setUsageLimit(10L) followed by setUsageLimit(null) builds a usage whose getUsageLimit()
		 * is null.
		 */
		public ClientProductUsage.Builder setUsageLimit(Long usageLimit) {
			if (usageLimit == null) {
				baseBuilder.clearUsageLimit();
			} else {
				baseBuilder.setUsageLimit(usageLimit);
			}
				
			return this;
		}

		public ClientProductUsage.Builder setUnitType(ClientUsageUnitType unitType) {
			if ( unitType == null) {
				baseBuilder.clearUnitType();
			}else {
				// Stored in its server enum form and mapped back by getUnitType when read.
				baseBuilder.setUnitType(unitType.toServerModel());
			}
				
			return this;
		}

		public ClientProductUsage.Builder setPerUseLimit(Long perUseLimit) {
			if (perUseLimit == null) {
				baseBuilder.clearPerUseLimit();
			}else {
				baseBuilder.setPerUseLimit(perUseLimit);
			}
				
			return this;
		}
			
			
		public ClientProductUsage build() {
			try {
				// protobuf's build() produces an immutable snapshot, so later setter calls on this
				// builder do not change objects already built.
				return new ClientProductUsage(baseBuilder.build());
			} catch (IOException e) {
				// Failures come back as null, so callers must check the result.
				return null;
			}
		}
	}
}
