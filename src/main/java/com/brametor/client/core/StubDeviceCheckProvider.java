/*
 * Supplies a device check provider that has no verification id: both the callback form and the
 * direct form yield null at once.
 */
package com.brametor.client.core;

import com.brametor.client.core.providers.DeviceCheckProvider;

/**
 * Stub device check provider. Returns null immediately for the device verification id.
 */
public class StubDeviceCheckProvider implements DeviceCheckProvider {

    private static StubDeviceCheckProvider instance = null;

    private StubDeviceCheckProvider() {}

    /**
     * Lazily creates one shared instance; the method is synchronized so concurrent first calls
     * cannot build two.
     */
    public static synchronized StubDeviceCheckProvider getInstance() {
        return (instance != null)
                ? instance
                : (instance = new StubDeviceCheckProvider());
    }

    @Override
    public void getDeviceVerificationId(DeviceCheckCallback callback) {
        // The callback runs on the caller's thread before this method returns.
        callback.onCompleted(null);
    }

    @Override
    public String getDeviceVerificationId() {
        return null;
    }
}
