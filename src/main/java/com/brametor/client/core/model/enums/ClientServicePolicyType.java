package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel.ServicePolicyType;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of service policy type values
 */
public enum ClientServicePolicyType {
    VOICE(ServicePolicyType.VOICE),
    DATA(ServicePolicyType.DATA),
    MESSAGING(ServicePolicyType.MESSAGING);

    private static final Map<ServicePolicyType, ClientServicePolicyType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        // Builds the reverse of serverValue. With three constants the map holds three entries, and
        // server values other than VOICE, DATA and MESSAGING are absent.
        for (ClientServicePolicyType value : ClientServicePolicyType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ServicePolicyType serverValue;

    ClientServicePolicyType(ServicePolicyType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     * @throws IllegalArgumentException If the serverValue does not have an equivalent client value
     */
    public static ClientServicePolicyType fromServerModel(ServicePolicyType serverValue)
            throws IllegalArgumentException {
        // Null input gives null output, not an exception.
        if (serverValue == null) {
            return null;
        } else {

            ClientServicePolicyType result = SERVER_CLIENT_MAP.get(serverValue);
            // Unmapped server values throw IllegalArgumentException, with the value named in the
            // message.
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
    public ServicePolicyType toServerModel() {
        return serverValue;
    }
}
