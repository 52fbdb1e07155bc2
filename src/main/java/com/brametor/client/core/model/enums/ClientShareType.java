package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanModel.Product.ShareType;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of share types.
 */
public enum ClientShareType {
    UNKNOWN_SHARE_TYPE(ShareType.UNKNOWN_SHARE_TYPE),
    EXCLUSIVE(ShareType.EXCLUSIVE),
    ASSIGNABLE(ShareType.ASSIGNABLE),
    ASSIGNABLE_ONCE(ShareType.ASSIGNABLE_ONCE),
    SHARABLE(ShareType.SHARABLE);

    private static final Map<ShareType, ClientShareType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientShareType value : ClientShareType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ShareType serverValue;

    ClientShareType(ShareType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type, or UNKNOWN_SHARE_TYPE if the serverValue does not have an equivalent client value
     */
    public static ClientShareType fromServerModel(ShareType serverValue)
            throws IllegalArgumentException {
        // Null stays null here, while the String overload does not accept null.
        if (serverValue == null) {
            return null;
        } else {

            ClientShareType result = SERVER_CLIENT_MAP.get(serverValue);
            if (result == null) {
                // An unmapped server value falls back to UNKNOWN_SHARE_TYPE instead of throwing,
                // despite the throws clause.
                return ClientShareType.UNKNOWN_SHARE_TYPE;
            }
            return result;
        }
    }

    /**
     * Convert from a share type name to a client type.
     *
     * @param value The share type name
     * @return The client type, or UNKNOWN_SHARE_TYPE if the name is not known
     */
    public static ClientShareType fromServerModel(String value) {
        try {
            // The name must equal a constant name exactly, e.g. "ASSIGNABLE_ONCE".
            // "assignable_once" or any other unknown name gives UNKNOWN_SHARE_TYPE. A null name
            // still throws NullPointerException from valueOf.
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            return ClientShareType.UNKNOWN_SHARE_TYPE;
        }
    }

    /**
     * Convert the client type to the server type.
     *
     * @return The server type
     */
    public ShareType toServerModel() {
        return serverValue;
    }
}
