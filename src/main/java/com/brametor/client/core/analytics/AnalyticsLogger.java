package com.brametor.client.core.analytics;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Wrapper to allow event logging to multiple analytics services.
 *
 */
public class AnalyticsLogger {
    
    private static final Logger LOG = LoggerFactory.getLogger(AnalyticsLogger.class);
    
    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static AnalyticsLogger instance = null;

    private AnalyticsManager analyticsManager;
    
    private AnalyticsLogger() {
        // Keeps the manager reference obtained when the singleton is first created.
        analyticsManager = AnalyticsManager.getInstance();
    }
    /**
     * To get the single instance of this class through getInstance() method call.
     * synchronized for thread safety.
     * 
     * @return local instance of AnalyticsLogger
     */
    public static synchronized AnalyticsLogger getInstance() {
        if(instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }
    
    /**
     * Logs an analytics event to the configured analytics service.
     * @param eventId Event id for the event.
     */
    public void logEvent(Enum<? extends AnalyticsEventId> eventId) {
        // A fresh empty map, so engines always receive a non-null map.
        logEvent(eventId, new HashMap<Enum<? extends AnalyticsParamId>, String>());
    }
    
    /**
     * Logs an analytics event to the configured analytics service.
     * @param eventId Event id for the event.
     * @param paramMap Parameters to be associated with the event.
     */
    public void logEvent(Enum<? extends AnalyticsEventId> eventId, Map<Enum<? extends AnalyticsParamId>, String> paramMap) {
        // Every engine gets the same map without a copy, so an engine that changes it affects the
        // engines after it. An exception from one engine skips the rest.
        for(AnalyticsEngine engine : analyticsManager.getActiveEngines()) {
        	engine.logEvent(eventId, paramMap);
        }
    }
    
    public void logInstallReferrer(String referrer) {
        Map<Enum<? extends AnalyticsParamId>, String> paramMap = new HashMap<Enum<? extends AnalyticsParamId>, String>();
        // A null referrer is stored as is, since HashMap accepts null values.
        paramMap.put(AnalyticsEventIds.InstallReferrerParams.REFERRER, referrer);
        logEvent(AnalyticsEventIds.INSTALL_REFERRER, paramMap);
    }
    
    /**
     * Sets a property.
     * @param propId  Property id for the property.
     * @param value Value to set the property to.
     */
    public void setProperty(Enum<? extends AnalyticsParamId> propId, String value) {
    	// As with logEvent, an exception from one engine stops the loop before the remaining
    	// engines.
    	for(AnalyticsEngine engine : analyticsManager.getActiveEngines()) {
        	engine.setProperty(propId, value);
    	}	
    }
}
