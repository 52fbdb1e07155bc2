/*
 * Converts between the client's message types and the server's
 * ClientNotifyModel.SubscriberMessageType. Each constant holds the server value it was built with,
 * and the static block indexes all constants by that value. As a result, fromServerModel resolves
 * a server type by hash lookup and toServerModel returns the held value. Null input yields null; a
 * server value with no client constant throws IllegalArgumentException.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.notify.ClientNotifyModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Message type for server messages to the client
 */
public enum ClientSubscriberMessageType {

    /**
     * UNKNOWN is an ordinary mapped entry: only a server UNKNOWN resolves to it, and it is not a
     * fallback for unmapped values.
     */
    UNKNOWN(ClientNotifyModel.SubscriberMessageType.UNKNOWN),
    SYNC_MESSAGE(ClientNotifyModel.SubscriberMessageType.SYNC_MESSAGE),
    LOG_LEVEL_MESSAGE(ClientNotifyModel.SubscriberMessageType.LOG_LEVEL_MESSAGE),
    SOFTWARE_UPDATE_MESSAGE(ClientNotifyModel.SubscriberMessageType.SOFTWARE_UPDATE_MESSAGE),
    UPLOAD_LOGS_MESSAGE(ClientNotifyModel.SubscriberMessageType.UPLOAD_LOGS_MESSAGE),
    FETCH_SUBSCRIPTION_USAGES(ClientNotifyModel.SubscriberMessageType.FETCH_SUBSCRIPTION_USAGES),
    CLIENT_SERVER_SYNC(ClientNotifyModel.SubscriberMessageType.CLIENT_SERVER_SYNC),
    CHARGING_POLICY_EVENT(ClientNotifyModel.SubscriberMessageType.CHARGING_POLICY_EVENT),
    GIFT_SUBSCRIPTION_EVENT(ClientNotifyModel.SubscriberMessageType.GIFT_SUBSCRIPTION_EVENT),
    NETWORK_TRANSITION(ClientNotifyModel.SubscriberMessageType.NETWORK_TRANSITION),
    FIXED_EVENT(ClientNotifyModel.SubscriberMessageType.FIXED_EVENT),
    PLAN_EXPIRING(ClientNotifyModel.SubscriberMessageType.PLAN_EXPIRING),
    SUBSCRIBER_REMOVAL(ClientNotifyModel.SubscriberMessageType.SUBSCRIBER_REMOVAL),
    IO_PUSH_NOTIFICATION(ClientNotifyModel.SubscriberMessageType.IO_PUSH_NOTIFICATION),
    TIME_BASED(ClientNotifyModel.SubscriberMessageType.TIME_BASED),
    INTERCEPT(ClientNotifyModel.SubscriberMessageType.INTERCEPT),
    ACCOUNT_BALANCE(ClientNotifyModel.SubscriberMessageType.ACCOUNT_BALANCE);

    /**
     * Keyed by server value; it holds one entry per constant because no two constants share a
     * server value.
     */
    private static final Map<ClientNotifyModel.SubscriberMessageType, ClientSubscriberMessageType> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Runs after all constants are constructed, since enum constants initialize before later
        // static members; the constructor itself cannot write this map.
        for (ClientSubscriberMessageType value : ClientSubscriberMessageType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private  ClientNotifyModel.SubscriberMessageType serverValue;

    ClientSubscriberMessageType( ClientNotifyModel.SubscriberMessageType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     * @throws IllegalArgumentException If the serverValue does not have an equivalent client value
     */
    public static ClientSubscriberMessageType fromServerModel( ClientNotifyModel.SubscriberMessageType serverValue)
            throws IllegalArgumentException {
        // A null server value is returned as null, so callers must be ready for a null result.
        if (serverValue == null) {
            return null;
        } else {

            // For example, SubscriberMessageType.INTERCEPT resolves to INTERCEPT; a missing key
            // gives null and leads to the throw.
            ClientSubscriberMessageType result = SERVER_CLIENT_MAP.get(serverValue);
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
    public  ClientNotifyModel.SubscriberMessageType toServerModel() {
        // Returns the value fixed at construction, so PLAN_EXPIRING gives
        // SubscriberMessageType.PLAN_EXPIRING.
        return serverValue;
    }
}
