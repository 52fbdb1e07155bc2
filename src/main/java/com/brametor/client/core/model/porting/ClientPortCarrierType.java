package com.brametor.client.core.model.porting;

import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Client enum for {@link PortCarrierItem.PortCarrierType}.
 * 
 */
public enum ClientPortCarrierType {

    /**
     * When the port-in and port-out carrier is of some other type than the
     * personal carrier type.
     */
    OTHER(PortCarrierItem.PortCarrierType.OTHER),

    /**
     * When the port-in and port-out carrier is a post-paid personal carrier.
     */
    POST_PAID_PERSONAL(PortCarrierItem.PortCarrierType.POST_PAID_PERSONAL),

    /**
     * When the port-in and port-out carrier is a pre-paid personal carrier.
     */
    PRE_PAID_PERSONAL(PortCarrierItem.PortCarrierType.PRE_PAID_PERSONAL);

    private PortCarrierItem.PortCarrierType serverValue;
    private static final Map<PortCarrierItem.PortCarrierType, ClientPortCarrierType> SERVER_CLIENT_MAP;
    static {
        // Filled once at class load. Each constant needs its own server value, or a later constant
        // replaces an earlier one in the lookup.
        SERVER_CLIENT_MAP = new HashMap<PortCarrierItem.PortCarrierType, ClientPortCarrierType>();
        ClientPortCarrierType[] values = ClientPortCarrierType.values();
        for (ClientPortCarrierType value : values) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ClientPortCarrierType(PortCarrierItem.PortCarrierType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * A null input gives null. A server carrier type with no constant here throws
     * IllegalArgumentException, which callers such as getPortCarrierType pass on.
     */
    public static ClientPortCarrierType fromServerModel(PortCarrierItem.PortCarrierType serverType) throws IllegalArgumentException {
        if (serverType == null) {
            return null;
        }
        ClientPortCarrierType result = SERVER_CLIENT_MAP.get(serverType);
        if (result == null) {
            throw new IllegalArgumentException(serverType + " does not have a client equivalent");
        }
        return result;
    }

    /**
     * Returns the server value given to the constructor, so the two mappings are exact inverses.
     */
    public PortCarrierItem.PortCarrierType toServerModel() {
        return serverValue;
    }
}
