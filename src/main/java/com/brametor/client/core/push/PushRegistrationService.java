/*
 * Starts push registration for a sender and sets or returns the listener that receives the
 * results.
 */
package com.brametor.client.core.push;

public interface PushRegistrationService {
    public abstract void register(String pushSender);

    public abstract void setPushListener(PushListener listener);

    public abstract PushListener getPushListener();
}
