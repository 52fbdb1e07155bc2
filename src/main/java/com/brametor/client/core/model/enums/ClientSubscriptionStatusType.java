package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriptionModel.Subscription.SubscriptionStatusType;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of subscription status types.
 */
public enum ClientSubscriptionStatusType {
    UNKNOWN(SubscriptionStatusType.UNKNOWN),
    PENDING(SubscriptionStatusType.PENDING),
    SUBSCRIBED(SubscriptionStatusType.SUBSCRIBED),
    FAILED(SubscriptionStatusType.FAILED),
    SUSPENDED(SubscriptionStatusType.SUSPENDED),
    EXPIRED(SubscriptionStatusType.EXPIRED),
    CANCELLED(SubscriptionStatusType.CANCELLED),
    EXCHANGED(SubscriptionStatusType.EXCHANGED),
    CONSUMED(SubscriptionStatusType.CONSUMED),
    TERMINATED(SubscriptionStatusType.TERMINATED),
    SUBSCRIBER_ACTIVATION_PENDING(SubscriptionStatusType.SUBSCRIBER_ACTIVATION_PENDING),
    TERMINATE_PENDING(SubscriptionStatusType.TERMINATE_PENDING);

    /**
     * Reverse lookup from the server's subscription status to this enum, with one entry for each
     * of the twelve constants.
     */
    private static final Map<SubscriptionStatusType, ClientSubscriptionStatusType> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Populated after construction of all constants. A constructor could not add to this map,
        // since it is still null while constants are built.
        for (final ClientSubscriptionStatusType value : ClientSubscriptionStatusType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private SubscriptionStatusType serverValue;

    ClientSubscriptionStatusType(final SubscriptionStatusType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     * @throws IllegalArgumentException If the serverValue does not have an equivalent client value
     */
    public static ClientSubscriptionStatusType fromServerModel(final SubscriptionStatusType serverValue)
            throws IllegalArgumentException {
        // Null in gives null out, not an exception.
        if (serverValue == null) {
            return null;
        } else {

            final ClientSubscriptionStatusType result = SERVER_CLIENT_MAP.get(serverValue);
            if (result == null) {
                // Statuses the client does not declare, such as ones added to the server later,
                // throw instead of becoming UNKNOWN.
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
    public SubscriptionStatusType toServerModel() {
        return serverValue;
    }
}
