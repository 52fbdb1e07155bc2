/*
 * Translates PartnerModel.ApnType values to client ApnType constants and back through a map filled
 * once at class initialization.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientApnType {

    ANY_APN(PartnerModel.ApnType.ANY_APN),
    DEFAULT_APN(PartnerModel.ApnType.DEFAULT_APN),
    MMS_APN(PartnerModel.ApnType.MMS_APN),
    SUPL_APN(PartnerModel.ApnType.SUPL_APN),
    DUN_APN(PartnerModel.ApnType.DUN_APN),
    HIPRI_APN(PartnerModel.ApnType.HIPRI_APN);

    /**
     * Holds one entry per constant, keyed by its server value; it is filled in the static block
     * because the constants are constructed before this field exists.
     */
    private static final Map<PartnerModel.ApnType, ClientApnType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientApnType c : ClientApnType.values()) {
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }

    private PartnerModel.ApnType serverValue;

    private ClientApnType(PartnerModel.ApnType serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientApnType fromServerModel(PartnerModel.ApnType serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientApnType cat = SERVER_CLIENT_MAP.get(serverValue);
        // Throws for any non-null server value not among the six listed; null input returns null.
        if (cat == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return cat;
    }

    public PartnerModel.ApnType toServerModel() {
        return serverValue;
    }
}
