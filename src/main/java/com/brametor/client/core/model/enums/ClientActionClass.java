/*
 * Maps each PartnerModel.ControlPolicy.ActionClass value to a client constant and back, using a
 * lookup table built once when the enum class initializes.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientActionClass {

    ALLOW(PartnerModel.ControlPolicy.ActionClass.ALLOW),
    DISALLOW_FOR_PLAN(PartnerModel.ControlPolicy.ActionClass.DISALLOW_FOR_PLAN),
    BLOCK(PartnerModel.ControlPolicy.ActionClass.BLOCK),
    THROTTLE(PartnerModel.ControlPolicy.ActionClass.THROTTLE),
    NONE(PartnerModel.ControlPolicy.ActionClass.NONE);

    /**
     * Filled in the static block rather than the constructor, since enum constants are created
     * before this field is initialized; each of the five distinct server values gets one entry.
     */
    private static final Map<PartnerModel.ControlPolicy.ActionClass, ClientActionClass> SERVER_CLIENT_MAP = new HashMap<>();
    static {
        for (ClientActionClass c : ClientActionClass.values()) {
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }
    private PartnerModel.ControlPolicy.ActionClass serverValue;
    
    private ClientActionClass(PartnerModel.ControlPolicy.ActionClass serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientActionClass fromServerModel(PartnerModel.ControlPolicy.ActionClass serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientActionClass cac = SERVER_CLIENT_MAP.get(serverValue);
        // A server value outside the five listed has no entry and throws instead of returning
        // null, so null comes back only for null input.
        if (cac == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return cac;
    }

    public PartnerModel.ControlPolicy.ActionClass toServerModel() {
        return serverValue;
    }

}
