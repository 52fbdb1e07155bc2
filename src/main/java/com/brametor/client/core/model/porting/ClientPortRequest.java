/*
 * Wraps a PortRequest message carrying snid, newMdn, credentials and portCarrierId fields, and
 * offers a nested builder for assembling one. An instance comes from length-prefixed bytes with a
 * persistence context or from a built message, and the builder uses the second route. Builder
 * setters take null to clear a field, so a field set earlier can be unset again before build.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortCredentials;
import com.brametor.services.api.subscriber.SubscriberModel.PortRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPortRequest extends ClientBaseMessage<PortRequest>
{
   /**
    * Parse from a serialized object
    */
   public ClientPortRequest(byte[] serializedData, PersistableContext context) throws IOException
   {
      super(serializedData, context);
      initializeInternal();
   }

   public PortRequest parseMessage(byte[] serializedData) throws IOException
   {
      // Parses a single length-prefixed message from the array; an empty array yields null instead
      // of an exception.
      return PortRequest.parseDelimitedFrom(new ByteArrayInputStream(serializedData));
   }

   /**
    * Parse a message
    */
   @Override
   protected PortRequest parseMessage() throws IOException
   {
      return PortRequest.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
   }

   /**
    * Create from a wrapped object
    */
   public ClientPortRequest(PortRequest wrappedMessage) throws IOException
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
      /**
       * One protobuf builder per Builder instance, so repeated build calls reuse the accumulated
       * field values and each produces a new message.
       */
      PortRequest.Builder baseBuilder = PortRequest.newBuilder();

      public Builder setSnid(String snid)
      {
         // Null clears the field rather than reaching the generated protobuf setter, which rejects
         // null with a NullPointerException.
         if (snid == null)
         {
            baseBuilder.clearSnid();
         }
         else
         {
            baseBuilder.setSnid(snid);
         }
         return this;
      }

      public Builder setNewMdn(String newMdn)
      {
         if (newMdn == null)
         {
            baseBuilder.clearNewMdn();
         }
         else
         {
            baseBuilder.setNewMdn(newMdn);
         }
         return this;
      }

      public Builder setCredentials(PortCredentials portCredentials)
      {
         if (portCredentials == null)
         {
            baseBuilder.clearCredentials();
         }
         else
         {
            baseBuilder.setCredentials(portCredentials);
         }
         return this;
      }

      public Builder setCredentials(ClientPortCredentials portCredentials)
      {
         // A wrapper whose wrapped message is null also counts as absent, so both cases clear the
         // credentials instead of passing null on.
         if (portCredentials == null || portCredentials.getWrappedMessage() == null)
         {
            baseBuilder.clearCredentials();
         }
         else
         {
            baseBuilder.setCredentials(portCredentials.getWrappedMessage());
         }
         return this;
      }

      public Builder setPortCarrierId(String carrierId)
      {
         if (carrierId == null)
         {
            baseBuilder.clearPortCarrierId();
         }
         else
         {
            baseBuilder.setPortCarrierId(carrierId);
         }
         return this;
      }

      public ClientPortRequest build()
      {
         try
         {
            return new ClientPortRequest(baseBuilder.build());
         }
         catch (IOException e)
         {
            // An IOException from the wrapper constructor is dropped and reported only as a null
            // result, so callers must check for null; other exceptions are not caught here.
            return null;
         }
      }
   }


}
