package com.brametor.client.core.event;

import com.brametor.client.core.model.auth.ClientAuthToken;

/**
 * Carries a new SSO token.
 */
public class SsoTokenUpdatedEvent implements Event {

    private final ClientAuthToken ssoToken;

    public SsoTokenUpdatedEvent(ClientAuthToken ssoToken) {
        this.ssoToken = ssoToken;
    }

    public ClientAuthToken getSsoToken() {
        return ssoToken;
    }
}
