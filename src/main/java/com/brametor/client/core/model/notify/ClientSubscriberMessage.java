/*
 * Wraps one protobuf subscriber message: an id, a creation timestamp, a type and optional payloads
 * (sync, log level, upload logs, gift subscription, fixed event, display instance).
 * initializeInternal runs once from each constructor and turns every present payload into its
 * client wrapper, leaving absent ones null. Payload getters therefore return cached objects, and
 * callers test for null to find which payload arrived. Scalar getters read the protobuf directly
 * and return null or UNKNOWN when a field is unset. The nested Builder sets protobuf fields and
 * builds through the proto-based constructor.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.model.ClientSubscriberLogLevel;
import com.brametor.client.core.model.ClientUploadLogsMessage;
import com.brametor.client.core.model.enums.ClientSubscriberMessageType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSubscriberMessage extends ClientBaseMessage<ClientNotifyModel.SubscriberMessage>{

  /**
   * Each payload wrapper stays null unless initializeInternal finds its protobuf field set.
   */
  ClientSyncMessage syncMessage = null;
  ClientSubscriberLogLevel logLevelMessage = null;
  ClientUploadLogsMessage uploadLogsMessage = null;
  ClientGiftSubscriptionEvent clientGiftSubscriptionEvent = null;
  ClientFixedEventMessage clientFixedEventMessage = null;
  ClientNotificationDisplayInstance clientNotificationDisplayInstance = null;
  
  public static class Builder {

    ClientNotifyModel.SubscriberMessage.Builder baseBuilder = ClientNotifyModel.SubscriberMessage.newBuilder();

    public Builder setMessageId(String messageId) {
      baseBuilder.setMessageId(messageId);
      return this;
    }
    
    public Builder setCreateUtcTimestamp(long timestamp) {
      baseBuilder.setCreateUtcTimestamp(timestamp);
      return this;
    }
    
    public Builder setMessageType(ClientSubscriberMessageType messagetype) {
      baseBuilder.setMessageType(messagetype.toServerModel());
      return this;
    }
    
    public Builder setSyncMessage(ClientSyncMessage syncMessage) {
      // The builder stores the underlying protobuf, not the wrapper. A null argument throws
      // NullPointerException here, as it does in the other payload setters.
      baseBuilder.setSyncMessage(syncMessage.getWrappedMessage());
      return this;
    }
    
    public Builder setLogLevelMessage(ClientSubscriberLogLevel logLevelMessage) {
      baseBuilder.setLogLevelMessage(logLevelMessage.getWrappedMessage());
      return this;
    }
    
    public Builder setFixedEventMessage(ClientFixedEventMessage fixedEventMessage) {
      baseBuilder.setFixedEventMessage(fixedEventMessage.getWrappedMessage());
      return this;
    }

    public Builder setNotificationDisplayInstance(ClientNotificationDisplayInstance notificationDisplayInstance) {
      baseBuilder.setDisplayInstance(notificationDisplayInstance.getWrappedMessage());
      return this;
    }
    
    public ClientSubscriberMessage build() {
      try {
        // Returns null if wrapping fails, so callers must check the result.
        return new ClientSubscriberMessage(baseBuilder.build());
      } catch (IOException e) {
        return null;
      }
    }
  }

  public ClientSubscriberMessage(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public ClientNotifyModel.SubscriberMessage parseMessage() throws IOException {
    return ClientNotifyModel.SubscriberMessage.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientSubscriberMessage(ClientNotifyModel.SubscriberMessage wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  /**
   * An IOException from any nested wrapper constructor propagates out, so this object fails to
   * construct as well.
   */
  private void initializeInternal() throws IOException {
    if (wrappedMessage.hasSyncMessage()) {
      syncMessage = new ClientSyncMessage(wrappedMessage.getSyncMessage());
    } else {
      syncMessage = null;
    }
    if (wrappedMessage.hasLogLevelMessage()) {
      logLevelMessage = new ClientSubscriberLogLevel(wrappedMessage.getLogLevelMessage());
    } else {
      logLevelMessage = null;
    }
    // Branches without an else rely on the null field initializers above; that holds because this
    // method is only called from the constructors.
    if (wrappedMessage.hasUploadLogsMessage()) {
      uploadLogsMessage = new ClientUploadLogsMessage(wrappedMessage.getUploadLogsMessage());
    }
    if (wrappedMessage.hasDisplayInstance()) {
      clientNotificationDisplayInstance = new ClientNotificationDisplayInstance(wrappedMessage.getDisplayInstance());
    }
    if (wrappedMessage.hasGiftSubscriptionEvent()) {
      clientGiftSubscriptionEvent = new ClientGiftSubscriptionEvent(wrappedMessage.getGiftSubscriptionEvent());
    } else {
      clientGiftSubscriptionEvent = null;
    }
    if (wrappedMessage.hasFixedEventMessage()) {
      clientFixedEventMessage = new ClientFixedEventMessage(wrappedMessage.getFixedEventMessage());
    }
  }
  
  public String getMessageId() {
    if (wrappedMessage.hasMessageId()) {
      return wrappedMessage.getMessageId();
    }
    return null;
  }
  

  public ClientNotificationDisplayInstance getNotificationDisplayInstance(){
    return clientNotificationDisplayInstance;
  }
  
  public Long getCreateUtcTimestamp() {
    if (wrappedMessage.hasCreateUtcTimestamp()) {
      return wrappedMessage.getCreateUtcTimestamp();
    }
    // The result is a boxed Long so an unset timestamp can be null; unboxing it into a long
    // without a check throws NullPointerException.
    return null;
  }
  
  public ClientSubscriberMessageType getMessageType() {
    if (wrappedMessage.hasMessageType()) {
      return ClientSubscriberMessageType.fromServerModel(wrappedMessage.getMessageType());
    }
    // An unset type maps to UNKNOWN, never to null.
    return ClientSubscriberMessageType.UNKNOWN;
  }
  
  public ClientSyncMessage getSyncMessage() {
    // Returns the same instance on every call, built during construction.
    return syncMessage;
  }
  
  public ClientSubscriberLogLevel getLogLevelMessage() {
    return logLevelMessage;
  }
  
  public ClientUploadLogsMessage getUploadLogsMessage() {
    return uploadLogsMessage;
  }
  
  public ClientGiftSubscriptionEvent getClientGiftSubscriptionEvent() {
    return clientGiftSubscriptionEvent;
  }
  
  public ClientFixedEventMessage getFixedEventMessage() {
    return clientFixedEventMessage;
  }

  

}
