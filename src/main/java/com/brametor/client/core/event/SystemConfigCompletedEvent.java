package com.brametor.client.core.event;

import com.brametor.client.core.config.SystemConfiguration;

/**
 * The system configuration is ready (loaded or synced from the server); carries it.
 */
public class SystemConfigCompletedEvent implements Event {

    private final SystemConfiguration systemConfig;

    public SystemConfigCompletedEvent(SystemConfiguration systemConfig) {
        this.systemConfig = systemConfig;
    }

    public SystemConfiguration getSystemConfig() {
        return systemConfig;
    }
}
