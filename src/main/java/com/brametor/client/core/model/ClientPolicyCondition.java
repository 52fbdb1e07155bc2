package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;
import com.brametor.client.core.model.enums.ClientDataSessionAllowState;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a Policy Condition as it will be passed into the client API
 */

public class ClientPolicyCondition extends ClientBaseMessage<PartnerModel.PolicyCondition> {
    
    List<ClientDataSessionAllowState> clientDataSessionAllowStates;
    /**
     * Holds an unmodifiable List in server order despite the Collection type. It is never null
     * after construction.
     */
    Collection<ClientNetworkGroupSelection> clientNetworkGroupSelections;
    
  /**
   * Rebuilds a condition from stored bytes without calling initializeSerializedMesssage.
   * initializeInternal needs wrappedMessage already set by the base constructor.
   */
  public ClientPolicyCondition(byte[] serializedClientPolicyCondition, PersistableContext persistableContext) throws IOException {
    super(serializedClientPolicyCondition,persistableContext);
    initializeInternal();
  }
  
  public ClientPolicyCondition(PartnerModel.PolicyCondition wrappedMessage) throws IOException {
      super(wrappedMessage);
      // Assigned before initializeInternal, which reads it.
      this.wrappedMessage=wrappedMessage;
      initializeInternal();
      initializeSerializedMesssage();
  }
  
  /**
  * {@inheritDoc}
  */
  @SuppressWarnings("unchecked")
  @Override
  protected PartnerModel.PolicyCondition parseMessage() throws IOException {
      // Expects the length-delimited form: a varint size prefix, then the message bytes.
      return PartnerModel.PolicyCondition.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
      }
    
      /**
       * Wraps each server network group selection, keeping server order. An IOException from one
       * selection aborts construction of the whole condition.
       */
      private void initializeInternal() throws IOException {
          List<ClientNetworkGroupSelection> networkGroupSelectionsTemp = new ArrayList<ClientNetworkGroupSelection>();
          
          for (PartnerModel.NetworkGroupSelection oneNetworkGroupSelection : wrappedMessage.getNetworkGroupSelectionsList()) {
              ClientNetworkGroupSelection clientModel = new ClientNetworkGroupSelection(oneNetworkGroupSelection);
              
              networkGroupSelectionsTemp.add(clientModel);
          }
          
          clientNetworkGroupSelections = Collections.unmodifiableList(networkGroupSelectionsTemp);
          clientDataSessionAllowStates = Collections.unmodifiableList(new ArrayList<ClientDataSessionAllowState>());
      }

  /**
   * Gets the ID of the PolicyCondition
   * @return Gets the value
   */
  
  public String getId() {
    // Returns null only when the id is unset, never the protobuf default.
    if (wrappedMessage.hasId()) {
      return wrappedMessage.getId();
    }
    else {return null;}
  }
  
