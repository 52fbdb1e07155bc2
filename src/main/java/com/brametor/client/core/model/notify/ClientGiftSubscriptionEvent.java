/*
 * Wraps a protobuf gift-subscription event and exposes its sender and optional subscription id; no
 * fields are cached, so every read goes straight to the wrapped message.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientGiftSubscriptionEvent extends ClientBaseMessage<SubscriptionModel.GiftSubscriptionEvent>{

  public ClientGiftSubscriptionEvent(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public SubscriptionModel.GiftSubscriptionEvent parseMessage() throws IOException {
    return SubscriptionModel.GiftSubscriptionEvent.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientGiftSubscriptionEvent(SubscriptionModel.GiftSubscriptionEvent wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  private void initializeInternal() throws IOException {
  }
  
  public ClientSender getSender() {
    try {
      // A new wrapper is built on each call. When the sender field is unset, protobuf supplies its
      // default instance, so an absent sender still yields a ClientSender rather than null.
      return new ClientSender(wrappedMessage.getSender());
    } catch (IOException e) {
      return null;
    }
  }
  
  public String getSubscriptionId() {
    if (wrappedMessage.hasSubscriptionId()) {
      return wrappedMessage.getSubscriptionId();
    }
    // Null marks an unset field, which keeps it distinct from an explicitly empty id.
    return null;
  }



}
