/*
 * Converts policy display types between the server partner model and this client enum. Each
 * constant stores its server value. A reverse map built at class load serves fromServerModel, and
 * toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientPolicyDisplayType {
    UNKNOWN_PD_TYPE(PartnerModel.PlanUx.PolicyDisplayType.UNKNOWN_PD_TYPE),
    PD_VOICE(PartnerModel.PlanUx.PolicyDisplayType.PD_VOICE),
    PD_DATA(PartnerModel.PlanUx.PolicyDisplayType.PD_DATA),
    PD_MESSAGING(PartnerModel.PlanUx.PolicyDisplayType.PD_MESSAGING);

    /**
     * Has package access rather than private, so other code in this package can reach the map. The
     * static block below fills it once, at class load.
     */
    static final Map<PartnerModel.PlanUx.PolicyDisplayType, ClientPolicyDisplayType> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        for (ClientPolicyDisplayType cpt: ClientPolicyDisplayType.values()) {
            SERVER_CLIENT_MAP.put(cpt.serverValue, cpt);
        }
    }

    private PartnerModel.PlanUx.PolicyDisplayType serverValue;

    private ClientPolicyDisplayType(PartnerModel.PlanUx.PolicyDisplayType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. An unmapped server value throws IllegalArgumentException rather than
     * falling back to UNKNOWN_PD_TYPE.
     */
    public static ClientPolicyDisplayType
            fromServerModel(PartnerModel.PlanUx.PolicyDisplayType serverValue)
                    throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }

        final ClientPolicyDisplayType cpt = SERVER_CLIENT_MAP.get(serverValue);
        if (cpt == null) {
            throw new IllegalArgumentException(
                        serverValue + " does not have a client equivalent");
        }

        return cpt;
    }

    public PartnerModel.PlanUx.PolicyDisplayType toServerModel() {
        return serverValue;
    }
}
