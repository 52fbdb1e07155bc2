/*
 * Converts sync types between SubscriberHeloModel.SyncType and a client enum that has one constant
 * per listed server type. Each constant keeps its server value, and a static block fills a reverse
 * map from it. fromServerModel resolves through that map, and toServerModel returns the kept
 * value, so a client value sent out and read back comes back as the same constant.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberHeloModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Client Sync type
 * 
 *
 */
public enum ClientSyncType {
        FULL(SubscriberHeloModel.SyncType.FULL), 
        CARRIER_POLICIES(SubscriberHeloModel.SyncType.CARRIER_POLICIES),
        DATA_SESSION_CONTROL_POLICIES(SubscriberHeloModel.SyncType.DATA_SESSION_CONTROL_POLICIES),
        SYSTEM_CONFIGURATION(SubscriberHeloModel.SyncType.SYSTEM_CONFIGURATION),
        NETWORK_GROUPS(SubscriberHeloModel.SyncType.NETWORK_GROUPS),
        SUBSCRIBER_NETWORK_ID(SubscriberHeloModel.SyncType.SUBSCRIBER_NETWORK_ID), 
        SUBSCRIPTION(SubscriberHeloModel.SyncType.SUBSCRIPTION),
        POLICIES(SubscriberHeloModel.SyncType.POLICIES),
        NOTIFICATIONS_SYNC(SubscriberHeloModel.SyncType.NOTIFICATIONS_SYNC),
        PARENTAL_CONTROL(SubscriberHeloModel.SyncType.PARENTAL_CONTROL),
        PREFERRED_DESTINATION(SubscriberHeloModel.SyncType.PREFERRED_DESTINATION),
        SUBSCRIPTION_SERVICE_POLICIES(SubscriberHeloModel.SyncType.SUBSCRIPTION_SERVICE_POLICIES),
        NOTIFICATION_SERVICE_POLICIES(SubscriberHeloModel.SyncType.NOTIFICATION_SERVICE_POLICIES);
    
        private SubscriberHeloModel.SyncType serverValue;
        
        /**
         * Has no private modifier, so any class in this package can reach it. The static block
         * below fills it once, keyed by the server sync type.
         */
        static final Map<SubscriberHeloModel.SyncType, ClientSyncType> SERVER_CLIENT_MAP = new HashMap<>();
        
        static {
            for ( ClientSyncType value : ClientSyncType.values()) {
                SERVER_CLIENT_MAP.put(value.serverValue, value);
            }
        }
        
        private ClientSyncType(SubscriberHeloModel.SyncType serverValue) {
            this.serverValue = serverValue;
        }
        
        /**
         * Handles null by returning null. A server type not present in the map throws
         * IllegalArgumentException with that type in its message. Otherwise it returns the mapped
         * constant, e.g. server SUBSCRIPTION gives client SUBSCRIPTION.
         */
        public static ClientSyncType fromServerModel(SubscriberHeloModel.SyncType serverValue) throws IllegalArgumentException {
            if ( serverValue == null ) {
                return null;
            }
            
            ClientSyncType clientValue = SERVER_CLIENT_MAP.get(serverValue);
            if ( clientValue == null ) {
                throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
            }
            
            return clientValue;
        }
        
        public SubscriberHeloModel.SyncType toServerModel() {
            return serverValue;
        }
}
