/*
 * Wraps a Properties object in an Event, storing and returning the same reference it was given.
 */
package com.brametor.client.core.config;

import com.brametor.client.core.event.Event;

import java.util.Properties;

public class SystemConfigurationOverrideEvent implements Event {

    Properties properties;
    
    public Properties getProperties() {
        return properties;
    }

    public SystemConfigurationOverrideEvent(Properties properties) {
        this.properties = properties;
    }
}
