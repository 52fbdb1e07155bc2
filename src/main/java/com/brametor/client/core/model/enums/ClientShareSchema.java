package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanModel.Product.ShareSchema;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of share schema types.
 */
public enum ClientShareSchema {
    SHARE_SCHEMA_UNKNOWN(ShareSchema.SHARE_SCHEMA_UNKNOWN),
    PINATA(ShareSchema.PINATA),
    NEVER_GO_BELOW_USED(ShareSchema.NEVER_GO_BELOW_USED),
    GENEROUS(ShareSchema.GENEROUS),
    FAIR(ShareSchema.FAIR);

    private static final Map<ShareSchema, ClientShareSchema> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientShareSchema value : ClientShareSchema.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ShareSchema serverValue;

    ClientShareSchema(ShareSchema serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type, or PINATA if the serverValue does not have an equivalent client value
     */
    public static ClientShareSchema fromServerModel(ShareSchema serverValue)
            throws IllegalArgumentException {
        // Null maps to null, not to PINATA.
        if (serverValue == null) {
            return null;
        } else {

            ClientShareSchema result = SERVER_CLIENT_MAP.get(serverValue);
            // An unmapped server value does not throw here. It falls back to PINATA, even though
            // SHARE_SCHEMA_UNKNOWN exists.
            if (result == null) {
                return ClientShareSchema.PINATA;
            }
            return result;
        }
    }

    /**
     * Convert from a share schema name to a client type.
     *
     * @param value The share schema name
     * @return The client type, or PINATA if the name is not known
     */
    public static ClientShareSchema fromServerModel(String value) {
        try {
            // Matches the client constant name exactly and case-sensitively, e.g. "FAIR" gives
            // FAIR but "fair" gives PINATA. A null name is not caught: valueOf throws
            // NullPointerException.
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            return ClientShareSchema.PINATA;
        }
    }

    /**
     * Convert the client type to the server type.
     *
     * @return The server type
     */
    public ShareSchema toServerModel() {
        return serverValue;
    }
}
