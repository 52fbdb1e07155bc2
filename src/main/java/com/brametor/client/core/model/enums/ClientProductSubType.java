/*
 * Converts product subtypes between the server metadata enum and this client enum. Each constant
 * stores its server value. A reverse map built at class load serves fromServerModel, and
 * toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.common.MetaData;

import java.util.HashMap;
import java.util.Map;

public enum  ClientProductSubType {
    UNKNOWN_PRODUCT_SUBTYPE(MetaData.ProductSubType.UNKNOWN_PRODUCT_SUBTYPE),

    DOWNLOAD(MetaData.ProductSubType.DOWNLOAD),
    ACTIVATE(MetaData.ProductSubType.ACTIVATE),
    USE_IMMEDIATELY(MetaData.ProductSubType.USE_IMMEDIATELY),

    PLAN(MetaData.ProductSubType.PLAN),
    FEE(MetaData.ProductSubType.FEE),
    ENTITLEMENT(MetaData.ProductSubType.ENTITLEMENT),

    UNIQUE_CODE(MetaData.ProductSubType.UNIQUE_CODE),
    UNIVERSAL_CODE(MetaData.ProductSubType.UNIVERSAL_CODE);

    private static final Map<MetaData.ProductSubType, ClientProductSubType> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Fills the reverse map once, at class load. Each of the nine constants carries a distinct
        // server value.
        for (ClientProductSubType cpt : ClientProductSubType.values()) {
            SERVER_CLIENT_MAP.put(cpt.serverValue, cpt);
        }
    }

    private MetaData.ProductSubType serverValue;

    private ClientProductSubType(MetaData.ProductSubType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. An unmapped value throws the unchecked IllegalArgumentException, even
     * though no throws clause is declared, and does not default to UNKNOWN_PRODUCT_SUBTYPE.
     */
    public static ClientProductSubType fromServerModel(MetaData.ProductSubType serverValue) {
        if (serverValue == null) {
            return null;
        }

        final ClientProductSubType subType = SERVER_CLIENT_MAP.get(serverValue);
        if (subType == null) {
            throw new IllegalArgumentException(
                    serverValue + " does not have a client equivalent");
        }

        return subType;
    }

    public MetaData.ProductSubType toServerModel() {
        return serverValue;
    }

}
