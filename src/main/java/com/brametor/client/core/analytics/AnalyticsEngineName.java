package com.brametor.client.core.analytics;

/**
 * 
 * This enumeration lists the different analytics engines available for use.
 */
public enum AnalyticsEngineName {
    /**
     * Only names; nothing here ties a constant to an AnalyticsEngine.
     */
    FIREBASE,
    GOOGLE_ANALYTICS,
    APPSFLYER,
    FB_ANALYTICS
}
