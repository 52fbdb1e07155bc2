/*
 * Maps SoftwareIntegrity.ComponentType values to the two client component constants and back
 * through a static lookup table.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.swintegrity.SoftwareIntegrity;

import java.util.HashMap;
import java.util.Map;

public enum ClientComponentType {

    ITSON(SoftwareIntegrity.ComponentType.ITSON),
    OEM(SoftwareIntegrity.ComponentType.OEM);

    /**
     * Filled in the static block after both constants are created, with one entry per server
     * value.
     */
    private static final Map<SoftwareIntegrity.ComponentType, ClientComponentType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientComponentType c : ClientComponentType.values()) {
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }

    private SoftwareIntegrity.ComponentType serverValue;

    private ClientComponentType(SoftwareIntegrity.ComponentType serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientComponentType fromServerModel(SoftwareIntegrity.ComponentType serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientComponentType ct = SERVER_CLIENT_MAP.get(serverValue);
        // Null input returns null, and a non-null server value other than the two listed throws
        // IllegalArgumentException, so a returned constant is never null for non-null input.
        if (ct == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return ct;
    }

    public SoftwareIntegrity.ComponentType toServerModel() {
        return serverValue;
    }
}
