package com.brametor.client.core.event;

import java.util.Set;

/**
 * The MI (NCP) notifications were fetched, from the cache or the server; carries the ids of the
 * service policies they name.
 */
public class MINotificationsFetchedEvent implements Event {

    private final Set<String> servicePolicyIds;
    private final boolean cachedData;

    public MINotificationsFetchedEvent(Set<String> servicePolicyIds, boolean cachedData) {
        this.servicePolicyIds = servicePolicyIds;
        this.cachedData = cachedData;
    }

    public Set<String> getServicePolicyIds() {
        return servicePolicyIds;
    }
}
