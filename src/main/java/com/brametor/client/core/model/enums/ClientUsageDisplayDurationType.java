/*
 * Converts plan duration display types between PartnerModel.PlanUx.DurationType and a client enum
 * of four constants. Each constant stores its server value when it is constructed, and a static
 * block indexes all of them so server values can be turned back into client constants.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Client usage display duration type
 * 
 *
 */
public enum ClientUsageDisplayDurationType {
        NONE(PartnerModel.PlanUx.DurationType.NONE), 
        BAR(PartnerModel.PlanUx.DurationType.BAR),
        LABEL(PartnerModel.PlanUx.DurationType.LABEL),
        BAR_AND_LABEL(PartnerModel.PlanUx.DurationType.BAR_AND_LABEL);
    
        private PartnerModel.PlanUx.DurationType serverValue;
        
        private static final Map<PartnerModel.PlanUx.DurationType, ClientUsageDisplayDurationType> SERVER_CLIENT_MAP = new HashMap<>();
        
        static {
            for ( ClientUsageDisplayDurationType value : ClientUsageDisplayDurationType.values()) {
                SERVER_CLIENT_MAP.put(value.serverValue, value);
            }
        }
        
        private ClientUsageDisplayDurationType(PartnerModel.PlanUx.DurationType serverValue) {
            this.serverValue = serverValue;
        }
        
        /**
         * A null input yields null and an unmapped value throws IllegalArgumentException naming
         * it. Otherwise the map supplies the constant: server BAR_AND_LABEL resolves to client
         * BAR_AND_LABEL, whose toServerModel returns server BAR_AND_LABEL.
         */
        public static ClientUsageDisplayDurationType fromServerModel(PartnerModel.PlanUx.DurationType serverValue) throws IllegalArgumentException {
            if ( serverValue == null ) {
                return null;
            }
            
            ClientUsageDisplayDurationType clientValue = SERVER_CLIENT_MAP.get(serverValue);
            if ( clientValue == null ) {
                throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
            }
            
            return clientValue;
        }
        
        public PartnerModel.PlanUx.DurationType toServerModel() {
            return serverValue;
        }
    
}
