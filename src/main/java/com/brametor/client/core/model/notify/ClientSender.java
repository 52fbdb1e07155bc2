/*
 * Wraps the protobuf sender of a subscription event and exposes only its value string.
 * initializeInternal is empty, so construction is just the base setup plus, on the proto path, the
 * serialization call.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSender extends ClientBaseMessage<SubscriptionModel.Sender>{

  
  public ClientSender(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public SubscriptionModel.Sender parseMessage() throws IOException {
    return SubscriptionModel.Sender.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientSender(SubscriptionModel.Sender wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  private void initializeInternal() throws IOException {
  }
  
  public String getValue() {
    // An unset value reads as the empty string, never null.
    return wrappedMessage.getValue();
  }

}
