/*
 * Maps between the server TelephonyRestrictionType and a client enum, where each constant holds
 * its server counterpart. A static map built from values() lets fromServerModel find the client
 * constant with one lookup, while toServerModel returns the held value directly.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.services.api.parentalControl.ParentalControlModel.TelephonyRestrictionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Client enum for {@link TelephonyRestrictionType}.
 * 
 */
public enum ClientTelephonyRestrictionType {

    ALLOW_UNKNOWN(TelephonyRestrictionType.ALLOW_UNKNOWN),
    /**
     *  Block all SMS/voice calling
     */
    ALLOW_NONE(TelephonyRestrictionType.ALLOW_NONE),
    /**
     *  Allow SMS/voice to all numbers (unlimited calling)
     */    
    ALLOW_ALL_CONTACTS(TelephonyRestrictionType.ALLOW_ALL_CONTACTS),

    /**
     *  Allow SMS/voice to numbers on allowed contact list. 
     */    
    
    ALLOW_LIST(TelephonyRestrictionType.ALLOW_LIST);

    private TelephonyRestrictionType serverValue;
    /**
     * Filled in the static block, which runs after every constant has been constructed, so each
     * serverValue is already set when it is put into the map.
     */
    private static final Map<TelephonyRestrictionType, ClientTelephonyRestrictionType> SERVER_CLIENT_MAP;
    static {
        SERVER_CLIENT_MAP = new HashMap<TelephonyRestrictionType, ClientTelephonyRestrictionType>();
        ClientTelephonyRestrictionType[] values = ClientTelephonyRestrictionType.values();
        for (ClientTelephonyRestrictionType value : values) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ClientTelephonyRestrictionType(TelephonyRestrictionType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * A null argument gives null, and a server value with no client constant throws
     * IllegalArgumentException. For example, TelephonyRestrictionType.ALLOW_LIST looks up to
     * ALLOW_LIST.
     */
    public static ClientTelephonyRestrictionType fromServerModel(TelephonyRestrictionType serverType) throws IllegalArgumentException {
        if (serverType == null) {
            return null;
        }
        ClientTelephonyRestrictionType result = SERVER_CLIENT_MAP.get(serverType);
        if (result == null) {
            throw new IllegalArgumentException(serverType + " does not have a client equivalent");
        }
        return result;
    }

    public TelephonyRestrictionType toServerModel() {
        return serverValue;
    }

}
