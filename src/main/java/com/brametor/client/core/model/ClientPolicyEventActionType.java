package com.brametor.client.core.model;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the possible types of a policy event action
 */
public enum ClientPolicyEventActionType {
    /**
     * UNKNOWN action type
     */
    UNKNOWN(PartnerModel.PolicyEvent.PolicyEventActionType.UNKNOWN),
    /**
     * ENABLE action type
     */
    ENABLE(PartnerModel.PolicyEvent.PolicyEventActionType.ENABLE),
    /**
     * DISABLE action type
     */
    DISABLE(PartnerModel.PolicyEvent.PolicyEventActionType.DISABLE);

    /**
     * Reverse lookup from server value to client constant, filled once by the static block below.
     * Enum constants are initialized before this field, so values() is complete when the block
     * runs.
     */
    static final Map<PartnerModel.PolicyEvent.PolicyEventActionType, ClientPolicyEventActionType> SERVER_CLIENT_MAP = 
        new HashMap<PartnerModel.PolicyEvent.PolicyEventActionType, ClientPolicyEventActionType>();
    
    // Initialize the map of types
    static {
        ClientPolicyEventActionType[] allTypes = ClientPolicyEventActionType.values();
        for(ClientPolicyEventActionType oneClientType : allTypes) {
            // Each constant needs a distinct server value. If two shared one, the later constant
            // would overwrite the earlier in the map.
            SERVER_CLIENT_MAP.put(oneClientType.serverValue, oneClientType);
        }
    }
    
    private PartnerModel.PolicyEvent.PolicyEventActionType serverValue;

    private ClientPolicyEventActionType(PartnerModel.PolicyEvent.PolicyEventActionType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert a server model enum to a client model enum
     * @param serverModelType The server model type
     * @return The equivalent client model type
     * @throws IllegalArgumentException When the server model type cannot have a client model equivalent
     */
    public static ClientPolicyEventActionType fromServerModel(PartnerModel.PolicyEvent.PolicyEventActionType serverModelType) 
            throws IllegalArgumentException {
        // Null passes through as null instead of throwing.
        if(serverModelType == null) {
            return null;
        }
        
        ClientPolicyEventActionType clientType = SERVER_CLIENT_MAP.get(serverModelType);
        // Reached only for a server value that no constant above declares.
        if(clientType == null) {
            throw new IllegalArgumentException(
                    "" + serverModelType + " does not have a client equivalent");
        }
        
        return clientType;
    }

    /**
     * Converts this to a server model enum
     * 
     * @return The equivalent server model enum
     */
    public PartnerModel.PolicyEvent.PolicyEventActionType toServerModel() {
        return serverValue;
    }
}
