/*
 * Converts product types between the server metadata enum and this client enum. Each constant
 * stores its server value. A reverse map built at class load serves fromServerModel, and
 * toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.common.MetaData;

import java.util.HashMap;
import java.util.Map;

public enum  ClientProductType {
    UNKNOWN_PRODUCT_TYPE(MetaData.ProductType.UNKNOWN_PRODUCT_TYPE),

    ITSON_PLAN_TYPE(MetaData.ProductType.ITSON_PLAN_TYPE),
    VAS_PRODUCT_TYPE(MetaData.ProductType.VAS_PRODUCT_TYPE),
    COUPON(MetaData.ProductType.COUPON);

    private static final Map<MetaData.ProductType, ClientProductType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientProductType cpt : ClientProductType.values()) {
            SERVER_CLIENT_MAP.put(cpt.serverValue, cpt);
        }
    }

    private MetaData.ProductType serverValue;

    private ClientProductType(MetaData.ProductType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. Any server product type outside the four mapped ones throws the unchecked
     * IllegalArgumentException.
     */
    public static ClientProductType fromServerModel(MetaData.ProductType serverValue) {
        if (serverValue == null) {
            return null;
        }

        final ClientProductType pt = SERVER_CLIENT_MAP.get(serverValue);
        if (pt == null) {
            throw new IllegalArgumentException(
                    serverValue + " does not have a client equivalent");
        }

        return pt;
    }

    public MetaData.ProductType toServerModel() {
        return serverValue;
    }

}
