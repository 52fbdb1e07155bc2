/*
 * Holds one voice-call usage sample as a mutable bean. It records when and for how long a call
 * ran, its direction and directory number, and whether the call has ended. It also records the
 * network the call was on (group name plus mcc, mnc, sid and nid, each nullable) and the Filter
 * and ControlPolicy attached to it. A copy constructor duplicates a record field by field, and
 * equality, hash code and string form are all derived by reflection over the fields.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class VoiceUsageRecord {

    private Filter filter;
    private ControlPolicy controlPolicy;
    private Date callStartTime;
    private String directoryNumber;
    private ClientUsageDirection direction;
    /**
     * Duration is kept as milliseconds in a primitive long, so an unset record reads 0 rather than
     * null, unlike the Integer network codes.
     */
    private long durationInMillis;
    private boolean callEndFlag;
    private String networkGroupName;
    private Integer mcc;
    private Integer mnc;
    private Integer sid;
    private Integer nid;

    public VoiceUsageRecord() {
    }

    /**
     * Makes a shallow copy: the Date, Filter and ControlPolicy objects are shared with the source.
     * Mutating callStartTime through one record's Date therefore changes the other. The argument
     * must not be null.
     */
    public VoiceUsageRecord(VoiceUsageRecord voiceUsageRecord) {
        this.filter = voiceUsageRecord.filter;
        this.controlPolicy = voiceUsageRecord.controlPolicy;
        this.callStartTime = voiceUsageRecord.callStartTime;
        this.directoryNumber = voiceUsageRecord.directoryNumber;
        this.direction = voiceUsageRecord.direction;
        this.durationInMillis = voiceUsageRecord.durationInMillis;
        this.callEndFlag = voiceUsageRecord.callEndFlag;
        this.networkGroupName = voiceUsageRecord.networkGroupName;
        this.mcc = voiceUsageRecord.mcc;
        this.mnc = voiceUsageRecord.mnc;
        this.sid = voiceUsageRecord.sid;
        this.nid = voiceUsageRecord.nid;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public ControlPolicy getControlPolicy() {
        return controlPolicy;
    }

    public void setControlPolicy(ControlPolicy controlPolicy) {
        this.controlPolicy = controlPolicy;
    }

    public Date getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(Date callStartTime) {
        this.callStartTime = callStartTime;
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

    public boolean getCallEndFlag() {
        return this.callEndFlag;
    }

    public void setCallEndFlag(boolean flag) {
        this.callEndFlag = flag;
    }

    public String getNetworkGroupName() {
        return networkGroupName;
    }

    public void setNetworkGroupName(String networkGroupName) {
        this.networkGroupName = networkGroupName;
    }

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

    /**
     * Compares every non-transient field by reflection, all twelve here, so two records are equal
     * only if every value matches. A field added later takes part automatically.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    /**
     * Hashes the same fields equals compares, which keeps the two consistent. Since every field
     * has a setter, changing a record held in a hash-based collection changes its hash and can
     * make it unfindable.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    /**
     * Lists every field by reflection, including the nested Filter and ControlPolicy through their
     * own toString.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
