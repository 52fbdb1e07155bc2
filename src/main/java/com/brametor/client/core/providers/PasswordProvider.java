package com.brametor.client.core.providers;

import com.lanvelia.op.api.schema.PasswordRule;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.op.OperatorPlatformEventProvider;

/**
 * All three operations report through a CallbackHandler instead of returning a value.
 * providePassword and updatePassword deliver an untyped Object, so the caller casts the success
 * value. Only getPasswordRule yields a typed PasswordRule.
 */
public interface PasswordProvider extends OperatorPlatformEventProvider {

    /**
     * User provides password for signing in an existing subscriber saas account
     *
     * @param subscriberId, the subscriber
     * @param password, password to use to authenticate the subscriber
     * @param useDeviceCheckToken, whether we should use the device check token
     * @param callback, callback for response
     */
    void providePassword(String subscriberId, String password,
                         boolean useDeviceCheckToken, CallbackHandler<Object> callback);

    /**
     * User updates password for currently signed in account
     *
     * @param oldPassword, the old password
     * @param newPassword, the new password
     * @param callback, callback for response
     */
    void updatePassword(String oldPassword, String newPassword, CallbackHandler<Object> callback);

    /**
     * This is used to get the password rule for the account
     *
     * @param callback, callback for response
     */
    public void getPasswordRule(CallbackHandler<PasswordRule> callback);
}
