package com.brametor.client.core.model.enums;

import com.brametor.services.api.common.MetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of subscriber provisioning type values
 */
public enum ClientSubscriberProvisioningType {
    //Provisioning types map onto MetaData.NetworkType values
    GSM(MetaData.NetworkType.GSM),
    /**
     * Only GSM and CDMA are mapped. Any other network type passed to fromServerModel throws
     * IllegalArgumentException.
     */
    CDMA(MetaData.NetworkType.CDMA);

    private static final Map<MetaData.NetworkType, ClientSubscriberProvisioningType> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Keys are network types, so each network type can back at most one provisioning type; a
        // duplicate would overwrite the earlier entry.
        for (ClientSubscriberProvisioningType value : ClientSubscriberProvisioningType.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private MetaData.NetworkType serverValue;

    ClientSubscriberProvisioningType(MetaData.NetworkType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Convert from a server type to a client type.
     *
     * @param serverValue The server type
     * @return The client type
     * @throws IllegalArgumentException If the serverValue does not have an equivalent client value
     */
    public static ClientSubscriberProvisioningType fromServerModel(MetaData.NetworkType serverValue)
            throws IllegalArgumentException {
        // A null network type returns null.
        if (serverValue == null) {
            return null;
        } else {

            ClientSubscriberProvisioningType result = SERVER_CLIENT_MAP.get(serverValue);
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
    public MetaData.NetworkType toServerModel() {
        // Returns the network type this provisioning type was declared with, never null.
        return serverValue;
    }
}
