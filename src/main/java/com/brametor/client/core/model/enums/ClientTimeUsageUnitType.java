/*
 * Converts time usage units between PlanCatalogModel.TimeUsageUnitType and a client enum of three
 * constants. Each constant holds its server unit, and a static block builds the reverse map used
 * when reading server values.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanCatalogModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Client usage units for time usage
 * 
 *
 */
public enum ClientTimeUsageUnitType {
        MIN(PlanCatalogModel.TimeUsageUnitType.MIN), 
        HR(PlanCatalogModel.TimeUsageUnitType.HR), 
        D(PlanCatalogModel.TimeUsageUnitType.D);
    
        private PlanCatalogModel.TimeUsageUnitType serverValue;
        
        private static final Map<PlanCatalogModel.TimeUsageUnitType, ClientTimeUsageUnitType> SERVER_CLIENT_MAP = new HashMap<>();
        
        static {
            for ( ClientTimeUsageUnitType value : ClientTimeUsageUnitType.values()) {
                SERVER_CLIENT_MAP.put(value.serverValue, value);
            }
        }
        
        private ClientTimeUsageUnitType(PlanCatalogModel.TimeUsageUnitType serverValue) {
            this.serverValue = serverValue;
        }
        
        /**
         * The parameter is the server unit despite its name. Null returns null, a unit absent from
         * the map throws IllegalArgumentException, and server HR returns client HR, whose
         * toServerModel returns server HR.
         */
        public static ClientTimeUsageUnitType fromServerModel(PlanCatalogModel.TimeUsageUnitType specification) throws IllegalArgumentException {
            if ( specification == null ) {
                return null;
            }
            
            ClientTimeUsageUnitType clientValue = SERVER_CLIENT_MAP.get(specification);
            if ( clientValue == null ) {
                throw new IllegalArgumentException(specification + " does not have a client equivalent");
            }
            
            return clientValue;
        }
        
        public PlanCatalogModel.TimeUsageUnitType toServerModel() {
            return serverValue;
        }
    
}
