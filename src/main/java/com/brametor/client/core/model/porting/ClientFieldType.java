/*
 * Translates between the server PortCarrierField.FieldType and a client enum whose two constants
 * each hold their server value. A static lookup map, filled from values() once the constants
 * exist, serves fromServerModel, and toServerModel returns the stored value.
 */
package com.brametor.client.core.model.porting;

import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierField;

import java.util.HashMap;
import java.util.Map;

/**
 * Client enum for {@link PortCarrierField.FieldType}.
 * 
 */
public enum ClientFieldType {

    /**
     *  Alpha numeric field. Value may contain any alphanumeric character.
     */
    ALPHANUMERIC(PortCarrierField.FieldType.ALPHANUMERIC),

    /**
     *  Numeric field.
     */
    NUMERIC(PortCarrierField.FieldType.NUMERIC);

    private PortCarrierField.FieldType serverValue;
    private static final Map<PortCarrierField.FieldType, ClientFieldType> SERVER_CLIENT_MAP;
    static {
        SERVER_CLIENT_MAP = new HashMap<PortCarrierField.FieldType, ClientFieldType>();
        ClientFieldType[] values = ClientFieldType.values();
        for (ClientFieldType value : values) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ClientFieldType(PortCarrierField.FieldType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Returns null for a null argument and throws IllegalArgumentException for a server type
     * missing from the map; for example, NUMERIC maps to NUMERIC.
     */
    public static ClientFieldType fromServerModel(PortCarrierField.FieldType serverType) throws IllegalArgumentException {
        if (serverType == null) {
            return null;
        }
        ClientFieldType result = SERVER_CLIENT_MAP.get(serverType);
        if (result == null) {
            throw new IllegalArgumentException(serverType + " does not have a client equivalent");
        }
        return result;
    }

    public PortCarrierField.FieldType toServerModel() {
        return serverValue;
    }
}