  /**
   * Gets the NetworkGroupSelection List of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public Collection<ClientNetworkGroupSelection> getNetworkGroupSelectionsList() {
    return clientNetworkGroupSelections;
  }
  
  /**
   * Gets the ActiveNetwork type of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public ClientActiveNetwork getActiveNetwork() {
    if (wrappedMessage.hasActiveNetwork()) {
      // The enum is converted only when the field is set, so an absent value gives null rather
      // than a conversion of the default.
      return ClientActiveNetwork.fromServerModel(wrappedMessage.getActiveNetwork());
    }
    else {return null;}
  }
  
  /**
   * Gets the NetworkBusyState of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public ClientNetworkBusyState getNetworkBusyState() {
    if (wrappedMessage.hasNetworkBusyState()) {
      return ClientNetworkBusyState.fromServerModel(wrappedMessage.getNetworkBusyState());
    }
    else {return null;}
  }
  
  /**
   * Gets the APN of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public String getApn() {
    if (wrappedMessage.hasApn()) {
      return wrappedMessage.getApn();
    }
    else {return null;}
  }
  
  /**
   * Gets the TimeOfDayStart of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public String getTimeOfDayStart() {
    // Returned as the raw server string. Nothing here parses or checks its format, and the same
    // holds for getTimeOfDayStop.
    if (wrappedMessage.hasTimeOfDayStart()) {
      return wrappedMessage.getTimeOfDayStart();
    }
    else {return null;}
  }
  
  /**
   * Gets the TimeOfDayStop of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public String getTimeOfDayStop() {
    if (wrappedMessage.hasTimeOfDayStop()) {
      return wrappedMessage.getTimeOfDayStop();
    }
    else {return null;}
  }

  /**
   * Gets the ClientApplicationVisibility of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public ClientApplicationVisibility getApplicationVisibility() {
    if (wrappedMessage.hasApplicationVisibility()) {
      return ClientApplicationVisibility.fromServerModel(wrappedMessage.getApplicationVisibility());
    }
    else {return null;}
  }

  /**
   * Gets the user name who last updated this PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public String getLastUpdateBy() {
    if (wrappedMessage.hasLastUpdateBy()) {
      return wrappedMessage.getLastUpdateBy();
    }
    else {return null;}
  }

  /**
   * Gets the last updated Epoch time in millis of this PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public Long getUtcTimestamp() {
    if (wrappedMessage.hasUtcTimestamp()) {
      return wrappedMessage.getUtcTimestamp();
    }
    else {return null;}
  }

  /**
   * Gets the created Epoch time in millis of this PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public Long getCreatedUtcTimestamp() {
    if (wrappedMessage.hasCreatedUtcTimestamp()) {
      return wrappedMessage.getCreatedUtcTimestamp();
    }
    else {return null;}
  }

  /**
   * Gets the user name who created this PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public String getCreatedBy() {
    if (wrappedMessage.hasCreatedBy()) {
      return wrappedMessage.getCreatedBy();
    }
    else {return null;}
  }

  /**
   * Gets the stationary nature of the PolicyCondition as set by the server
   * @return Gets the value
   */
  
  public Boolean getStationary() {
    // Three states: null when unset, otherwise true or false.
    if (wrappedMessage.hasStationary()) {
      return wrappedMessage.getStationary();
    }
    else {return null;}
  }
  
  /**
   * To build a ClientPolicyCondition
   */
  public static class Builder {
    
    /**
     * Each Builder owns one protobuf builder that every setter changes in place, returning this
     * for chaining. Fields never set stay absent in the built message, so their getters return
     * null.
     */
    PartnerModel.PolicyCondition.Builder baseBuilder = PartnerModel.PolicyCondition.newBuilder();
    
    /**
     * Sets the new ID
     * @param newId New ID to set
     * @return This builder.
     */
    public Builder setId(String newId) {
      // Null clears the field instead of reaching the protobuf setter, which does not accept null.
      // Every setter below uses the same rule.
      if (newId == null) {
        baseBuilder.clearId();
      }
      else {
        baseBuilder.setId(newId);
      }
      return this;
    }
    
    /**
     * Sets the new NetworkGroupSelections
     * @param newNetworkGroupSelections New NetworkGroupSelections
     * @return This builder.
     */
    public Builder setNetworkGroupSelectionsList(Collection<ClientNetworkGroupSelection> newNetworkGroupSelections) {
      // Clearing first makes this replace any earlier selections rather than append to them. A
      // null collection leaves the list empty.
      baseBuilder.clearNetworkGroupSelections();
      if (newNetworkGroupSelections != null) {
        for (ClientNetworkGroupSelection oneSelection: newNetworkGroupSelections) {
            // Stores each selection's wrapped server message in iteration order. A null element
            // throws NullPointerException.
            baseBuilder.addNetworkGroupSelections(oneSelection.getWrappedMessage());
        }
      }
      return this;
    }
    
    /**
     * Sets the new ActiveNetwork type
     * @param newActiveNetwork New ActiveNetwork type
     * @return This builder.
     */
    public Builder setActiveNetwork(ClientActiveNetwork newActiveNetwork) {
      if (newActiveNetwork == null) {
        baseBuilder.clearActiveNetwork();
      }
      else {
        // Stores the server-side enum that the client value maps to.
        baseBuilder.setActiveNetwork(newActiveNetwork.toServerModel());
      }
      return this;
    }
    
    /**
     * Sets the new NetworkBusyState
     * @param newNetworkBusyState New NetworkBusyState
     * @return This builder.
     */
    public Builder setNetworkBusyState(ClientNetworkBusyState newNetworkBusyState) {
      if (newNetworkBusyState == null) {
        baseBuilder.clearNetworkBusyState();
      }
      else {
        baseBuilder.setNetworkBusyState(newNetworkBusyState.toServerModel());
      }
      return this;
    }
    
