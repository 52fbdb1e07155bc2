package com.brametor.client.core.analytics;

/**
 * All analytic parameters must have a unique identifier
 *
 */
public interface AnalyticsParamId {
    /**
     * Each implementation should return an id that is distinct among parameters.
     */
    String getId();
}
