/*
 * Wraps a protobuf fixed-event message as a client object with an event type and an ordered list
 * of name/value merge variables. Both constructors end by running initializeInternal, which wraps
 * each protobuf variable as a ClientMergeVariable. The proto-based constructor calls
 * initializeSerializedMesssage last, after those wrappers exist. The nested Builder fills a
 * protobuf builder and passes the built message to that proto-based constructor.
 */
package com.brametor.client.core.model.notify;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.model.enums.ClientFixedEventType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientFixedEventMessage extends ClientBaseMessage<ClientNotifyModel.FixedEventMessage>{

  
  public static final Logger LOG = LoggerFactory.getLogger(ClientFixedEventMessage.class);
  /**
   * Read-only list built once per instance, in the same order as the repeated field; it is empty,
   * not null, when the message has no variables.
   */
  List<ClientMergeVariable> mergeVariables;
  
  
  public ClientFixedEventMessage(byte[] serializedMessage, PersistableContext context) throws IOException {
    super(serializedMessage, context);
    initializeInternal();
  }

  @Override
  public ClientNotifyModel.FixedEventMessage parseMessage() throws IOException {
    // Reads a varint length prefix and then the message body; for an empty array protobuf returns
    // null instead of throwing.
    return ClientNotifyModel.FixedEventMessage.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }

  public ClientFixedEventMessage(ClientNotifyModel.FixedEventMessage wrappedMessage) throws IOException {
    super(wrappedMessage);
    this.wrappedMessage = wrappedMessage;
    
    initializeInternal();
    initializeSerializedMesssage();
  }

  private void initializeInternal() throws IOException {
    List<ClientMergeVariable> tmpVariables = new ArrayList<ClientMergeVariable>();

    for ( ClientNotifyModel.Variable variable : wrappedMessage.getMergeVariablesList()) {
      tmpVariables.add(new ClientMergeVariable(variable));
    }
    // Because the list is unmodifiable, add or remove through getMergeVariables throws
    // UnsupportedOperationException.
    this.mergeVariables = Collections.unmodifiableList(tmpVariables);
  }
  
  
  public ClientFixedEventType getFixedEventType() {
    if (wrappedMessage.hasFixedEventType()) {
      return ClientFixedEventType.fromServerModel(wrappedMessage.getFixedEventType());
    }
    // An absent field maps to UNKNOWN rather than null, so callers can switch on the result
    // without a null check.
    return ClientFixedEventType.UNKNOWN;
  }
  
  public List<ClientMergeVariable> getMergeVariables() {
    return mergeVariables;
  }
  
  public static class Builder {

    ClientNotifyModel.FixedEventMessage.Builder baseBuilder = ClientNotifyModel.FixedEventMessage.newBuilder();

    public Builder setFixedEventType(ClientFixedEventType eventType) {
      baseBuilder.setFixedEventType(eventType.toServerModel());
      return this;
    }

    /**
     * This replaces rather than appends, because the clear runs first: passing [a, b] and then [c]
     * leaves only c. A null list throws NullPointerException in the loop.
     */
    public Builder setMergeVariables(List<ClientMergeVariable> mergeVariables) {
      // Clear all previously added variables
      baseBuilder.clearMergeVariables();
      for (ClientMergeVariable clientMergeVariable : mergeVariables) {
        baseBuilder.addMergeVariables(clientMergeVariable.getWrappedMessage());
      }
      return this;
    }

    public ClientFixedEventMessage build() {
      try {
        return new ClientFixedEventMessage(baseBuilder.build());
      } catch (IOException e) {
        // A failed construction comes back as null, so callers of build must check for it.
        return null;
      }
    }
  }

}
