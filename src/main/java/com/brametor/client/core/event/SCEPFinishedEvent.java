package com.brametor.client.core.event;

/**
 * SCEP enrollment ended, successfully or not, with the reason. When the enrollment code could not
 * be obtained, the number of requests made is given too.
 */
public class SCEPFinishedEvent implements Event {

    public enum Reason {
        ENROLLMENT_SUCCEEDED, ALREADY_ENROLLED, ACTIVATION_PIN_REJECTED, ENROLLMENT_FAILED
    }

    private final boolean success;
    private final Reason reason;
    private final int retryCount;

    public SCEPFinishedEvent(boolean success, Reason reason) {
        this(success, reason, 0);
    }

    public SCEPFinishedEvent(boolean success, Reason reason, int retryCount) {
        this.success = success;
        this.reason = reason;
        this.retryCount = retryCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public Reason getReason() {
        return reason;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
