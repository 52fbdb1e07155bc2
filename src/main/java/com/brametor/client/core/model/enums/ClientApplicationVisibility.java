package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Identifies the visibility of the application for the user.
 */
public enum ClientApplicationVisibility {

    /**
     * Application is in the foreground.
     */
    FOREGROUND(PartnerModel.ApplicationVisibility.FOREGROUND),

    /**
     * Application is in the background.
     */
    BACKGROUND(PartnerModel.ApplicationVisibility.BACKGROUND);

    /**
     * Reverse lookup from server value to constant. Enum static fields initialize after the
     * constants, so the block below can already iterate values().
     */
    private static final Map<PartnerModel.ApplicationVisibility, ClientApplicationVisibility> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientApplicationVisibility c : ClientApplicationVisibility.values()) {
            // Two constants with the same server value would leave only the later one reachable
            // from fromServerModel.
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }

    private PartnerModel.ApplicationVisibility serverValue;

    private ClientApplicationVisibility(PartnerModel.ApplicationVisibility serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Converts a server model object into the client equivalent.
     *
     * @param serverValue - The server model object
     *
     * @return the client equivalent, or null if serverValue is null
     * @throws IllegalArgumentException - Thrown if the server value has no client equivalent.
     */
    public static ClientApplicationVisibility fromServerModel(PartnerModel.ApplicationVisibility serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientApplicationVisibility cav = SERVER_CLIENT_MAP.get(serverValue);
        // Reached for any server value other than FOREGROUND and BACKGROUND.
        if (cav == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return cav;
    }

    /**
     * Gets the server model equivalent object.
     * @return the server model value
     */
    public PartnerModel.ApplicationVisibility toServerModel() {
        return serverValue;
    }
}
