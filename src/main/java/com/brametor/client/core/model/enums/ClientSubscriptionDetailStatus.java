package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriptionModel.SubscriberDetailedProductSubscription;

import java.util.HashMap;

/**
 * Enumeration of product subscription status.
 */
public enum ClientSubscriptionDetailStatus {
    /**
     * Status is unknown
     */
    STATUS_UNKNOWN(SubscriberDetailedProductSubscription.SubscriptionStatus.STATUS_UNKNOWN),
    /**
     * Subscription is active.
     */
    ACTIVE(SubscriberDetailedProductSubscription.SubscriptionStatus.ACTIVE),
    /**
     * Subscription is expired.
     */
    EXPIRED(SubscriberDetailedProductSubscription.SubscriptionStatus.EXPIRED),
    /**
     * Subscription is consumed.
     */
    CONSUMED(SubscriberDetailedProductSubscription.SubscriptionStatus.CONSUMED);

    /**
     * Reverse lookup from server status to client status, with four entries, one per constant.
     */
    private static final HashMap<SubscriberDetailedProductSubscription.SubscriptionStatus, ClientSubscriptionDetailStatus> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Must run here, after the constants exist, because enum constructors execute before
        // static fields are initialized.
        for (ClientSubscriptionDetailStatus value : ClientSubscriptionDetailStatus.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private SubscriberDetailedProductSubscription.SubscriptionStatus serverValue;

    ClientSubscriptionDetailStatus(SubscriberDetailedProductSubscription.SubscriptionStatus serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     */
    public static ClientSubscriptionDetailStatus fromServerModel(SubscriberDetailedProductSubscription.SubscriptionStatus serverValue)
            throws IllegalArgumentException {
        // A null status converts to null.
        if (serverValue == null) {
            return null;
        } else {

            ClientSubscriptionDetailStatus result = SERVER_CLIENT_MAP.get(serverValue);
            // An unmapped server status throws IllegalArgumentException and is never mapped to
            // STATUS_UNKNOWN.
            if (result == null) {
                throw new IllegalArgumentException(
                        serverValue + " does not have a client equivalent");
            }
            return result;
        }
    }

    /**
     * Convert the client type to the server type.
     *
     * @return The server type
     */
    public SubscriberDetailedProductSubscription.SubscriptionStatus toServerModel() {
        // Never null, since each constant is declared with a server status.
        return serverValue;
    }
}
