/*
 * Wraps a protobuf sync message whose only field is a sync type, translated to and from
 * ClientSyncType. The Builder sets that type and builds through the proto-based constructor,
 * returning null on failure.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSyncMessage extends ClientBaseMessage<ClientNotifyModel.SyncMessage>{

  
  public ClientSyncMessage(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public ClientNotifyModel.SyncMessage parseMessage() throws IOException {
    // Reads a length-prefixed message; an empty array gives null.
    return ClientNotifyModel.SyncMessage.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientSyncMessage(ClientNotifyModel.SyncMessage wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  private void initializeInternal() throws IOException {
  }
  
  
  public ClientSyncType getSyncType() {
    // There is no presence check, so an unset field yields protobuf's default enum value, which is
    // then mapped. A missing type is therefore reported as whatever that default maps to, not as a
    // distinct absent value.
    return ClientSyncType.fromServerModel(wrappedMessage.getSyncType());
  }
  
  public static class Builder {

    ClientNotifyModel.SyncMessage.Builder baseBuilder = ClientNotifyModel.SyncMessage.newBuilder();

    public Builder setSyncType(ClientSyncType syncType) {
      // toServerModel is called on the argument, so a null syncType throws NullPointerException.
      baseBuilder.setSyncType(syncType.toServerModel());
      return this;
    }
    
    public ClientSyncMessage build() {
      try {
        return new ClientSyncMessage(baseBuilder.build());
      } catch (IOException e) {
        // Returns null if wrapping fails, so callers must check the result.
        return null;
      }
    }
  }

}
