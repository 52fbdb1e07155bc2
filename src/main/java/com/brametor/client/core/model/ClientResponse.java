/*
 * Wraps a protobuf Response read from length-delimited bytes or supplied as a built message,
 * adding no field accessors of its own.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.response.ResponseModel.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientResponse extends ClientBaseMessage<Response> {
    
  @SuppressWarnings("unused")
  private static final Logger LOG = LoggerFactory.getLogger(ClientResponse.class);
    
  @SuppressWarnings("unused")
  Response response;
    
  /**
   * Instantiates a new response.
   *
   * @param data to be parsed for fields
   * @throws IOException thrown when parse fails
   */
  public ClientResponse(byte[] data, PersistableContext persister) throws IOException {
    // Unlike the other byte-array constructors in this package, this one calls
    // initializeSerializedMesssage right after the base constructor.
    super(data, persister);
    initializeSerializedMesssage();
  }
  
  @Override
  public Response parseMessage()  throws IOException {
    return Response.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }
  
  public ClientResponse(Response wrappedResponse) throws IOException {
    super(wrappedResponse);
    this.wrappedMessage = wrappedResponse;
    initializeSerializedMesssage();
  }
}
