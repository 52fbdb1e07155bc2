/*
 * Converts plan classes between the server catalog model and this client enum. Each constant
 * stores its server value. A reverse map built at class load serves fromServerModel, and
 * toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanCatalogModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientPlanClass
{
    SPONSORED(PlanCatalogModel.PlanClassType.SPONSORED),
    PAID(PlanCatalogModel.PlanClassType.PAID),
    CARRIER(PlanCatalogModel.PlanClassType.CARRIER),
    ACTIVATION(PlanCatalogModel.PlanClassType.ACTIVATION);

    private static final Map<PlanCatalogModel.PlanClassType, ClientPlanClass> SERVER_CLIENT_MAP = new HashMap<>();

    static
    {
        for (ClientPlanClass cpc: ClientPlanClass.values()) {
            SERVER_CLIENT_MAP.put(cpc.serverValue, cpc);
        }
    }

    private PlanCatalogModel.PlanClassType serverValue;

    private ClientPlanClass(PlanCatalogModel.PlanClassType serverValue)
    {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. A server class not covered by one of the four constants throws
     * IllegalArgumentException naming that value.
     */
    public static ClientPlanClass fromServerModel(PlanCatalogModel.PlanClassType serverValue)
                                                  throws IllegalArgumentException
    {
        if (serverValue == null) {
            return null;
        }

        ClientPlanClass cpc = SERVER_CLIENT_MAP.get(serverValue);
        if (cpc == null) {
            throw new IllegalArgumentException(serverValue
                                               + " does not have a client equivalent");
        }

        return cpc;
    }

    public PlanCatalogModel.PlanClassType toServerModel()
    {
        return serverValue;
    }
}
