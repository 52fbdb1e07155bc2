/*
 * Wraps a PortStartRequest message whose only field settable through the nested builder is id. The
 * wrapper is made from length-prefixed bytes with a persistence context or from a built message;
 * the builder takes the latter route and returns null if that constructor throws an IOException.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortStartRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPortStartRequest extends ClientBaseMessage<PortStartRequest>
{
   /**
    * Parse from a serialized object
    */
   public ClientPortStartRequest(byte[] serializedData, PersistableContext context) throws IOException
   {
      super(serializedData, context);
      initializeInternal();
   }

   public PortStartRequest parseMessage(byte[] serializedData) throws IOException
   {
      // Reads one length-prefixed message; an empty array gives null rather than an exception.
      return PortStartRequest.parseDelimitedFrom(new ByteArrayInputStream(serializedData));
   }

   /**
    * Parse a message
    */
   @Override
   protected PortStartRequest parseMessage() throws IOException
   {
      return PortStartRequest.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
   }

   /**
    * Create from a wrapped object
    */
   public ClientPortStartRequest(PortStartRequest wrappedMessage) throws IOException
   {
      super(wrappedMessage);
      this.wrappedMessage = wrappedMessage;
      initializeInternal();
      initializeSerializedMesssage();
   }

   private void initializeInternal() throws IOException
   {
   }

   /**
    * A builder for common use
    */
   public static class Builder
   {
      PortStartRequest.Builder baseBuilder = PortStartRequest.newBuilder();

      public Builder setId(String id)
      {
         // Passing null clears id, since the generated protobuf setter does not accept null.
         if (id == null)
         {
            baseBuilder.clearId();
         }
         else
         {
            baseBuilder.setId(id);
         }
         return this;
      }

      public ClientPortStartRequest build()
      {
         try
         {
            return new ClientPortStartRequest(baseBuilder.build());
         }
         catch (IOException e)
         {
            // Failure is reported only as a null return; the IOException itself is discarded.
            return null;
         }
      }
   }
}
