/*
 * Converts notification types between the server API enum and this client enum. Each constant
 * holds its server counterpart. The static block builds a reverse lookup map once, when the class
 * loads. fromServerModel reads that map, and toServerModel returns the held value. The mapping is
 * not one-to-one: several client constants share the server UNKNOWN value, so a round trip through
 * the server form can change the constant.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.notification.ClientNotificationModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientNotificationType {
    UNKNOWN(ClientNotificationModel.NotificationType.UNKNOWN),
    USAGE_THRESHOLD(ClientNotificationModel.NotificationType.USAGE_THRESHOLD),
    SUBSCRIBER_USAGE_THRESHOLD(ClientNotificationModel.NotificationType.SUBSCRIBER_USAGE_THRESHOLD),
    PLAN_PERIOD_THRESHOLD(ClientNotificationModel.NotificationType.PLAN_PERIOD_THRESHOLD),
    BLOCK(ClientNotificationModel.NotificationType.BLOCK),
    DISALLOW_FOR_PLAN_NO_MATCH(ClientNotificationModel.NotificationType.DISALLOW_FOR_PLAN_NO_MATCH),
    CAP_NO_MATCH(ClientNotificationModel.NotificationType.CAP_NO_MATCH),
    NO_CAPABLE_PLAN(ClientNotificationModel.NotificationType.NO_CAPABLE_PLAN),
    PER_CALL_ELAPSED_TIME(ClientNotificationModel.NotificationType.PER_CALL_ELAPSED_TIME),
    NETWORK_TRANSITION(ClientNotificationModel.NotificationType.NETWORK_TRANSITION),
    /**
     * PLAN_EXPIRATION, THROTTLE and PROMOTIONAL all carry the server UNKNOWN value. Calling
     * toServerModel on any of them gives UNKNOWN, and converting that back yields the UNKNOWN
     * constant, because it is declared first.
     */
    PLAN_EXPIRATION(ClientNotificationModel.NotificationType.UNKNOWN),
    THROTTLE(ClientNotificationModel.NotificationType.UNKNOWN),
    PROMOTIONAL(ClientNotificationModel.NotificationType.UNKNOWN),
    FIXED_EVENT(ClientNotificationModel.NotificationType.FIXED_EVENT),
    TIME_EVENT(ClientNotificationModel.NotificationType.TIME_EVENT),
    INTERCEPT(ClientNotificationModel.NotificationType.INTERCEPT);

    /**
     * Reverse lookup from server value to client constant. It is filled once by the static block
     * below and only read after that.
     */
    private static final Map<ClientNotificationModel.NotificationType, ClientNotificationType> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        for (ClientNotificationType ent : ClientNotificationType.values()) {
            // several client types share a server value; the first declared one wins
            if (!SERVER_CLIENT_MAP.containsKey(ent.serverValue)) {
                SERVER_CLIENT_MAP.put(ent.serverValue, ent);
            }
        }
    }

    private ClientNotificationModel.NotificationType serverValue;

    private ClientNotificationType(ClientNotificationModel.NotificationType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Returns null for null input and never throws, despite the declared exception. A server value
     * that no constant carries comes back as UNKNOWN rather than failing.
     */
    public static ClientNotificationType fromServerModel(ClientNotificationModel.NotificationType serverValue)
                    throws IllegalArgumentException {
        if (serverValue == null) {
          return null;
        }

        ClientNotificationType ent = SERVER_CLIENT_MAP.get(serverValue);
        if (ent == null) {
          // default to UNKNOWN
          return UNKNOWN;
        }

        return ent;
    }

    public ClientNotificationModel.NotificationType toServerModel() {
        return serverValue;
    }
}
