package com.brametor.android.core.util;

/**
 * Defines the options used to determine the appropriate variant application configuration.
 */
public enum AppType {
    /**
     * AppSelector assigns only DEVICE_APP, LITE_APP and CONTROL_APP.
     */
    DEVICE_APP,
    LITE_APP,
    VPN_APP,
    CONTROL_APP,
    HOTSPOT_APP,
}
