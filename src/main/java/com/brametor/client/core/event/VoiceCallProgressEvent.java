/*
 * Carries one progress report for a voice call over the event bus: its status, a uuid, an event
 * time, a start tick and start time, the control policy and filter that apply, the phone number
 * and whether a per-call limit was hit. Every value is set once in the constructor and is only
 * read back through getters. Equality, hash code and text form are derived by reflection over the
 * fields.
 */
package com.brametor.client.core.event;

import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class VoiceCallProgressEvent implements Event {
    
    public static enum CallStatus {
        START, END, SWITCHING_PLAN
    }
    
    private CallStatus callStatus;
    private String uuid;
    private long eventTime;
    /**
     * Boxed, unlike eventTime, so it can hold null when the caller passes no start tick.
     */
    private Long startTick;
    private Date startTime;
    private ControlPolicy controlPolicy;
    private Filter filter;
    private String phoneNumber;
    /**
     * A plain boolean, so it defaults to false only through the constructor argument. There is no
     * unset state.
     */
    private boolean perCallLimitHit;
    
    /**
     * @param callStatus
     * @param uuid
     * @param eventTime
     * @param startTick
     * @param startTime
     * @param controlPolicy
     * @param filter
     * @param phoneNumber
     * @param perCallLimitHit
     */
    public VoiceCallProgressEvent(CallStatus callStatus, String uuid, long eventTime,
            Long startTick, Date startTime, ControlPolicy controlPolicy, Filter filter,
            String phoneNumber, boolean perCallLimitHit) {
        super();
        this.callStatus = callStatus;
        this.uuid = uuid;
        this.eventTime = eventTime;
        this.startTick = startTick;
        this.startTime = startTime;
        this.controlPolicy = controlPolicy;
        this.filter = filter;
        this.phoneNumber = phoneNumber;
        this.perCallLimitHit = perCallLimitHit;
    }

    /**
     * @return the callStatus
     */
    public CallStatus getCallStatus() {
        return callStatus;
    }

    public String getUuid() {
        return uuid;
    }
    /**
     * @return the eventTime
     */
    public long getEventTime() {
        return eventTime;
    }

    /**
     * @return the startTick
     */
    public Long getStartTick() {
        return startTick;
    }

    /**
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @return the filter
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * @return the controlPolicy
     */
    public ControlPolicy getControlPolicy() {
        return controlPolicy;
    }
    
    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return the perCallLimitHit
     */
    public boolean isPerCallLimitHit() {
        return perCallLimitHit;
    }


    
    /**
     * Compares every non-transient field, including the Date, policy and filter, through their own
     * equals. Two events built from the same nine arguments are therefore equal.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other, false);
    }

    /**
     * Uses the same non-transient field set as equals, so equal events always produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
