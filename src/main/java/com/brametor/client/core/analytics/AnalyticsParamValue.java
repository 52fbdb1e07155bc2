package com.brametor.client.core.analytics;

/**
 * All analytic enumerated parameters must have a unique value
 *
 */
public interface AnalyticsParamValue {
    /**
     * Each enumerated value should return a string distinct among its values.
     */
    String getValue();
}
