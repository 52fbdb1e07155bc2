package com.brametor.client.core.ui;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.op.InitializationStatus;

/**
 * Initialization status as reported by the service-side agents (eligibility, discovery, SCEP);
 * the OperatorPlatformInitializationAgent passes it on to the UI as an InitializationStatusEvent.
 * Complete and failure flags start false.
 */
public class InitializationStatusEventSP implements Event {

    private final InitializationStatus status;
    private boolean complete;
    private boolean failure;

    public InitializationStatusEventSP(InitializationStatus status) {
        this.status = status;
    }

    public InitializationStatus getStatus() {
        return status;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }
}
