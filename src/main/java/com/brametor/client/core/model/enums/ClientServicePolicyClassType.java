package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel.ServicePolicyClassType;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of service policy class type values
 */
public enum ClientServicePolicyClassType {
    SERVICE(ServicePolicyClassType.SERVICE),
    CARRIER(ServicePolicyClassType.CARRIER);

    private static final Map<ServicePolicyClassType, ClientServicePolicyClassType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        // One entry per constant. If two constants ever wrapped the same server value, the later
        // one would overwrite the earlier and win every lookup.
        for (ClientServicePolicyClassType value : ClientServicePolicyClassType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ServicePolicyClassType serverValue;

    ClientServicePolicyClassType(ServicePolicyClassType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     * @throws IllegalArgumentException If the serverValue does not have an equivalent client value
     */
    public static ClientServicePolicyClassType fromServerModel(ServicePolicyClassType serverValue)
            throws IllegalArgumentException {
        // Null passes through as null. Only a non-null server value without a constant here
        // throws.
        if (serverValue == null) {
            return null;
        } else {

            ClientServicePolicyClassType result = SERVER_CLIENT_MAP.get(serverValue);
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
    public ServicePolicyClassType toServerModel() {
        // Never null, since every constant is built from a non-null server constant.
        return serverValue;
    }
}
