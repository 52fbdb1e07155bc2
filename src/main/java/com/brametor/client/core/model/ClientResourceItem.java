/*
 * Wraps a protobuf ResourceItem, exposing its optional fingerprint and status as client types and
 * returning null for any field the message lacks.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberClientExchangeModel.ResourceItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientResourceItem extends ClientBaseMessage<ResourceItem> {

  public ClientResourceItem(byte[] data, PersistableContext persister) throws IOException {
    super(data, persister);
  }

  @Override
  protected ResourceItem parseMessage() throws IOException {
    return ResourceItem.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientResourceItem(ResourceItem wrappedMessage) throws IOException {
    super(wrappedMessage);
    
    initializeSerializedMesssage();
  }
  
  /**
   *  Getters
   */
  public ClientResourceFingerprint getFingerprint() {
    if (wrappedMessage.hasFingerprint()) {
      try {
        return new ClientResourceFingerprint(wrappedMessage.getFingerprint());
      } catch (IOException e) {
      }
    }
    return null;
  }
  
  
  
  /**
   * Translates the server enum with fromServerModel; an absent status gives null rather than a
   * default value.
   */
  public ClientResourceStatusType getStatus() {
    if (wrappedMessage.hasStatus())
      return ClientResourceStatusType.fromServerModel(wrappedMessage.getStatus());
    
    return null;
  }
  
}
