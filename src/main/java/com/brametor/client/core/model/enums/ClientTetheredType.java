/*
 * Converts tethered types between PartnerModel.TetheredType and a client enum of three constants,
 * using a stored server value per constant and a reverse map filled by a static block.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Client Tethered type
 * 
 *
 */
public enum ClientTetheredType  {
        TETHERED(PartnerModel.TetheredType.TETHERED), 
        UNTETHERED(PartnerModel.TetheredType.UNTETHERED), 
        EITHER_TETHERED_OR_NOT_TETHERED(PartnerModel.TetheredType.EITHER_TETHERED_OR_NOT_TETHERED);
    
        private PartnerModel.TetheredType serverValue;
        
        private static final Map<PartnerModel.TetheredType, ClientTetheredType> SERVER_CLIENT_MAP = new HashMap<>();
        
        static {
            for ( ClientTetheredType value : ClientTetheredType.values()) {
                SERVER_CLIENT_MAP.put(value.serverValue, value);
            }
        }
        
        private ClientTetheredType(PartnerModel.TetheredType serverValue) {
            this.serverValue = serverValue;
        }
        
        /**
         * Null returns null. A value absent from the map throws IllegalArgumentException.
         * Otherwise the map gives the client constant, e.g. server UNTETHERED gives client
         * UNTETHERED, whose toServerModel returns server UNTETHERED again.
         */
        public static ClientTetheredType fromServerModel(PartnerModel.TetheredType serverValue) throws IllegalArgumentException {
            if ( serverValue == null ) {
                return null;
            }
            
            ClientTetheredType clientValue = SERVER_CLIENT_MAP.get(serverValue);
            if ( clientValue == null ) {
                throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
            }
            
            return clientValue;
        }
        
        public PartnerModel.TetheredType toServerModel() {
            return serverValue;
        }
    
}
