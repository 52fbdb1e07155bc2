package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Usage information for messaging related usage (like SMS)
 *
 *
 */
public class MessagingUsageRecord {
  /**
   * Equality, hash and toString reflect over all fields, so any field added here joins equality
   * automatically.
   */
  private Filter filter;
  private ControlPolicy controlPolicy;
  private Date timestamp;
  private ClientMessagePlanType messageType;
  private String directoryNumber;   //To phone or IMEI # or email
  private ClientUsageDirection direction;
  private String networkGroupName;
  private Integer mcc;
  private Integer mnc;
  private Integer sid;
  private Integer nid;
  
  /**
   * Constructs an empty messaging usage record.
   */
  public MessagingUsageRecord() {
    
  }
  
  /**
   * Constructs a messaging usage record from a given messaging usage record.
   *  
   * @param record the given record.
   */
  public MessagingUsageRecord(MessagingUsageRecord record) {
    // This is a shallow copy. Filter, controlPolicy and the mutable Date are shared with the
    // source, so timestamp.setTime on either record changes both. A null record throws
    // NullPointerException.
    this.filter = record.filter;
    this.controlPolicy = record.controlPolicy;
    this.timestamp = record.timestamp;
    this.messageType = record.messageType;
    this.directoryNumber = record.directoryNumber;
    this.direction = record.direction;
    this.networkGroupName = record.networkGroupName;
    this.mcc = record.mcc;
    this.mnc = record.mnc;
    this.sid = record.sid;
    this.nid = record.nid;
  }
  
  
  /**
   * Get the filter associated with this messaging usage record.
   * 
   * @return  the filter for this usage record.
   */
  public Filter getFilter() {
    return filter;
  }
  
  /**
   * Set the filter associated with this messaging usage record 
   * 
   * @param filter the filter for this usage record.
   */
  public void setFilter(Filter filter) {
    this.filter = filter;
  }
  
  /**
   * Get the control policy associated with this messaging usage record.
   * 
   * @return the control policy of this record.
   */
  public ControlPolicy getControlPolicy() {
    return controlPolicy;
  }
  
  /**
   * Set the control policy associated with this messaging usage record.
   * 
   * @param controlPolicy The control policy associated with this record.
   */
  public void setControlPolicy(ControlPolicy controlPolicy) {
    this.controlPolicy = controlPolicy;
  }
  
  /**
   * Gets the recorded date for this messaging usage record.
   * 
   * @return the recorded date for this record
   */
  public Date getTimestamp() {
    return timestamp;
  }
  
  /**
   * Sets the recorded date with a messaging usage record.
   * 
   * @param timestamp The timestamp for this messaging usage record.
   */
  public void setTimestamp(Date timestamp) {
    // The Date is stored by reference and is not copied.
    this.timestamp = timestamp;
  }
  
  /**
   * Gets the messaging type of this usage record.
   * 
   * @return The message type for this record.
   */
  public ClientMessagePlanType getMessageType() {
    return messageType;
  }
  
  /**
   * Sets the message type with this usage record.
   * 
   * @param messageType the type of message for this record.
   */
  public void setMessageType(ClientMessagePlanType messageType) {
    this.messageType = messageType;
  }
  
  /**
   * Gets the directory number for the device that this usage record was recorded on.
   * 
   * @return the directory number for this messaging usage record.
   */
  public String getDirectoryNumber() {
    return directoryNumber;
  }
  
  /**
   * Sets the directory number of the device that this messaging usage record was recorded on.
   * 
   * @param directoryNumber the directory number of the device this messaging usage record was recorded on.
   */
  public void setDirectoryNumber(String directoryNumber) {
    this.directoryNumber = directoryNumber;
  }
  
  /**
   * Gets the direction of this message.
   * 
   * @return The direction for this messaging usage record.
   */
  public ClientUsageDirection getDirection() {
    return direction;
  }
  
  /**
   * Sets the direction for this messaging usage record.
   * 
   * @param direction the direction for this messaging usage record.
   */
  public void setDirection(ClientUsageDirection direction) {
    this.direction = direction;
  }
  
  /**
   * Gets the network group associated with this messaging usage record.
   * 
   * @return the network group name corresponding to this messaging usage record.
   */
  public String getNetworkGroupName() {
    return networkGroupName;
  }
  
  /**
   * Sets the network group for this messaging usage record.
   * 
   * @param networkGroupName the network group for this messaging usage record.
   */
  public void setNetworkGroupName(String networkGroupName) {
    this.networkGroupName = networkGroupName;
  }

  /** Getters and Setters **/
  
  public Integer getMcc() {
    return mcc;
  }
  
  public void setMcc(Integer mcc) {
    this.mcc = mcc;
  }

  public Integer getMnc() {
    return mnc;
  }
  
  public void setMnc(Integer mnc) {
    this.mnc = mnc;
  }

  public Integer getSid() {
    return sid;
  }
  
  public void setSid(Integer sid) {
    this.sid = sid;
  }

  public Integer getNid() {
    return nid;
  }
  
  public void setNid(Integer nid) {
    this.nid = nid;
  }

  @Override
  public boolean equals(Object obj) {
    // Every non-transient field takes part, including filter through Filter.equals. The fields
    // are mutable, so changing a record held in a HashSet or as a HashMap key breaks lookups.
    return EqualsBuilder.reflectionEquals(this, obj, false);
  }

  @Override
  public int hashCode() {
    // This must stay in step with equals, and it changes whenever any field changes.
    return HashCodeBuilder.reflectionHashCode(this, false);
  }

  @Override
  public String toString() {
    // The output includes every field, directoryNumber among them.
    return ToStringBuilder.reflectionToString(this);
  }
}
