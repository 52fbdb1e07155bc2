/*
 * Converts display unit types between PartnerModel.PlanUx.DisplayUnitType and a three-constant
 * client enum. Each constant keeps its server value, and a static block fills a reverse map that
 * fromServerModel reads.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Client usage display unit type
 * 
 *
 */
public enum ClientUsageDisplayUnitType {
        UNKNOWN_UNIT(PartnerModel.PlanUx.DisplayUnitType.UNKNOWN_UNIT), 
        SHOW(PartnerModel.PlanUx.DisplayUnitType.SHOW),
        HIDE(PartnerModel.PlanUx.DisplayUnitType.HIDE);
    
        private PartnerModel.PlanUx.DisplayUnitType serverValue;
        
        private static final Map<PartnerModel.PlanUx.DisplayUnitType, ClientUsageDisplayUnitType> SERVER_CLIENT_MAP = new HashMap<>();
        
        static {
            for ( ClientUsageDisplayUnitType value : ClientUsageDisplayUnitType.values()) {
                SERVER_CLIENT_MAP.put(value.serverValue, value);
            }
        }
        
        private ClientUsageDisplayUnitType(PartnerModel.PlanUx.DisplayUnitType serverValue) {
            this.serverValue = serverValue;
        }
        
        /**
         * Null maps to null rather than to UNKNOWN_UNIT. A value with no map entry throws
         * IllegalArgumentException. For example, server HIDE returns client HIDE, and
         * toServerModel on that gives server HIDE back.
         */
        public static ClientUsageDisplayUnitType fromServerModel(PartnerModel.PlanUx.DisplayUnitType serverValue) throws IllegalArgumentException {
            if ( serverValue == null ) {
                return null;
            }
            
            ClientUsageDisplayUnitType clientValue = SERVER_CLIENT_MAP.get(serverValue);
            if ( clientValue == null ) {
                throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
            }
            
            return clientValue;
        }
        
        public PartnerModel.PlanUx.DisplayUnitType toServerModel() {
            return serverValue;
        }
    
}
