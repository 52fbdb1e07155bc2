package com.brametor.client.core.porting;

import com.brametor.client.core.event.Event;

/**
 * Asks for the porting information to be fetched, either now or from the retry timer.
 */
public class RequestPortInfoEvent implements Event {

    private final boolean fromTimer;

    public RequestPortInfoEvent() {
        this(false);
    }

    public RequestPortInfoEvent(boolean fromTimer) {
        this.fromTimer = fromTimer;
    }

    public boolean isFromTimer() {
        return fromTimer;
    }
}
