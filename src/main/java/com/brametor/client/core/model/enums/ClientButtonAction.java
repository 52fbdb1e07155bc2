/*
 * Converts notification button actions from the server model to client constants and back, falling
 * back to UNKNOWN for unmapped server values instead of failing.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.notification.ClientNotificationModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientButtonAction {

    UNKNOWN(ClientNotificationModel.NotificationButton.ButtonAction.UNKNOWN),
    DISMISS(ClientNotificationModel.NotificationButton.ButtonAction.DISMISS),
    LAUNCH_URL(ClientNotificationModel.NotificationButton.ButtonAction.LAUNCH_URL),
    DISPLAY_PAGE(ClientNotificationModel.NotificationButton.ButtonAction.DISPLAY_PAGE);

    private static final Map<ClientNotificationModel.NotificationButton.ButtonAction, ClientButtonAction> SERVER_CLIENT_MAP = new HashMap<>();
    
    static {
        for (ClientButtonAction action : ClientButtonAction.values()) {
            SERVER_CLIENT_MAP.put(action.serverValue, action);
        }
    }

    private ClientNotificationModel.NotificationButton.ButtonAction serverValue;

    private ClientButtonAction(ClientNotificationModel.NotificationButton.ButtonAction serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientButtonAction fromServerModel(ClientNotificationModel.NotificationButton.ButtonAction serverValue) throws IllegalArgumentException {
        // Null is the only input that yields null; every non-null value returns a constant, either
        // from the map or UNKNOWN.
        if (serverValue == null) {
            return null;
        }
         
        ClientButtonAction action = SERVER_CLIENT_MAP.get(serverValue);
        // An UNKNOWN result is ambiguous: it comes both from the server's own UNKNOWN and from any
        // value outside the four listed, and toServerModel on it then returns the server UNKNOWN,
        // not the original value.
        if (action == null) {
            
            //Values without a client equivalent are treated as UNKNOWN.
            return UNKNOWN;
        }

        return action;
    }

    public ClientNotificationModel.NotificationButton.ButtonAction toServerModel() {
        return serverValue;
    }
}
