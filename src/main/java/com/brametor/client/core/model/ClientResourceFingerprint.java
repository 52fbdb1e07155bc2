/*
 * Wraps the protobuf ResourceFingerprint (a resource id plus a UTC timestamp) for the client,
 * either from length-delimited bytes with a persister or from an already built message. Getters
 * turn absent fields into null, and the nested Builder sets the message field by field before
 * wrapping it.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberHeloModel.ResourceFingerprint;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientResourceFingerprint extends ClientBaseMessage<ResourceFingerprint> {
    
    
  public ClientResourceFingerprint(byte[] data, PersistableContext persister) throws IOException {
    super(data, persister);

  }
  @Override
  public ResourceFingerprint parseMessage() throws IOException {
    return ResourceFingerprint.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientResourceFingerprint(ResourceFingerprint fingerprint) throws IOException {
    super(fingerprint);
    this.wrappedMessage = fingerprint;
    initializeSerializedMesssage();
  }
  
  public String getResourceId() {
    if (wrappedMessage.hasResourceId()) 
      return wrappedMessage.getResourceId();
    return null;
  }
  

  /**
   * Reads the id without a presence check, so an unset id yields the field's default value rather
   * than the null that getResourceId returns.
   */
  @Override
  public String getPersistenceId() {
    return wrappedMessage.getResourceId();
  }
  public Long getUtcTimestamp() {
    if (wrappedMessage.hasUtcTimestamp())
      return wrappedMessage.getUtcTimestamp();
    return null;
  }
  
  public String toString() {
    return "id:" + getResourceId() + " timestamp:" + getUtcTimestamp();
  }
  
  public static class Builder {
    ResourceFingerprint.Builder baseBuilder = ResourceFingerprint.newBuilder();
    
    /**
     * The Long is unboxed for the protobuf setter, so passing null throws NullPointerException
     * instead of clearing the field.
     */
    public Builder setUtcTimestamp(Long value) {
      baseBuilder.setUtcTimestamp(value);
      return this; 
    }

    public Builder setResourceId(String value) {
      baseBuilder.setResourceId(value);
      return this;
    }
    
    /**
     * Returns null instead of throwing when wrapping fails, so callers must check the result
     * before use.
     */
    public ClientResourceFingerprint build()  {
      try {
        return new ClientResourceFingerprint(baseBuilder.build());
      } catch (IOException e) {
        // serialization failure yields null
      }
      return null;
    }
  }
}
