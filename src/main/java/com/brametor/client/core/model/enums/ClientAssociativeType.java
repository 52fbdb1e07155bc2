/*
 * Converts UsageModel.AssociativeType values to client constants and back, where two client
 * constants share one server value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.usage.UsageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side enum for the usage associate type
 */
public enum ClientAssociativeType {

    ASSOCIATIVE(UsageModel.AssociativeType.Associative),
    /**
     * Shares Associative with ASSOCIATIVE. Being declared later, it gets no map entry, so
     * fromServerModel(Associative) returns ASSOCIATIVE and ASSOCIATIVE_ONLY is never returned.
     */
    ASSOCIATIVE_ONLY(UsageModel.AssociativeType.Associative),
    DIRECT(UsageModel.AssociativeType.Direct);

    private static final Map<UsageModel.AssociativeType, ClientAssociativeType> SERVER_CLIENT_MAP = new HashMap<>();
    static {
        for (ClientAssociativeType c : ClientAssociativeType.values()) {
            // The check keeps the first constant in declaration order; without it the later put
            // for ASSOCIATIVE_ONLY would replace ASSOCIATIVE as the result for Associative.
            if (!SERVER_CLIENT_MAP.containsKey(c.serverValue)) {
                SERVER_CLIENT_MAP.put(c.serverValue, c);
            }
        }
    }
    private UsageModel.AssociativeType serverValue;

    private ClientAssociativeType(UsageModel.AssociativeType serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientAssociativeType fromServerModel(UsageModel.AssociativeType serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientAssociativeType cat = SERVER_CLIENT_MAP.get(serverValue);
        // Only Associative and Direct have entries, so any other non-null server value throws.
        if (cat == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return cat;
    }

    public UsageModel.AssociativeType toServerModel() {
        // Not a round trip for every constant: ASSOCIATIVE_ONLY returns Associative, and
        // fromServerModel turns that back into ASSOCIATIVE.
        return serverValue;
    }

}
