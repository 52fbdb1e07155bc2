package com.brametor.client.core.event;

/**
 * Tells how an update of the account authorization (permissions, controlled purchase mode) ended.
 */
public class AuthUpdatedEvent implements Event {

    public enum ACTION {
        SUCCESS, FAILURE, CANCEL
    }

    private final ACTION action;

    public AuthUpdatedEvent(ACTION action) {
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }
}
