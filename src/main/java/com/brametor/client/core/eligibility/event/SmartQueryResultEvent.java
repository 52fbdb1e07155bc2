package com.brametor.client.core.eligibility.event;

import com.brametor.client.core.event.Event;

/**
 * The user answered the enrollment question: accepted or declined.
 */
public class SmartQueryResultEvent implements Event {

    private final boolean userAccept;

    public SmartQueryResultEvent(boolean userAccept) {
        this.userAccept = userAccept;
    }

    public boolean isUserAccept() {
        return userAccept;
    }
}
