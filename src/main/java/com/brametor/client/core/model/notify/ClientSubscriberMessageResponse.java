/*
 * Wraps a protobuf response that holds a repeated list of subscriber messages. initializeInternal
 * wraps each entry, in order, as a ClientSubscriberMessage, which also builds each entry's nested
 * payload wrappers. The Builder collects the protobufs behind the given wrappers and builds
 * through the proto-based constructor.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientSubscriberMessageResponse extends ClientBaseMessage<ClientNotifyModel.SubscriberMessageResponse> {

  /**
   * Filled once during construction; an empty response gives an empty list, not null.
   */
  List<ClientSubscriberMessage> subscriberMessages = null;

  public ClientSubscriberMessageResponse(ClientNotifyModel.SubscriberMessageResponse wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  public ClientSubscriberMessageResponse(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public ClientNotifyModel.SubscriberMessageResponse parseMessage() throws IOException {
    return ClientNotifyModel.SubscriberMessageResponse.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  private void initializeInternal() throws IOException {
    subscriberMessages = new ArrayList<ClientSubscriberMessage>();
    for (ClientNotifyModel.SubscriberMessage subscriberMessage : wrappedMessage.getMessagesList()) {
      // An IOException from any single message aborts construction of the whole response.
      subscriberMessages.add(new ClientSubscriberMessage(subscriberMessage));
    }
    
  }
  
  
  public List<ClientSubscriberMessage> getMessagesList() {
    // Returns the internal mutable list itself, so additions or removals by a caller change what
    // later calls see, though not the wrapped protobuf.
    return subscriberMessages;
  }
  
  public static class Builder {
    ClientNotifyModel.SubscriberMessageResponse.Builder baseBuilder = ClientNotifyModel.SubscriberMessageResponse.newBuilder();

    /**
     * This appends without clearing: calling with [a, b] and then [c] yields three messages, and a
     * null list throws NullPointerException.
     */
    public Builder setMessagesList(List<ClientSubscriberMessage> subscriberMessages) {
      for (ClientSubscriberMessage clientSubscriberMessage : subscriberMessages) {
        baseBuilder.addMessages(clientSubscriberMessage.getWrappedMessage());
      }
      
      return this;
    }
    
    public ClientSubscriberMessageResponse build() {
      try {
        return new ClientSubscriberMessageResponse(baseBuilder.build());
      } catch (IOException e) {
        return null;
      }
    }
  }
}
