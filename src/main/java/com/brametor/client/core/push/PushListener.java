/*
 * Callbacks through which a push service reports registration results and incoming messages;
 * PushAgent implements them and installs itself with PushRegistrationService.setPushListener.
 */
package com.brametor.client.core.push;

import com.brametor.client.core.model.ClientIOPushNotification;

public interface PushListener {

    public abstract void onPushMessageReceived();

    public abstract void onRegistrationFailure(boolean retry);

    public abstract void onRegistrationSuccess(
            PushRegistrationState pushRegistrationState);

    public abstract void retryRegistration();

    public abstract void unregister();

    public abstract void onPushNotificationReceived(ClientIOPushNotification appData);

}
