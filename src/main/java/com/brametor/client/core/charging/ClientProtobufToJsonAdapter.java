/*
 * Base class for protobuf messages that Jackson serializes as their encoded bytes; equality and
 * hashing compare those bytes.
 */
package com.brametor.client.core.charging;

import com.google.protobuf.MessageLite;

import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonValue;

public abstract class ClientProtobufToJsonAdapter<T extends MessageLite>
{
  protected T wrappedMessage;
  protected byte[] serializedMessage;

  public ClientProtobufToJsonAdapter(T wrappedMessage)
  {
    this.wrappedMessage = wrappedMessage;
    // Serialized once at construction, so JSON output, equals and hashCode all use this snapshot
    // of the message.
    this.serializedMessage = wrappedMessage.toByteArray();
  }

  public T getWrappedMessage()
  {
    return wrappedMessage;
  }

  @JsonValue
  public byte[] getSerializedMessage()
  {
    return serializedMessage;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (obj == this)
    {
      return true;
    }
    // Exact class match is required, so two different subclasses with identical bytes are not
    // equal.
    if (obj.getClass() != getClass())
    {
      return false;
    }
    ClientProtobufToJsonAdapter<T> rhs = (ClientProtobufToJsonAdapter<T>)obj;
    return Arrays.equals(serializedMessage, rhs.serializedMessage);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(serializedMessage);
  }
}
