package com.brametor.client.core.eligibility;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Blacklist entry of the eligibility check for one SIM: its phone number (MDN), when its
 * eligibility was last checked, and how many seconds to wait before checking it again. A negative
 * retry time means the user opted out, and the SIM is never checked again. Stored as a JSON list
 * by the eligibility helper.
 *
 * Not the same as com.brametor.client.core.op.SimCardInfo, which holds the device and SIM
 * identifiers.
 */
public class SimCardInfo {

    private String phoneNumber;

    private Date eligibilityCheckedTime;

    /**
     * A long, so that retryTimeSecs * 1000 stays in range for retry times of weeks.
     */
    private long retryTimeSecs;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Date getEligibilityCheckedTime() {
        return eligibilityCheckedTime;
    }

    public void setEligibilityCheckedTime(Date eligibilityCheckedTime) {
        this.eligibilityCheckedTime = eligibilityCheckedTime;
    }

    public long getRetryTimeSecs() {
        return retryTimeSecs;
    }

    public void setRetryTimeSecs(long retryTimeSecs) {
        this.retryTimeSecs = retryTimeSecs;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
