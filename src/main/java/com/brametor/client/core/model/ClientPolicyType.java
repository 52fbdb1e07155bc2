package com.brametor.client.core.model;

import com.brametor.services.api.partner.PartnerModel.Policy.PolicyType;

import java.util.HashMap;
import java.util.Map;

/**
 * Client model representation of the PolicyType enum in the PartnerModel
 */
public enum ClientPolicyType {

    /**
     * Each constant is tied to exactly one server value. fromServerModel relies on these pairs. If
     * two constants named the same server value, the one declared later would take the map slot.
     */
    UNKNOWN(PolicyType.UNKNOWN),
    WIFI_AUTO_ON(PolicyType.WIFI_AUTO_ON),
    WIFI_SPOT_CHECK(PolicyType.WIFI_SPOT_CHECK),
    WIFI_HISTOGRAM(PolicyType.WIFI_HISTOGRAM),
    WIFI_EULA_ACCEPTANCE(PolicyType.WIFI_EULA_ACCEPTANCE),
    SERVICE_RESTRICTION(PolicyType.SERVICE_RESTRICTION),
    ADVANCED_VOICE_ACCOUNTING(PolicyType.ADVANCED_VOICE_ACCOUNTING),
    SUBSCRIBER_REMOVAL(PolicyType.SUBSCRIBER_REMOVAL),
    PREFERRED_DESTINATIONS(PolicyType.PREFERRED_DESTINATIONS),
    ACCOUNT_ACTION(PolicyType.ACCOUNT_ACTION),
    ACCOUNT_SUSPENSION(PolicyType.ACCOUNT_SUSPENSION);

    ///////////////////////////////////////////////////////////////////////
    // Static Fields Section
    ///////////////////////////////////////////////////////////////////////
    /**
     * Map to convert from server-side policy type to client-side policy type
     */
    static final Map<PolicyType, ClientPolicyType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        // Filled once, at class initialization, from every declared constant, so a new constant is
        // mapped with no other change. Nothing else writes to this map.
        final ClientPolicyType[] values = ClientPolicyType.values();
        for (ClientPolicyType clientPolicyType : values) {
            SERVER_CLIENT_MAP.put(clientPolicyType.serverValue, clientPolicyType);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////
    // Instance Fields Section
    ///////////////////////////////////////////////////////////////////////
    /**
     * The server-side value corresponding to this enum value.
     */
    private PolicyType serverValue;

    ///////////////////////////////////////////////////////////////////////
    // Constructor Section
    ///////////////////////////////////////////////////////////////////////

    /**
     * Create an enum value and associate it with the server-side policy type value.
     * @param serverValue
     */
    ClientPolicyType(PolicyType serverValue) {
        this.serverValue = serverValue;
    }

    ///////////////////////////////////////////////////////////////////////
    // Static Methods Section
    ///////////////////////////////////////////////////////////////////////
    /**
     * Convert the server policy value into the corresponding client policy type
     * @param serverPolicyType
     * @return ClientPolicyType
     * @throws IllegalArgumentException
     */
    public static ClientPolicyType fromServerModel(PolicyType serverPolicyType) throws IllegalArgumentException {
        // A null input gives a null result rather than an exception, so callers must handle null.
        if(serverPolicyType == null) {
            return null;
        }

        final ClientPolicyType clientPolicyType = SERVER_CLIENT_MAP.get(serverPolicyType);
        // A server value with no matching constant throws. It does not fall back to UNKNOWN.
        if(clientPolicyType == null) {
            throw new IllegalArgumentException(serverPolicyType + " does not have a client equivalent");
        } else {
            return clientPolicyType;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Getters/Setters Section
    ///////////////////////////////////////////////////////////////////////

    /**
     * Convert from an enum of this type to the equivalent server side value
     * @return PolicyType
     */
    public PolicyType toServerModel() {
        // Never null, because every constant is declared with a server value.
        return serverValue;
    }
}
