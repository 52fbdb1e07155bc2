/*
 * Converts product usage unit types between PlanModel.Product.UsageUnitType and a client enum of
 * four constants. Each constant keeps its server value, a static block builds the reverse map, and
 * the two methods convert in each direction.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanModel.Product;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage unit type
 * 
 *
 */
public enum ClientUsageUnitType {
    UNKNOWN_UNIT_TYPE(Product.UsageUnitType.UNKNOWN_UNIT_TYPE),
    USAGE_SECONDS(Product.UsageUnitType.USAGE_SECONDS),
    USAGE_MESSAGES(Product.UsageUnitType.USAGE_MESSAGES),
    USAGE_BYTES(Product.UsageUnitType.USAGE_BYTES);

    /**
     * Declared above serverValue, but the order does not matter: serverValue is an instance field
     * set by each constructor, and the constructors run before this static block.
     */
    private static final Map<Product.UsageUnitType, ClientUsageUnitType> SERVER_CLIENT_MAP = new HashMap<>();
    
    static {
        for (ClientUsageUnitType value : ClientUsageUnitType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }
    
    private Product.UsageUnitType serverValue;
    
    private ClientUsageUnitType(Product.UsageUnitType serverValue) {
        this.serverValue = serverValue;
    }
    
    /**
     * Null returns null, and an unmapped value throws IllegalArgumentException. Server USAGE_BYTES
     * gives client USAGE_BYTES.
     */
    public static ClientUsageUnitType fromServerModel(Product.UsageUnitType serverValue) throws IllegalArgumentException {
        if ( serverValue == null ) {
            return null;
        }
        
        ClientUsageUnitType clientValue = SERVER_CLIENT_MAP.get(serverValue);
        if ( clientValue == null ) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }
        
        return clientValue;
    }
    
    public Product.UsageUnitType toServerModel() {
        return serverValue;
    }

}
