package com.brametor.android.api;

public enum ServicePlanType {
    ALL, DATA, VOICE, MESSAGING
}
