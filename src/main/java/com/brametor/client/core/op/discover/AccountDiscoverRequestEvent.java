package com.brametor.client.core.op.discover;

import com.brametor.client.core.event.Event;

/**
 * Asks the AccountDiscoverAgent to run account discovery for a login id (the phone number).
 */
public class AccountDiscoverRequestEvent implements Event {

    private final String loginId;
    private final String requestId;

    public AccountDiscoverRequestEvent(String loginId, String requestId) {
        this.loginId = loginId;
        this.requestId = requestId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getRequestId() {
        return requestId;
    }
}
