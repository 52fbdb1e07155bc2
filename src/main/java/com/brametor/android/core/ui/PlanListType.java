package com.brametor.android.core.ui;

/**
 * Defines the list type for plans.
 */
public enum PlanListType {

    // Plans for tracking
    TRACK,

    // Plans for managing
    MANAGE,

    // Subscriber Details
    SUBSCRIBER_DETAILS,

    // Plans History
    HISTORY,

    // Detail History
    HISTORY_DETAILS
}
