/*
 * Holds the crash context keys specific to the operator platform, currently only the locale,
 * exposing each key's label through getKey.
 */
package com.brametor.android.core.crash;

import com.brametor.client.core.crash.CrashReportContextKey;

public enum OPCrashReportContextKeys implements CrashReportContextKey {

    LOCALE                  ("locale");

    private String key;

    private OPCrashReportContextKeys(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return this.key;
    }

}
