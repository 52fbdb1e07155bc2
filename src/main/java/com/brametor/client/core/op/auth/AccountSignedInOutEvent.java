package com.brametor.client.core.op.auth;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;

/**
 * Tells the UI how an account sign in or sign out ended; failures carry the error.
 */
public class AccountSignedInOutEvent implements Event {

    public enum ACTION {
        SIGNED_IN_SUCCESS, SIGNED_IN_FAILURE, SIGNED_OUT_SUCCESS, SIGNED_OUT_FAILURE
    }

    private final ACTION action;
    private final ClientError error;

    public AccountSignedInOutEvent(ACTION action) {
        this(action, null);
    }

    public AccountSignedInOutEvent(ACTION action, ClientError error) {
        this.action = action;
        this.error = error;
    }

    public ACTION getAction() {
        return action;
    }

    public ClientError getError() {
        return error;
    }
}
