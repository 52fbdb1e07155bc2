package com.brametor.client.core.time;

/**
 * Time data kept across restarts by PersistableTimeState: the NTP clock offset in milliseconds
 * and the time zone id. Both are null until known.
 */
public class TimeState {

    private Long timeOffset;

    private String timeZoneID;

    public Long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(Long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }
}
