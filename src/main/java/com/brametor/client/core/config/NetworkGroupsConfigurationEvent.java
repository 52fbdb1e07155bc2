package com.brametor.client.core.config;

import com.brametor.client.core.event.Event;

/**
 * Carries the network groups configuration synced from the server.
 */
public class NetworkGroupsConfigurationEvent implements Event {

    private final NetworkGroupsConfiguration networkGroupsConfig;

    public NetworkGroupsConfigurationEvent(NetworkGroupsConfiguration networkGroupsConfig) {
        this.networkGroupsConfig = networkGroupsConfig;
    }

    public NetworkGroupsConfiguration getNetworkGroupsConfig() {
        return networkGroupsConfig;
    }
}
