/*
 * Maps each client target type constant to its server NotificationTargetType and back. Every
 * constant stores its server value, and a static block fills SERVER_CLIENT_MAP from values(). This
 * lets fromServerModel look up the reverse direction in one step.
 */
package com.brametor.client.core.model;

import com.brametor.services.api.notification.ClientNotificationModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientNotificationTargetType {
    UNKNOWN_TARGET_TYPE(ClientNotificationModel.NotificationTargetType.UNKNOWN_TARGET_TYPE),
    TRAY(ClientNotificationModel.NotificationTargetType.TRAY),
    POPUP(ClientNotificationModel.NotificationTargetType.POPUP),
    AUDIO_POPUP(ClientNotificationModel.NotificationTargetType.AUDIO_POPUP),
    AUDIO(ClientNotificationModel.NotificationTargetType.AUDIO);

    static final Map<ClientNotificationModel.NotificationTargetType, ClientNotificationTargetType> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Enum constants are created before this static block runs, so all five are registered.
        // Their server values are distinct, which keeps the map one-to-one.
        for (ClientNotificationTargetType clientValue : ClientNotificationTargetType.values()) {
            SERVER_CLIENT_MAP.put(clientValue.serverValue, clientValue);
        }
    }

    private ClientNotificationModel.NotificationTargetType serverValue;

    ClientNotificationTargetType(ClientNotificationModel.NotificationTargetType serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientNotificationTargetType fromServerModel(ClientNotificationModel.NotificationTargetType serverValue)
            throws IllegalArgumentException {
        // A null server value passes through as null rather than raising an exception.
        if (serverValue == null) {
            return null;
        }
        ClientNotificationTargetType clientValue = SERVER_CLIENT_MAP.get(serverValue);
        // Any server value with no matching constant is rejected here. For example,
        // fromServerModel(NotificationTargetType.POPUP) finds POPUP in the map and returns it.
        if (clientValue == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }
        return clientValue;
    }

    public ClientNotificationModel.NotificationTargetType toServerModel() {
        return serverValue;
    }
}
