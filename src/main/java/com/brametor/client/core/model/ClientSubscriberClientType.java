/*
 * Maps each client-side subscriber client type one-to-one onto the server's
 * SubscriberNetworkId.ClientType, with a static lookup table for the reverse direction.
 */
package com.brametor.client.core.model;

import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientSubscriberClientType {

    Full(SubscriberModel.SubscriberNetworkId.ClientType.Full), 
    Lite(SubscriberModel.SubscriberNetworkId.ClientType.Lite), 
    None(SubscriberModel.SubscriberNetworkId.ClientType.None),
    VPN(SubscriberModel.SubscriberNetworkId.ClientType.VPN), 
    Unknown(SubscriberModel.SubscriberNetworkId.ClientType.UnknownClientType);

    /**
     * Filled once in the static block after all constants exist. With five distinct server values
     * it holds five entries; if two constants shared a server value, only the last would be kept.
     */
    private static final Map<SubscriberModel.SubscriberNetworkId.ClientType, ClientSubscriberClientType> SERVER_CLIENT_MAP = new HashMap<SubscriberModel.SubscriberNetworkId.ClientType, ClientSubscriberClientType>();
    static {
        for (ClientSubscriberClientType clientValue : ClientSubscriberClientType.values()) {
            SERVER_CLIENT_MAP.put(clientValue.serverValue, clientValue);
        }
    }

    private SubscriberModel.SubscriberNetworkId.ClientType serverValue;

    private ClientSubscriberClientType(SubscriberModel.SubscriberNetworkId.ClientType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null in gives null out. A server value that no constant maps to raises
     * IllegalArgumentException rather than falling back to Unknown.
     */
    public static ClientSubscriberClientType fromServerModel(SubscriberModel.SubscriberNetworkId.ClientType serverModel)
            throws IllegalArgumentException {
        if (serverModel == null) {
            return null;
        }
        ClientSubscriberClientType result = SERVER_CLIENT_MAP.get(serverModel);
        if (result != null) {
            return result;
        }

        throw new IllegalArgumentException(serverModel + " does not have a client equivalent");
    }

    public SubscriberModel.SubscriberNetworkId.ClientType toServerModel() {
        return serverValue;
    }
}
