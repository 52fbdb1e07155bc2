/*
 * Wraps an ExchangeResponse protobuf message and, on request, turns its embedded resource into a
 * ClientSyncResource.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberClientExchangeModel.ExchangeResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientExchangeResponse extends ClientBaseMessage<ExchangeResponse> {

	
	@Override
	protected ExchangeResponse parseMessage() throws IOException {
        return ExchangeResponse.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}

    public ClientExchangeResponse(byte[] serializedMessage, PersistableContext persistedContext)
    {
        super(serializedMessage, persistedContext);
    }
    
	public ClientExchangeResponse(ExchangeResponse msg) throws IOException {
		super(msg);
        this.initializeSerializedMesssage();
	}

	/**
	 * Builds a new ClientSyncResource on each call. If that constructor throws IOException, the
	 * error is dropped and null is returned, so callers must check for null.
	 */
	ClientSyncResource getResource()
	{
	      try {
              return new ClientSyncResource(wrappedMessage.getResource());
          }
          catch (IOException e) {
              return null;
          }
	}
	


}
