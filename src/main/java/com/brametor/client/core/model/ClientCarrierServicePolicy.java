/*
 * A carrier-typed ClientServicePolicy that adds no state or behavior: each constructor passes its
 * argument unchanged to the superclass.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.IOException;

public class ClientCarrierServicePolicy extends ClientServicePolicy {

	/**
	 * @param servicePolicy
	 * @throws IOException
	 */
	public ClientCarrierServicePolicy(PartnerModel.ServicePolicy servicePolicy) throws IOException {
  		super(servicePolicy);
    }
    
	
	/**
	 * @param serializedMessage
	 * @param context
	 * @throws IOException
	 */
	public ClientCarrierServicePolicy(byte[] serializedMessage, PersistableContext context) throws IOException {
		// Decoding the bytes and any use of the context are left entirely to ClientServicePolicy.
		super(serializedMessage, context);
	}
	
	


}
