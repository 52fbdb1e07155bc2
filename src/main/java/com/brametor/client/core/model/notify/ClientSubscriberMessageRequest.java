/*
 * Wraps a protobuf request for subscriber messages with a request transaction id, an
 * acknowledgement transaction id and a requested message count, all optional. Getters return null
 * for unset fields, so callers can tell absent from zero or empty. The Builder sets any subset of
 * the fields and builds through the proto-based constructor.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSubscriberMessageRequest extends ClientBaseMessage<ClientNotifyModel.SubscriberMessageRequest> {

  public ClientSubscriberMessageRequest(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public ClientNotifyModel.SubscriberMessageRequest parseMessage() throws IOException {
    // Expects a varint length prefix before the body; an empty array yields null from protobuf.
    return ClientNotifyModel.SubscriberMessageRequest.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientSubscriberMessageRequest(ClientNotifyModel.SubscriberMessageRequest wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  private void initializeInternal() throws IOException {
  }
  
  public String getRequestTransactionId() {
    if (wrappedMessage.hasRequestTransactionId()) {
      return wrappedMessage.getRequestTransactionId();
    }
    return null;
  }
  
  public String getAckTransactionId() {
    if (wrappedMessage.hasAckTransactionId()) {
      return wrappedMessage.getAckTransactionId();
    }
    return null;
  }

  /**
   * The count is boxed, so an unset count returns null while a set count of 0 returns 0. Unboxing
   * a null result throws NullPointerException.
   */
  public Integer getRequestMessageCount() {
    if (wrappedMessage.hasRequestMessageCount()) {
      return wrappedMessage.getRequestMessageCount();
    }
    return null;
  }

  public static class Builder {

    ClientNotifyModel.SubscriberMessageRequest.Builder baseBuilder = ClientNotifyModel.SubscriberMessageRequest.newBuilder();

    public Builder setRequestTransactionId(String requestTransactionId) {
      baseBuilder.setRequestTransactionId(requestTransactionId);
      return this;
    }
    
    /**
     * Fields left unset on the builder stay absent, so the matching getter on the built object
     * returns null.
     */
    public Builder setAckTransactionId(String transactionId) {
      baseBuilder.setAckTransactionId(transactionId);
      return this;
    }

    public Builder setRequestMessageCount(int requestMessageCount) {
      baseBuilder.setRequestMessageCount(requestMessageCount);
      return this;
    }
    
    public ClientSubscriberMessageRequest build() {
      try {
        return new ClientSubscriberMessageRequest(baseBuilder.build());
      } catch (IOException e) {
        // Returns null on failure; callers must check.
        return null;
      }
    }
  }

}
