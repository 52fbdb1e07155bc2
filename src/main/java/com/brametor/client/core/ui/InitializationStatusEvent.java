package com.brametor.client.core.ui;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.op.InitializationStatus;

/**
 * Initialization status for the UI (the onboarding screens follow it). Complete and failure flags
 * start false.
 */
public class InitializationStatusEvent implements Event {

    private final InitializationStatus status;
    private boolean complete;
    private boolean failure;

    public InitializationStatusEvent(InitializationStatus status) {
        this.status = status;
    }

    public InitializationStatus getStatus() {
        return status;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }
}
