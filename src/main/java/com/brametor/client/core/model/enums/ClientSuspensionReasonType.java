/*
 * Converts suspension reason types between SubscriberModel.SuspensionReasonType and a client enum
 * with the same constant names. Each constant holds its server value. A static block builds a
 * reverse map from those values, which fromServerModel uses; toServerModel simply returns the held
 * value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Suspension reason type
 * 
 *
 */
public enum ClientSuspensionReasonType  {
        UNKNOWN_REASON(SubscriberModel.SuspensionReasonType.UNKNOWN_REASON),
        VOLUNTARY(SubscriberModel.SuspensionReasonType.VOLUNTARY),
        TC_VIOLATION(SubscriberModel.SuspensionReasonType.TC_VIOLATION),
        LOST_STOLEN(SubscriberModel.SuspensionReasonType.LOST_STOLEN),
        FRAUD(SubscriberModel.SuspensionReasonType.FRAUD),
        NON_IO(SubscriberModel.SuspensionReasonType.NON_IO),
        ACCOUNT_SUSPENSION(SubscriberModel.SuspensionReasonType.ACCOUNT_SUSPENSION),
        SUBSCRIBER_SUSPENSION(SubscriberModel.SuspensionReasonType.SUBSCRIBER_SUSPENSION);

     
        /**
         * Assigned only in the constructor. It must be unique per constant, because the reverse
         * map keeps just the last constant put under a given key.
         */
        private SubscriberModel.SuspensionReasonType serverValue;
        
        private static final Map<SubscriberModel.SuspensionReasonType, ClientSuspensionReasonType> SERVER_CLIENT_MAP = new HashMap<>();
        
        static {
            for ( ClientSuspensionReasonType value : ClientSuspensionReasonType.values()) {
                SERVER_CLIENT_MAP.put(value.serverValue, value);
            }
        }
        
        private ClientSuspensionReasonType(SubscriberModel.SuspensionReasonType serverValue) {
            this.serverValue = serverValue;
        }
        
        /**
         * Returns null when given null, and throws IllegalArgumentException for a server value
         * that has no entry in the map. Example: server FRAUD looks up to client FRAUD, and
         * toServerModel on that constant gives server FRAUD back, so the round trip is lossless.
         */
        public static ClientSuspensionReasonType fromServerModel(SubscriberModel.SuspensionReasonType serverValue) throws IllegalArgumentException {
            if ( serverValue == null ) {
                return null;
            }
            
            ClientSuspensionReasonType clientValue = SERVER_CLIENT_MAP.get(serverValue);
            if ( clientValue == null ) {
                throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
            }
            
            return clientValue;
        }
        
        public SubscriberModel.SuspensionReasonType toServerModel() {
            return serverValue;
        }
    
}
