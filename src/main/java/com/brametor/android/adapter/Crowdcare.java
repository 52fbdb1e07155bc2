/*
 * Loads an optional agent class by reflection, so nothing in this code depends on it at compile
 * time. initialize returns true only when the class loads and all three reflective calls succeed,
 * and false otherwise.
 */
package com.brametor.android.adapter;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Crowdcare {
    private static final Logger LOG = LoggerFactory.getLogger(Crowdcare.class);

    public static boolean initialize(Context appContext) {
        try {
            Class crowdCareStateClass = Class.forName("com.crowdcare.agent.CrowdCareState");

            crowdCareStateClass.getMethod("initInstance", new Class[] { Context.class })
                    .invoke(null, new Object[] {appContext});

            Object crowdCareState = crowdCareStateClass.getDeclaredMethod("getInstance",  new Class[] {})
                    .invoke(null, new Object[] {});

            crowdCareState.getClass().getDeclaredMethod("setApplicationContext", new Class[] { Context.class })
                    .invoke(crowdCareState, new Object[] { appContext });

            LOG.debug("Crowdcare is initialized");
        } catch (Exception e) {
            LOG.debug("Crowdcare is not available");
            return false;
        }
        return true;
    }
}
