package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriptionModel.SubscriptionAttributeName;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of subscription attribute name types.
 */
public enum ClientSubscriptionAttributeName {
    /**
     * Catch-all attribute. fromServerModel returns it only for the matching server value and never
     * uses it as a fallback.
     */
    UNKNOWN_FULFILLMENT_ATTRIBUTE(SubscriptionAttributeName.UNKNOWN_FULFILLMENT_ATTRIBUTE),
    
    /**
     * Attribute of fulfillment task. represents activation url.
     */
    USER_ACTIVATION_URL(SubscriptionAttributeName.USER_ACTIVATION_URL),
    
    /**
     * Attribute of fulfillment task. represents activation status.
     */
    ACTIVATION_STATUS(SubscriptionAttributeName.ACTIVATION_STATUS);
    
    private static final Map<SubscriptionAttributeName, ClientSubscriptionAttributeName> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Fills the reverse lookup once at class load. Enum constructors cannot reach the static
        // map because it is still null while they run.
        for (ClientSubscriptionAttributeName value : ClientSubscriptionAttributeName.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private SubscriptionAttributeName serverValue;

    ClientSubscriptionAttributeName(SubscriptionAttributeName serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     * @throws IllegalArgumentException If the serverValue does not have an equivalent client value
     */
    public static ClientSubscriptionAttributeName fromServerModel(SubscriptionAttributeName serverValue)
            throws IllegalArgumentException {
        // Null input yields null.
        if (serverValue == null) {
            return null;
        } else {

            ClientSubscriptionAttributeName result = SERVER_CLIENT_MAP.get(serverValue);
            // Throws rather than returning UNKNOWN_FULFILLMENT_ATTRIBUTE, so new server attributes
            // must be added here before the client receives them.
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
    public SubscriptionAttributeName toServerModel() {
        return serverValue;
    }
}
