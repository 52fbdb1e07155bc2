/*
 * Wraps a PortRecord message and exposes its fields as plain getters for the port's identifiers,
 * progress and subscriber details. It is built from length-prefixed bytes with a persistence
 * context or from an existing record. Each getter checks the has-flag of its optional field and
 * returns a fallback when the field is absent: null for strings and for the two enums, -1 for the
 * timestamp and false for the temporary MDN flag. State and step are translated through
 * ClientPortState and ClientPortStep.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortRecord;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Port status has all the information about the port
 */
public class ClientPortStatus extends ClientBaseMessage<PortRecord>
{
   /**
    * Parse from a serialized object
    */
   public ClientPortStatus(byte[] serializedData, PersistableContext context) throws IOException
   {
      super(serializedData, context);
      initializeInternal();
   }

   public PortRecord parseMessage(byte[] serializedData) throws IOException
   {
      // Parses one length-prefixed record; an empty array returns null.
      return PortRecord.parseDelimitedFrom(new ByteArrayInputStream(serializedData));
   }
   
   /**
    * Create from a wrapped object
    */
   public ClientPortStatus(PortRecord wrappedMessage) throws IOException
   {
      super(wrappedMessage);
      this.wrappedMessage = wrappedMessage;
      initializeInternal();
      initializeSerializedMesssage();
   }
   
   /**
    * Parse a message
    */
   @Override
   protected PortRecord parseMessage() throws IOException
   {
      return PortRecord.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
   }

   
   private void initializeInternal() throws IOException
   {
   }

   public String getId()
   {
      // Returns null rather than the protobuf default empty string, so an unset id can be told
      // apart from one explicitly set to empty.
      return this.wrappedMessage.hasId() ? this.wrappedMessage.getId() : null;
   }

   public String getSnid()
   {
      return this.wrappedMessage.hasSnid() ? this.wrappedMessage.getSnid() : null;
   }
   
   public String getNewMdn()
   {
      return this.wrappedMessage.hasNewMdn() ? this.wrappedMessage.getNewMdn() : null;
   }

   /**
    * Porting state of this port.
    * 
    * @see ClientPortStep
    */
   public ClientPortState getPortState()
   {
      // Maps the server state through ClientPortState.fromServerModel, which throws
      // IllegalArgumentException for a state missing from its lookup map; an unset field yields
      // null without any lookup.
      return this.wrappedMessage.hasPortState() ? ClientPortState.fromServerModel(this.wrappedMessage.getPortState()) : null;
   }

   /**
    * Porting step of this port.
    * 
    * @see ClientPortState
    */
   public ClientPortStep getPortStep()
   {
      // Same mapping as the state but through ClientPortStep, so a step with no client entry
      // throws IllegalArgumentException.
      return this.wrappedMessage.hasPortStep() ? ClientPortStep.fromServerModel(this.wrappedMessage.getPortStep()) : null;
   }

   /**
    * Error message
    */
   public String getErrorMessage()
   {
      return this.wrappedMessage.hasErrorMessage() ? this.wrappedMessage.getErrorMessage() : null;
   }

   /**
    * Time state was updated
    */
   public long getUtcTimeStamp()
   {
      // -1 marks an unset timestamp, so a recorded value of 0 still reads as 0 rather than as
      // missing.
      return this.wrappedMessage.hasUtcTimestamp() ? this.wrappedMessage.getUtcTimestamp() : -1;
   }
   
   /*
    * Subscriber records
    */
   
   public String getFirstName()
   {
      return this.wrappedMessage.hasFirstName() ? this.wrappedMessage.getFirstName() : null;
   }

   public String getLastName()
   {
      return this.wrappedMessage.hasLastName() ? this.wrappedMessage.getLastName() : null;
   }

   public String getStreetNumber()
   {
      return this.wrappedMessage.hasStreetNumber() ? this.wrappedMessage.getStreetNumber() : null;
   }

   public String getStreetName()
   {
      return this.wrappedMessage.hasStreetName() ? this.wrappedMessage.getStreetName() : null;
   }

   public String getCity()
   {
      return this.wrappedMessage.hasCity() ? this.wrappedMessage.getCity() : null;
   }

   public String getState()
   {
      return this.wrappedMessage.hasState() ? this.wrappedMessage.getState() : null;
   }

   public String getZipCode()
   {
      return this.wrappedMessage.hasZipCode() ? this.wrappedMessage.getZipCode() : null;
   }

   public String getBusinessName()
   {
      return this.wrappedMessage.hasBusinessName() ? this.wrappedMessage.getBusinessName() : null;
   }

   public String getNationalId()
   {
      return this.wrappedMessage.hasNationalId() ? this.wrappedMessage.getNationalId() : null;
   }

   public String getAccountNumber()
   {
      return this.wrappedMessage.hasAccountNumber() ? this.wrappedMessage.getAccountNumber() : null;
   }

   public String getPasswordPin()
   {
      return this.wrappedMessage.hasPasswordPin() ? this.wrappedMessage.getPasswordPin() : null;
   }

   public boolean IsTempMdnAssigned()
   {
      // An unset flag reads as false, the same as an explicit false, so callers cannot tell the
      // two apart through this getter.
      return this.wrappedMessage.hasIsTempMdnAssigned() ? this.wrappedMessage.getIsTempMdnAssigned() : false;
   }
}
