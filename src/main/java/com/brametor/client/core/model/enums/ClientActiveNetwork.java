/*
 * Converts between PartnerModel.ActiveNetwork values and matching client constants, one to one, in
 * both directions.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientActiveNetwork {

    ANY_NETWORK(PartnerModel.ActiveNetwork.ANY_NETWORK),
    ANY_CELLULAR_NETWORK(PartnerModel.ActiveNetwork.ANY_CELLULAR_NETWORK),
    CELLULAR_2G(PartnerModel.ActiveNetwork.CELLULAR_2G),
    CELLULAR_3G(PartnerModel.ActiveNetwork.CELLULAR_3G),
    CELLULAR_4G(PartnerModel.ActiveNetwork.CELLULAR_4G),
    UNKNOWN(PartnerModel.ActiveNetwork.UNKNOWN),
    WIFI(PartnerModel.ActiveNetwork.WIFI);

    /**
     * Built in the static block after all seven constants exist; each constant's server value is
     * distinct, so no entry overwrites another.
     */
    private static final Map<PartnerModel.ActiveNetwork, ClientActiveNetwork> SERVER_CLIENT_MAP = new HashMap<>();
    static {
        for (ClientActiveNetwork c : ClientActiveNetwork.values()) {
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }

    private PartnerModel.ActiveNetwork serverValue;

    private ClientActiveNetwork(PartnerModel.ActiveNetwork serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientActiveNetwork fromServerModel(PartnerModel.ActiveNetwork serverValue) throws IllegalArgumentException {
        // Null input yields null, while a non-null value missing from the map throws
        // IllegalArgumentException; for example PartnerModel.ActiveNetwork.WIFI returns WIFI.
        if (serverValue == null) {
            return null;
        }
        ClientActiveNetwork can = SERVER_CLIENT_MAP.get(serverValue);
        if (can == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return can;
    }

    public PartnerModel.ActiveNetwork toServerModel() {
        // Returns the value given at construction, so fromServerModel(c.toServerModel()) returns c
        // for every constant.
        return serverValue;
    }

}
