/*
 * Declares the contract for phone-based sign-in: requesting and verifying an SMS one-time passcode
 * or a header enrichment check. Network results arrive asynchronously through CallbackHandler,
 * while the boolean, String and Date getters answer synchronously.
 */
package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.op.OperatorPlatformEventProvider;
import com.brametor.services.api.client.security.ClientSecurityModel;

import java.util.Date;

public interface AuthProvider extends OperatorPlatformEventProvider {

    public ClientSecurityModel.IdentityTokenType validateType();

    public boolean isSnidJoined();

    public boolean shouldRequestOtpSms();

    /**
     * The result comes back through the callback as a String. getOtpCode and getOtpExpiration read
     * values directly instead of waiting.
     */
    public void requestOtpSms(CallbackHandler<String> callback);

    public void verifyOtpCode(String otpCode, CallbackHandler<ClientResponse> callback);

    public void verifyHeaderEnrichment(CallbackHandler<ClientResponse> callback);

    public boolean isReady();

    public void resetHeaderEnrichmentRetries();

    public String getOtpCode();

    public Date getOtpExpiration();

    public void removeVerifyOtpCodeCallback();
}
