/*
 * Converts subscription termination reasons between the server's SubscriptionModel enum and a
 * client-side enum, with one client constant for each listed server value. Each constant stores
 * its server counterpart when it is built. A static block then indexes every constant by that
 * value. fromServerModel reads that index and toServerModel returns the stored field, so for every
 * constant here the two calls undo each other.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriptionModel;

import java.util.HashMap;

/**
 * The subscription termination reasons
 * 
 *
 */
public enum ClientSubscriptionTerminationReason {
    UNKNOWN_REASON(SubscriptionModel.Subscription.SubscriptionTerminateReason.UNKNOWN_REASON), 
    INSUFFICIENT_BALANCE(SubscriptionModel.Subscription.SubscriptionTerminateReason.INSUFFICIENT_BALANCE),
    ACCOUNT_SUSPENDED(SubscriptionModel.Subscription.SubscriptionTerminateReason.ACCOUNT_SUSPENDED),
    ACCOUNT_TERMINATED(SubscriptionModel.Subscription.SubscriptionTerminateReason.ACCOUNT_TERMINATED),
    SUBSCRIBER_SUSPENDED(SubscriptionModel.Subscription.SubscriptionTerminateReason.SUBSCRIBER_SUSPENDED),
    SUBSCRIBER_DEPROVISIONED(SubscriptionModel.Subscription.SubscriptionTerminateReason.SUBSCRIBER_DEPROVISIONED),
    PLAN_EXPIRED(SubscriptionModel.Subscription.SubscriptionTerminateReason.PLAN_EXPIRED),
    PURCHASE_ROLLBACK(SubscriptionModel.Subscription.SubscriptionTerminateReason.PURCHASE_ROLLBACK),
    PLANOFFER_REJECTED(SubscriptionModel.Subscription.SubscriptionTerminateReason.PLANOFFER_REJECTED),
    ZERO_ALLOWANCE(SubscriptionModel.Subscription.SubscriptionTerminateReason.ZERO_ALLOWANCE),
    SUBSCRIPTION_REPLACEMENT(SubscriptionModel.Subscription.SubscriptionTerminateReason.SUBSCRIPTION_REPLACEMENT),
    TERMINATE_ON_REPLACEMENT(SubscriptionModel.Subscription.SubscriptionTerminateReason.TERMINATE_ON_REPLACEMENT),
    SUSPENSION_GRACE_PERIOD_EXCEEDED(SubscriptionModel.Subscription.SubscriptionTerminateReason.SUSPENSION_GRACE_PERIOD_EXCEEDED),
    PLAN_CANCELLED(SubscriptionModel.Subscription.SubscriptionTerminateReason.PLAN_CANCELLED);;

    /**
     * Set once by the constructor and used as the map key, so each constant needs a server value
     * no other constant uses; a later put with the same key replaces the earlier entry.
     */
    private SubscriptionModel.Subscription.SubscriptionTerminateReason serverValue;
    
    private static final HashMap<SubscriptionModel.Subscription.SubscriptionTerminateReason, ClientSubscriptionTerminationReason> SERVER_CLIENT_MAP = new HashMap<>();
    
    static {
        // Enum constants are initialized before the later static members, so every serverValue
        // read here is already set when this loop runs.
        for ( ClientSubscriptionTerminationReason value : ClientSubscriptionTerminationReason.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }
    
    private ClientSubscriptionTerminationReason(SubscriptionModel.Subscription.SubscriptionTerminateReason serverValue) {
        this.serverValue = serverValue;
    }
    
    /**
     * A null input returns null rather than throwing. Otherwise the result comes from the map:
     * server PLAN_EXPIRED yields client PLAN_EXPIRED. Any server value with no client constant
     * throws IllegalArgumentException, which is unchecked and carries that value in its message.
     */
    public static ClientSubscriptionTerminationReason fromServerModel(SubscriptionModel.Subscription.SubscriptionTerminateReason serverValue) throws IllegalArgumentException {
        if ( serverValue == null ) {
            return null;
        }
        
        ClientSubscriptionTerminationReason clientValue = SERVER_CLIENT_MAP.get(serverValue);
        if ( clientValue == null ) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }
        
        return clientValue;
    }
    
    public SubscriptionModel.Subscription.SubscriptionTerminateReason toServerModel() {
        return serverValue;
    }
    
    
    
}
