/*
 * Defines the crash-report context keys shared by every report. Each constant carries a display
 * label that getKey returns, and the crash handler uses that label as the key in its context map
 * and in Crashlytics.
 */
package com.brametor.android.core.crash;

import com.brametor.client.core.crash.CrashReportContextKey;

/**
 * Context keys common to all crash reports.
 */
public enum CommonCrashReportContextKeys implements CrashReportContextKey {
    
    FINGERPRINT             ("device fingerprint"),
    BUILD_CONFIGURATION     ("build config"),
    BUILD_NUMBER            ("build number"),
    CONFIG_OVERRIDE         ("config override"),
    UPTIME_DEVICE           ("uptime (device)"),
    UPTIME_APP              ("uptime (app)"),
    /**
     * The crash handler sends this value to Crashlytics as the user ID rather than as a custom
     * key.
     */
    SUBSCRIBER_ID           ("subscriber GUID"),
    SERVER                  ("home server"),
    TENANT                  ("tenant"),
    EVENTBUS_DEPTH          ("events queued");
    
    private String key;
    
    private CommonCrashReportContextKeys(String key) {
        this.key = key;
    }
    
    @Override
    public String getKey() {
        return this.key;
    }

}
