package com.brametor.client.core.model.adapter;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of the direction of traffic. Traffic can either originate from the phone on which this app is 
 * running or it can originate from the mobile network and sent to the phone
 */
public enum ClientDirection {
    MOBILE_ORIGINATED(PartnerModel.Filter.Direction.MOBILE_ORIGINATED),
    MOBILE_TERMINATED(PartnerModel.Filter.Direction.MOBILE_TERMINATED);

    /**
     * Filled once when the class loads. The constants already exist by then, so values() is
     * complete. If two constants shared a server value, the later one would win.
     */
    private static final Map<PartnerModel.Filter.Direction, ClientDirection> SERVER_CLIENT_MAP = new HashMap<PartnerModel.Filter.Direction, ClientDirection>();
    static {
        for (ClientDirection clientAppDirection: ClientDirection.values()) {
            SERVER_CLIENT_MAP.put(clientAppDirection.toServerModel(), clientAppDirection);
        }
    }

    private PartnerModel.Filter.Direction serverValue;

    ClientDirection(PartnerModel.Filter.Direction serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Create an enum from the server model. If there is no equivalent value, an exception will be thrown.
     */
    public static ClientDirection fromServerModel(PartnerModel.Filter.Direction direction) throws IllegalArgumentException {
        // A null input gives back null rather than an exception, so callers still need their own
        // null check.
        if(direction == null) {
            return null;
        }

        // Every constant is put in the map, so this is only null for a server value added after
        // this enum was written.
        ClientDirection mappedValue = SERVER_CLIENT_MAP.get(direction);
        if (mappedValue == null) {
            throw new IllegalArgumentException(direction + " does not have a client equivalent");
        }
        return mappedValue;
    }

    /**
     * Returns an enum that is compatible with the server. 
     */
    public PartnerModel.Filter.Direction toServerModel() {
        return serverValue;
    }
}
