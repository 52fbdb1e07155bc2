/*
 * Declares three String getters: subscriber id, device id and device fingerprint.
 */
package com.brametor.client.core.devinfo;

public interface DeviceInfoCallback {
    public String telephonyGetSubscriberId();
    public String telephonyGetDeviceId();
    public String getDeviceFingerprint();
}
