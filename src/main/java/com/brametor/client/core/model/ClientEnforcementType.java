package com.brametor.client.core.model;

import com.brametor.services.api.partner.PartnerModel.ServicePolicy.EnforcementType;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the client wrapper of ServicePolicy.EnforcementType
 *
 */
public enum ClientEnforcementType {
    UNKNOWN(EnforcementType.UNKNOWN),
    CLIENT(EnforcementType.CLIENT),
    NETWORK(EnforcementType.NETWORK),
    CLIENT_NETWORK(EnforcementType.CLIENT_NETWORK),
    ;
    
    private EnforcementType serverValue;
    /**
     * The static block runs after all constants are constructed, so every serverValue is already
     * set when the map is filled. Each constant must map to a different server value.
     */
    private static final Map<EnforcementType, ClientEnforcementType> SERVER_CLIENT_MAP;
    static {
        SERVER_CLIENT_MAP = new HashMap<EnforcementType, ClientEnforcementType>();
        for (ClientEnforcementType value : values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }
    
    ClientEnforcementType(EnforcementType serverStatus) {
        this.serverValue = serverStatus;
    }
    
    /**
     * Convert from server enum to client enum
     * @param serverStatus the server value, may be null
     * @return the client value, or null if passed a null value
     * @throws IllegalArgumentException if the value has no client equivalent
     */
    public static ClientEnforcementType fromServerModel(EnforcementType serverStatus) throws IllegalArgumentException {
        if (serverStatus == null) {
            return null;
        } else {
            ClientEnforcementType clientValue = SERVER_CLIENT_MAP.get(serverStatus);
            if (clientValue == null) {
                throw new IllegalArgumentException(serverStatus + " does not have a client equivalent");
            } else {
                return clientValue;
            }
        }
    }
    
    /**
     * Returns the server value given at construction, so fromServerModel(x.toServerModel()) gives
     * x back for every constant.
     */
    public EnforcementType toServerModel() {
        return serverValue;
    }
}
