package com.brametor.client.core.analytics;

import java.util.Map;

/**
 * The engine interface for various possible third party engines available
 * for logging analytics events.  
 *
 */
public interface AnalyticsEngine {
    /**
     * Logs an analytics event to the specific third party engine.
     * @param eventId Event id for the event.
     * @param paramMap Parameters to be associated with the event.
     */
    public void logEvent(Enum<? extends AnalyticsEventId> eventId, Map<Enum<? extends AnalyticsParamId>, String> paramMap);
    
    /**
     * Sets a property for the third party engine.
     * @param propId  Property id for the property.
     * @param value Value to set the property to.
     */
    public void setProperty(Enum<? extends AnalyticsParamId> propId, String value);
    
    /**
     * AnalyticsLogger never calls this; it treats every active engine alike.
     */
    public String getName();
}
