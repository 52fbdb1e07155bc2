package com.brametor.client.core.event;

import com.brametor.client.core.config.RuntimeConfiguration;

/**
 * Carries the runtime configuration obtained from discovery (bootstrap).
 */
public class RuntimeConfigurationEvent implements Event {

    private final RuntimeConfiguration runtimeConfig;

    public RuntimeConfigurationEvent(RuntimeConfiguration runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
    }

    public RuntimeConfiguration getRuntimeConfig() {
        return runtimeConfig;
    }
}
