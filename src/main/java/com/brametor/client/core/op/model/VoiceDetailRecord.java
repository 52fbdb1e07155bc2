/*
 * Holds one voice usage entry as a mutable bean exchanged as JSON: when it happened, which
 * directory number, which direction, how long, and whether it came from the forwarding leg of a
 * forwarded call. Jackson reads and writes the fields directly and ignores getters and setters, so
 * JSON property names follow the field names, such as isCallForward. Null fields are still
 * written. Equality, hashing and toString are all derived by reflection over the same fields, so
 * adding a field changes all three at once.
 */
package com.brametor.client.core.op.model;

import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Voice usage record.
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY, 
        getterVisibility=Visibility.NONE, 
        isGetterVisibility=Visibility.NONE, 
        setterVisibility=Visibility.NONE)
@JsonSerialize(include = Inclusion.ALWAYS)
public class VoiceDetailRecord {
    
    /**
     * When set to true, it indicates this record was generated from the forwarding
     * portion of a call forwarding call.
     */
    private boolean isCallForward = false;
    
    private Date timestamp;
    
    private String directoryNumber;
    
    private ClientUsageDirection direction;
    
    /**
     * Call length in milliseconds; because Jackson binds fields, this name is also the JSON
     * property name.
     */
    private long durationInMillis;
    
    public VoiceDetailRecord() { /* Required for Jackson JSON deserialization */ }

    /** 
     * Copy constructor
     */
    public VoiceDetailRecord(VoiceDetailRecord that) {
        // The Date reference is shared rather than cloned, so mutating the timestamp through one
        // record also changes it in the other.
        this.timestamp = that.timestamp;
        this.directoryNumber = that.directoryNumber;
        this.direction = that.direction;
        this.durationInMillis = that.durationInMillis;
        this.isCallForward = that.isCallForward;
    }

    /**
     * Leaves isCallForward at its default of false; a record for a forwarded leg needs
     * setCallForward afterwards.
     */
    public VoiceDetailRecord(Date timestamp, String directoryNumber, 
            ClientUsageDirection direction, long durationInMillis) {
        super();
        this.timestamp = timestamp;
        this.directoryNumber = directoryNumber;
        this.direction = direction;
        this.durationInMillis = durationInMillis;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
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

    public long getDurationInMillis() {
        return durationInMillis;
    }

    public void setDurationInMillis(long durationInMillis) {
        this.durationInMillis = durationInMillis;
    }

    
    /**
     * Returns a value of 'true' if this VoiceDetailRecord was created from a
     * call forwarding call.
     * @return The isCallForward value
     */
    public boolean isCallForward() {
        return isCallForward;
    }

    /**
     * @param isCallForward true if this VoiceDetailRecord was created from a call forwarding call.
     */
    public void setCallForward(boolean isCallForward) {
        this.isCallForward = isCallForward;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every non-transient field, isCallForward included, and is false for null.
        // hashCode below reflects over the same fields, which keeps the two consistent.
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
