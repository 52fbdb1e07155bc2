package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;

/**
 * Tells whether the upload asked for by a PushAppListEvent succeeded.
 */
public class PushAppListResponseEvent implements Event {

    private final boolean success;

    public PushAppListResponseEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
