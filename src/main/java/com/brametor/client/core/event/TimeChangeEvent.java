package com.brametor.client.core.event;

/**
 * The client time changed; tells why and carries the NTP boot offset (network time minus the boot
 * clock) then in force.
 */
public class TimeChangeEvent implements Event {

    public enum Cause {
        syncWithServer
    }

    private Cause cause;
    private long ntpBootOffset;

    public Cause getCause() {
        return cause;
    }

    public void setCause(Cause cause) {
        this.cause = cause;
    }

    public long getNtpBootOffset() {
        return ntpBootOffset;
    }

    public void setNtpBootOffset(long ntpBootOffset) {
        this.ntpBootOffset = ntpBootOffset;
    }
}