    /**
     * Sets the new APN string
     * @param newApn New APN string
     * @return This builder.
     */
    public Builder setApn(String newApn) {
      if (newApn == null) {
        baseBuilder.clearApn();
      }
      else {
        baseBuilder.setApn(newApn);
      }
      return this;
    }

    /**
     * Sets the new start to the time of day
     * @param newTimeOfDayStart New start to the time of day
     * @return This builder.
     */
    public Builder setTimeOfDayStart(String newTimeOfDayStart) {
      if (newTimeOfDayStart == null) {
        baseBuilder.clearTimeOfDayStart();
      }
      else {
        baseBuilder.setTimeOfDayStart(newTimeOfDayStart);
      }
      return this;
    }

    /**
     * Sets the new stop to the time of day
     * @param newTimeOfDayStop New stop to the time of day
     * @return This builder.
     */
    public Builder setTimeOfDayStop(String newTimeOfDayStop) {
      if (newTimeOfDayStop == null) {
        baseBuilder.clearTimeOfDayStop();
      }
      else {
        baseBuilder.setTimeOfDayStop(newTimeOfDayStop);
      }
      return this;
    }

    /**
     * Sets the new ApplicationVisibility type
     * @param newApplicationVisibility New ApplicationVisibility
     * @return This builder.
     */
    public Builder setApplicationVisibility(ClientApplicationVisibility newApplicationVisibility) {
      if (newApplicationVisibility == null) {
        baseBuilder.clearApplicationVisibility();
      }
      else {
        baseBuilder.setApplicationVisibility(newApplicationVisibility.toServerModel());
      }
      return this;
    }
    
    /**
     * Sets the new user name string that updated this build
     * @param newLastUpdateBy New user name string
     * @return This builder.
     */
    public Builder setLastUpdateBy(String newLastUpdateBy) {
      if (newLastUpdateBy == null) {
        baseBuilder.clearLastUpdateBy();
      }
      else {
        baseBuilder.setLastUpdateBy(newLastUpdateBy);
      }
      return this;
    }

    /**
     * Sets the new lastUpdated Epoch time
     * @param newUtcTimestamp New lastUpdated Epoch time
     * @return This builder.
     */
    public Builder setUtcTimestamp(Long newUtcTimestamp) {
      if (newUtcTimestamp == null) {
        baseBuilder.clearUtcTimestamp();
      }
      else {
        // Auto-unboxed here, which is safe only because null was handled above.
        baseBuilder.setUtcTimestamp(newUtcTimestamp);
      }
      return this;
    }

    /**
     * Sets the created Epoch time in millis
     * @param newCreatedUtcTimestamp Created Epoch time in millis
     * @return This builder.
     */
    public Builder setCreatedUtcTimestamp(Long newCreatedUtcTimestamp) {
      if (newCreatedUtcTimestamp == null) {
        baseBuilder.clearCreatedUtcTimestamp();
      }
      else {
        baseBuilder.setCreatedUtcTimestamp(newCreatedUtcTimestamp);
      }
      return this;
    }

    /**
     * Sets the user name who created this build
     * @param newCreatedBy user name who created this build
     * @return This builder.
     */
    public Builder setCreatedBy(String newCreatedBy) {
      if (newCreatedBy == null) {
        baseBuilder.clearCreatedBy();
      }
      else {
        baseBuilder.setCreatedBy(newCreatedBy);
      }
      return this;
    }

    /**
     * Sets if the device is in a stationary state or not
     * @param newStationary Flag whether the device is in a stationary state
     * @return This builder.
     */
    public Builder setStationary(Boolean newStationary) {
      if (newStationary == null) {
        baseBuilder.clearStationary();
      }
      else {
        baseBuilder.setStationary(newStationary);
      }
      return this;
    }

    /**
     * Creates a Client model object if the current data is valid.  If the Client model object creation
     * fails, this method returns null
     * @return The new client Policy Condition or null if this Client model object is in an invalid state
     */
    public ClientPolicyCondition build() {
      try {
        // Only an IOException from the wrapper constructor becomes null. Any runtime exception
        // thrown by baseBuilder.build() reaches the caller.
        PartnerModel.PolicyCondition partnerPolicyCondition = baseBuilder.build();
        // This constructor also produces the serialized form of the new condition.
        return new ClientPolicyCondition(partnerPolicyCondition);
      } catch (IOException ioe) {return null;}
    }
  }

}
