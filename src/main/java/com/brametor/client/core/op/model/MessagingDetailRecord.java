/*
 * Holds one messaging usage entry: when it happened, the message plan type, a directory number and
 * the usage direction. The class annotations make Jackson read and write the four fields directly,
 * ignore the getters and setters, and include fields even when they are null. Equality, hashing
 * and the text form are all derived by reflection from those same fields.
 */
package com.brametor.client.core.op.model;

import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This class encapsulates summarized user CDR data
 */
@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include= JsonSerialize.Inclusion.ALWAYS)
public class MessagingDetailRecord {

	private Date timestamp;
	private ClientMessagePlanType messageType;
	private String directoryNumber;
	private ClientUsageDirection direction;
	
	public MessagingDetailRecord() {
		super();
	}
	
	public MessagingDetailRecord(Date timestamp,
			ClientMessagePlanType messageType,
			String directoryNumber,
			ClientUsageDirection direction) {
		super();
		this.timestamp = timestamp;
		this.messageType = messageType;
		this.directoryNumber = directoryNumber;
		this.direction = direction;
	}
	
	/**
	 * Shallow copy: the Date reference is shared, so changing it through one record changes the
	 * other; a null argument throws NullPointerException.
	 */
	public MessagingDetailRecord(MessagingDetailRecord record) {
	  super();
	  this.timestamp = record.timestamp;
	  this.messageType = record.messageType;
	  this.directoryNumber = record.directoryNumber;
	  this.direction = record.direction;
	}
	
	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public ClientMessagePlanType getMessageType() {
		return messageType;
	}

	public void setMessageType(ClientMessagePlanType messageType) {
		this.messageType = messageType;
	}

	public String getDirectoryNumber() {
		return directoryNumber;
	}

	public void setDirectoryNumber(String directoryNumber) {
		this.directoryNumber = directoryNumber;
	}

	public ClientUsageDirection getDirection() {
		return direction;
	}

	public void setDirection(ClientUsageDirection direction) {
		this.direction = direction;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares every non-transient field by reflection, so two records with equal timestamp,
		// type, number and direction are equal. hashCode below uses the same fields, which keeps
		// the two consistent.
		return EqualsBuilder.reflectionEquals(this, obj, false);
	}
	
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, false);
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
