package com.brametor.client.core.event;

import com.brametor.client.core.initialization.ShutdownSequence;

/**
 * Asks for the service to be shut down and restarted. The shutdown sequence is null unless set,
 * and then the default sequence is used.
 */
public class RestartServiceEvent implements Event {

    private ShutdownSequence shutdownSequence;

    public ShutdownSequence getShutdownSequence() {
        return shutdownSequence;
    }

    public void setShutdownSequence(ShutdownSequence shutdownSequence) {
        this.shutdownSequence = shutdownSequence;
    }
}
