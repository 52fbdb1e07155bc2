package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Action class for a data session.
 */
public enum ClientDataSessionActionClass {

    /**
     * Only ALLOW and BLOCK exist; each wraps the server data-session action of the same name.
     */
    ALLOW(PartnerModel.DataSessionActionClass.ALLOW),
    BLOCK(PartnerModel.DataSessionActionClass.BLOCK);

    /**
     * Reverse lookup filled once at class load; since only two server values are keyed, any other
     * fails conversion.
     */
    private static final Map<PartnerModel.DataSessionActionClass, ClientDataSessionActionClass> SERVER_CLIENT_MAP = new HashMap<>();
    static {
        for (ClientDataSessionActionClass c : ClientDataSessionActionClass.values()) {
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }
    private PartnerModel.DataSessionActionClass serverValue;

    private ClientDataSessionActionClass(PartnerModel.DataSessionActionClass serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Converts a server model object into the client equivalent.
     *
     * @param serverValue - The server model object
     *
     * @return the client equivalent, or null if serverValue is null
     * @throws IllegalArgumentException - Thrown if the server value has no client equivalent.
     */
    public static ClientDataSessionActionClass fromServerModel(PartnerModel.DataSessionActionClass serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientDataSessionActionClass cdsac = SERVER_CLIENT_MAP.get(serverValue);
        // Reached for any server value but ALLOW and BLOCK; unlike ClientButtonAction there is no
        // fallback constant.
        if (cdsac == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return cdsac;
    }

    /**
     * Gets the server model equivalent object.
     * @return the server model value
     */
    public PartnerModel.DataSessionActionClass toServerModel() {
        return serverValue;
    }

}
