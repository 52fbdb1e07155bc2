/*
 * Wraps a SubscriberHeloModel.UserConfigurableFeature protobuf message, exposing its feature code,
 * default feature state and three lists of policy ids. Serialization uses the length-delimited
 * protobuf form: initializeSerializedMesssage writes it with writeDelimitedTo, and parseMessage
 * reads it back with parseDelimitedFrom. Changing either method alone would break reading stored
 * bytes.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberHeloModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
* Client message class for UserConfigurableFeature.
* 
*/
public class ClientUserConfigurableFeature extends ClientBaseMessage<SubscriberHeloModel.UserConfigurableFeature> {

   public ClientUserConfigurableFeature(byte[] serializedMesssage, PersistableContext context) throws IOException {
       super(serializedMesssage, context);
  }

  public ClientUserConfigurableFeature(SubscriberHeloModel.UserConfigurableFeature wrappedMessage) throws IOException {
       super(wrappedMessage);

       this.wrappedMessage = wrappedMessage;
       // Serialize the message
       initializeSerializedMesssage();
  }

  @Override
  protected void initializeSerializedMesssage() throws IOException {
       ByteArrayOutputStream out = new ByteArrayOutputStream();
       // writeDelimitedTo prefixes the message with its varint length, and parseMessage depends on
       // that prefix.
       wrappedMessage.writeDelimitedTo(out);
       serializedMessage = out.toByteArray();
  }

  @Override
  protected SubscriberHeloModel.UserConfigurableFeature parseMessage() throws IOException {
       return SubscriberHeloModel.UserConfigurableFeature.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public String getFeatureCode() {
       return wrappedMessage.hasFeatureCode() ? wrappedMessage.getFeatureCode() : null;
  }

  /**
   * Boxed so that an unset state is null rather than false.
   */
  public Boolean getDefaultFeatureState() {
       return wrappedMessage.hasDefaultFeatureState() ? wrappedMessage.getDefaultFeatureState() : null;
  }

      /**
       * Repeated fields have no has-flag; an absent list comes back empty, not null.
       */
      public List<String> getPolicyIdsList() {
            return wrappedMessage.getPolicyIdsList();
      }

      public List<String> getDsControlPolicyIdsList() {
            return wrappedMessage.getDsControlPolicyIdsList();
      }

      public List<String> getServicePolicyIdsList() {
            return wrappedMessage.getServicePolicyIdsList();
      }

}
