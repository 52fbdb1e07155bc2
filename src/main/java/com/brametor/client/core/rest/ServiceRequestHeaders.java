package com.brametor.client.core.rest;

/**
 * Holder for constant values.
 */
public class ServiceRequestHeaders {
    // HTTP header carrying the device fingerprint.
    public static final String HDR_DEVICE_FINGERPRINT_ID = "X-IO-DeviceFingerPrint-Id";

}
