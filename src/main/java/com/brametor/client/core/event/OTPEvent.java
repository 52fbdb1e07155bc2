package com.brametor.client.core.event;

import com.brametor.services.api.client.security.ClientSecurityModel.IdentityTokenType;

/**
 * Tells the OTP screen which identity token the subscriber is validated with, and whether that
 * validation is already complete.
 */
public class OTPEvent implements Event {

    private final IdentityTokenType identityTokenType;
    private final boolean complete;

    public OTPEvent(IdentityTokenType identityTokenType, boolean complete) {
        this.identityTokenType = identityTokenType;
        this.complete = complete;
    }

    public IdentityTokenType getIdentityTokenType() {
        return identityTokenType;
    }

    public boolean isComplete() {
        return complete;
    }
}
