/*
 * Translates between client-side sync types and the server's ResourceSyncType in both directions.
 * Each constant keeps its server counterpart from construction. The static block then indexes
 * every constant by that value, so fromServerModel is a hash lookup and toServerModel just returns
 * the stored field. Null maps to null, and an unmapped server value raises
 * IllegalArgumentException.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberClientExchangeModel.ResourceSyncType;

import java.util.HashMap;
import java.util.Map;

/**
 * Sync type for resources
 */
public enum ClientResourceSyncType {
    /**
     * Every constant names a different server value; if two shared one, the later put would
     * overwrite the earlier and only that one could be reached from fromServerModel.
     */
    SYNC_UNKNOWN(ResourceSyncType.SYNC_UNKNOWN),
    SYNC_CARRIER_POLICIES(ResourceSyncType.SYNC_CARRIER_POLICIES),
    SYNC_DATA_SESSION_CONTROL_POLICIES(ResourceSyncType.SYNC_DATA_SESSION_CONTROL_POLICIES),
    SYNC_SYSTEM_CONFIGURATION(ResourceSyncType.SYNC_SYSTEM_CONFIGURATION),
    SYNC_NETWORK_GROUPS(ResourceSyncType.SYNC_NETWORK_GROUPS),
    SYNC_SUBSCRIBER_NETWORK_ID(ResourceSyncType.SYNC_SUBSCRIBER_NETWORK_ID),
    SYNC_SUBSCRIPTION(ResourceSyncType.SYNC_SUBSCRIPTION),
    SYNC_NOTIFICATIONS_SYNC(ResourceSyncType.SYNC_NOTIFICATIONS_SYNC),
    SYNC_PARENTAL_CONTROL(ResourceSyncType.SYNC_PARENTAL_CONTROL),
    SYNC_WIFI_AUTO_ON(ResourceSyncType.SYNC_WIFI_AUTO_ON),
    SYNC_WIFI_SPOT_CHECK(ResourceSyncType.SYNC_WIFI_SPOT_CHECK),
    SYNC_WIFI_HISTOGRAM(ResourceSyncType.SYNC_WIFI_HISTOGRAM),
    SYNC_WIFI_EULA_ACCEPTANCE(ResourceSyncType.SYNC_WIFI_EULA_ACCEPTANCE),
    SYNC_SERVICE_RESTRICTION(ResourceSyncType.SYNC_SERVICE_RESTRICTION),
    SYNC_ACCOUNT(ResourceSyncType.SYNC_ACCOUNT),
    SYNC_PREFERRED_DESTINATIONS_POLICY(ResourceSyncType.SYNC_PREFERRED_DESTINATIONS_POLICY),
    SYNC_PREFERRED_DESTINATIONS_DATA(ResourceSyncType.SYNC_PREFERRED_DESTINATIONS_DATA),
    SYNC_ACCOUNT_CYCLE(ResourceSyncType.SYNC_ACCOUNT_CYCLE),
    SYNC_SUBSCRIPTION_SERVICE_POLICIES(ResourceSyncType.SYNC_SUBSCRIPTION_SERVICE_POLICIES),
    SYNC_NOTIFICATION_SERVICE_POLICIES(ResourceSyncType.SYNC_NOTIFICATION_SERVICE_POLICIES),
    SYNC_ACCOUNT_SUSPENSION(ResourceSyncType.SYNC_ACCOUNT_SUSPENSION);

    static final Map<ResourceSyncType, ClientResourceSyncType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        // Filled here, not in the constructor, because an enum constructor may not refer to a
        // non-constant static field; by this point every constant and the empty map exist.
        for (ClientResourceSyncType value : ClientResourceSyncType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ResourceSyncType serverValue;

    ClientResourceSyncType(ResourceSyncType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     * @throws IllegalArgumentException If the serverValue does not have an equivalent client value
     */
    public static ClientResourceSyncType fromServerModel(ResourceSyncType serverValue)
            throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        } else {

            // ResourceSyncType.SYNC_ACCOUNT finds SYNC_ACCOUNT; a server value with no entry gives
            // null here, which the check below turns into the exception.
            ClientResourceSyncType result = SERVER_CLIENT_MAP.get(serverValue);
            if (result == null) {
                throw new IllegalArgumentException(
                        serverValue + " does not have a client equivalent");
            }
            return result;
        }
    }

    /**
     * Convert the client type to the server type.
     *
     * @return The server type
     */
    public ResourceSyncType toServerModel() {
        // Inverse of fromServerModel, so SYNC_ACCOUNT round-trips to ResourceSyncType.SYNC_ACCOUNT
        // and back.
        return serverValue;
    }
}
