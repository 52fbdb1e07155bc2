package com.brametor.client.core.wifimanager.scans;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * How long one SSID was seen within a Slot, in ms. Stored with its Slot, field by field.
 */
@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
public class APRecord
{
    private String ssid;
    private long durationSeenMs;

    /**
     * The no-arg constructor lets Jackson create the instance before filling its fields.
     */
    public APRecord() {
    }

    public APRecord(String ssid, long durationSeenMs) {
        this.ssid = ssid;
        this.durationSeenMs = durationSeenMs;
    }

    public String getSsid() {
        return ssid;
    }

    public long getDurationSeenMs() {
        return durationSeenMs;
    }

    /**
     * Takes milliseconds, like getDurationSeenMs returns.
     */
    public void setDurationSeenMs(long durationSeenMs) {
        this.durationSeenMs = durationSeenMs;
    }

    @Override
    public boolean equals(Object obj) {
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
