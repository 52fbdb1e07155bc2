/*
 * Converts plan billing-period types between the server catalog model and this client enum. Each
 * constant stores its server value. A reverse map built at class load serves fromServerModel, and
 * toServerModel returns the stored value. There is no UNKNOWN constant, so unmatched input fails
 * instead of defaulting.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanCatalogModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientPlanBillingPeriodType {
    MONTHLY(PlanCatalogModel.PlanBillingPeriodType.MONTHLY),
    WEEKLY(PlanCatalogModel.PlanBillingPeriodType.WEEKLY),
    DAILY(PlanCatalogModel.PlanBillingPeriodType.DAILY),
    HOURLY(PlanCatalogModel.PlanBillingPeriodType.HOURLY),
    MINUTES(PlanCatalogModel.PlanBillingPeriodType.MINUTES);

    private static final Map<PlanCatalogModel.PlanBillingPeriodType, ClientPlanBillingPeriodType>
            SERVER_CLIENT_MAP = new HashMap<>();

    static {
        // Fills the reverse map once, at class load, one entry per constant.
        for (final ClientPlanBillingPeriodType ent : ClientPlanBillingPeriodType.values()) {
            SERVER_CLIENT_MAP.put(ent.serverValue, ent);
        }
    }

    private PlanCatalogModel.PlanBillingPeriodType serverValue;

    private ClientPlanBillingPeriodType(PlanCatalogModel.PlanBillingPeriodType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. Any server period type without a matching constant throws
     * IllegalArgumentException, because there is no fallback constant.
     */
    public static ClientPlanBillingPeriodType fromServerModel(PlanCatalogModel.PlanBillingPeriodType serverValue)
                    throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }

        final ClientPlanBillingPeriodType ent = SERVER_CLIENT_MAP.get(serverValue);
        if (ent == null) {
            throw new IllegalArgumentException(
                            serverValue + " does not have a client equivalent");
        }

        return ent;
    }

    public PlanCatalogModel.PlanBillingPeriodType toServerModel() {
        return serverValue;
    }
}
