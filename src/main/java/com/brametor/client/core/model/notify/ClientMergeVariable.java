/*
 * Wraps one protobuf name/value variable carried inside a fixed-event message. The Builder sets
 * both strings and passes the built protobuf to the proto-based constructor, which calls
 * initializeSerializedMesssage after the empty initializeInternal.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientMergeVariable extends ClientBaseMessage<ClientNotifyModel.Variable>{

  
  public ClientMergeVariable(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public ClientNotifyModel.Variable parseMessage() throws IOException {
    return ClientNotifyModel.Variable.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientMergeVariable(ClientNotifyModel.Variable wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  private void initializeInternal() throws IOException {
  }
  
  public String getName() { 
    // There is no presence check, so an unset name reads as the empty string and "" cannot be told
    // apart from missing.
    return wrappedMessage.getName();
  }
  
  public String getValue() {
    return wrappedMessage.getValue();
  }
  
  public static class Builder {

    ClientNotifyModel.Variable.Builder baseBuilder = ClientNotifyModel.Variable.newBuilder();

    public Builder setName(String name) {
      // Protobuf string setters reject null with a NullPointerException, so pass "" for a blank
      // name or value.
      baseBuilder.setName(name);
      return this;
    }
    
    public Builder setValue(String value) {
      baseBuilder.setValue(value);
      return this;
    }
    
    public ClientMergeVariable build() {
      try {
        return new ClientMergeVariable(baseBuilder.build());
      } catch (IOException e) {
        // A failed construction returns null instead of propagating the IOException.
        return null;
      }
    }
  }

}
