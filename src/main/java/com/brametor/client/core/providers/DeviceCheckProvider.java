package com.brametor.client.core.providers;

/**
 * Interface for getting device verification ids.
 */
public interface DeviceCheckProvider {

    /**
     * Initiate fetching the device verification id in an asynchronous manner.
     *
     * @param callback
     */
    void getDeviceVerificationId(DeviceCheckCallback callback);

    /**
     * Synchronously gets the device verification id
     */
    String getDeviceVerificationId();

    /**
     * Receives the id from the asynchronous getDeviceVerificationId. Unlike CallbackHandler, it
     * has no failure method.
     */
    interface DeviceCheckCallback {

        /**
         * Called when fetching the device verification id has completed.
         *
         * @param token The device verification id
         */
        void onCompleted(String token);
    }
}
