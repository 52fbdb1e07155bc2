package com.brametor.android.api;

public enum UsageDirection {
    MOBILE_ORIGINATED, MOBILE_TERMINATED
}
