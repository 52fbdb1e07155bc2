/*
 * Keeps one shared registry of analytics engines, keyed by each engine's own name, plus a separate
 * set of the engines currently active. Callers register engines with addEngine and then turn them
 * on or off by name with enableEngine and disableEngine. getActiveEngines is the read side. Both
 * collections are backed by ConcurrentHashMap, so registry and active-set updates can come from
 * different threads without extra locking.
 */
package com.brametor.client.core.analytics;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsManager {
    private static final Logger LOG = LoggerFactory.getLogger(AnalyticsManager.class);
    
    private static AnalyticsManager instance;
    
    private Map<String, AnalyticsEngine> engines = new ConcurrentHashMap<String, AnalyticsEngine>();
    private Set<AnalyticsEngine> activeEngines =  Collections.newSetFromMap(new ConcurrentHashMap<AnalyticsEngine, Boolean>());
    
    private AnalyticsManager() {
    };

    /**
     * Synchronized so that two threads calling first at once cannot each create their own
     * instance.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }
    
    /**
     * A name never registered only logs a warning. Enabling an engine that is already active
     * changes nothing, since the active set holds each engine once.
     */
    public void enableEngine(String engineName) {
        AnalyticsEngine engine = engines.get(engineName);
        if(engine != null) {
            activeEngines.add(engine);
            LOG.info("Enabled engine: {}",engineName);
        }
        else {
            LOG.warn("No such engine: {}",engineName);
        }
    }
    
    public void disableEngine(String engineName) {
        AnalyticsEngine engine = engines.get(engineName);
        if(engine != null) {
            activeEngines.remove(engine);
            LOG.info("Disabled engine: {}",engineName);
        }
        else {
            LOG.warn("No such engine: {}",engineName);
        }
    }
    
    /**
     * Returns a read-only view, not a copy, so callers see later enable and disable calls but
     * cannot change the set themselves.
     */
    public Set<AnalyticsEngine> getActiveEngines() {
        return Collections.unmodifiableSet(activeEngines);
    }
    
    public void addEngine(AnalyticsEngine engine) {
        // Engines added this way start out active.
        addEngine(engine, true);
    }
    
    public void addEngine(AnalyticsEngine engine, boolean activate) {
        engines.put(engine.getName(), engine);
        if(activate) {
            activeEngines.add(engine);
        }
    }
    
    /* Removes all registered and active engines */
    protected void reset() {
        activeEngines.clear();
        engines.clear();
    }
}
