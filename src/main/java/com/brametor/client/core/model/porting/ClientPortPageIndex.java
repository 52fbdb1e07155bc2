/*
 * Wraps a PageIndex message for client use, built either from length-prefixed bytes handed to the
 * base class with a persistence context, or from an already built message that is stored as the
 * wrapped message before the serialized form is initialized. The getters read optional fields and
 * return 0 when a field is absent, so an unset count and a count of 0 look the same to callers.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.common.MetaData.PageIndex;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Model class for MetaData.PageIndex.
 */
public class ClientPortPageIndex extends ClientBaseMessage<PageIndex>
{
   public ClientPortPageIndex(byte[] serializedData, PersistableContext context) throws IOException
   {
      super(serializedData, context);
      initializeInternal();
      initializeSerializedMesssage();
   }

   public PageIndex parseMessage(byte[] serializedData) throws IOException
   {
      // Reads one length-prefixed message from the given bytes; for an empty array the protobuf
      // parser hits end of stream and returns null rather than throwing.
      return PageIndex.parseDelimitedFrom(new ByteArrayInputStream(serializedData));
   }

   @Override
   protected PageIndex parseMessage() throws IOException
   {
      return PageIndex.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
   }

   public ClientPortPageIndex(PageIndex wrappedMessage) throws IOException
   {
      super(wrappedMessage);
      this.wrappedMessage = wrappedMessage;
      initializeInternal();
      initializeSerializedMesssage();
   }

   private void initializeInternal() throws IOException
   {
   }
   
   public int getCount()
   {
      return wrappedMessage.hasCount() ? wrappedMessage.getCount() : 0;
   }

   public int getFrom()
   {
      return wrappedMessage.hasFrom() ? wrappedMessage.getFrom() : 0;
   }

   public long getTimeRangeFrom()
   {
      return wrappedMessage.hasTimeRangeFrom() ? wrappedMessage.getTimeRangeFrom() : 0;
   }
}
