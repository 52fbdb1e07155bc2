/*
 * Converts filter directions between PartnerModel.Filter.Direction and a two-constant client enum.
 * A stored server value per constant and a reverse map built in a static block drive the two
 * conversions.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Client usage direction
 * 
 *
 */
public enum ClientUsageDirection {
        MOBILE_ORIGINATED(PartnerModel.Filter.Direction.MOBILE_ORIGINATED), 
        MOBILE_TERMINATED(PartnerModel.Filter.Direction.MOBILE_TERMINATED);

    
        private PartnerModel.Filter.Direction serverValue;
        
        private static final Map<PartnerModel.Filter.Direction, ClientUsageDirection> SERVER_CLIENT_MAP = new HashMap<>();
        
        static {
            for ( ClientUsageDirection value : ClientUsageDirection.values()) {
                SERVER_CLIENT_MAP.put(value.serverValue, value);
            }
        }
        
        private ClientUsageDirection(PartnerModel.Filter.Direction serverValue) {
            this.serverValue = serverValue;
        }
        
        /**
         * Returns null for null. A direction missing from the map throws IllegalArgumentException.
         * Example: server MOBILE_TERMINATED maps to client MOBILE_TERMINATED, and toServerModel on
         * that constant returns server MOBILE_TERMINATED.
         */
        public static ClientUsageDirection fromServerModel(PartnerModel.Filter.Direction serverValue) throws IllegalArgumentException {
            if ( serverValue == null ) {
                return null;
            }
            
            ClientUsageDirection clientValue = SERVER_CLIENT_MAP.get(serverValue);
            if ( clientValue == null ) {
                throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
            }
            
            return clientValue;
        }
        
        public PartnerModel.Filter.Direction toServerModel() {
            return serverValue;
        }
    
}
