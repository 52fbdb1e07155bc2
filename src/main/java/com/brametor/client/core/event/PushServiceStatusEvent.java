package com.brametor.client.core.event;

/**
 * Tells whether the push service is connected; when it is not, the reason may be given.
 */
public class PushServiceStatusEvent implements Event {

    public enum FailReason {
        SERVICE_NOT_AVAILABLE, SENDER_ID_NOT_CONFIGURED
    }

    private final boolean connected;
    private final FailReason failReason;

    public PushServiceStatusEvent(boolean connected) {
        this(connected, null);
    }

    public PushServiceStatusEvent(boolean connected, FailReason failReason) {
        this.connected = connected;
        this.failReason = failReason;
    }

    public boolean isConnected() {
        return connected;
    }

    public FailReason getFailReason() {
        return failReason;
    }
}
