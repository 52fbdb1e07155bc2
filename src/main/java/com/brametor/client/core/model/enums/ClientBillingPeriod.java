/*
 * Maps PlanCatalogModel.PlanBillingPeriodType values to client billing period constants and back,
 * one to one.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanCatalogModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientBillingPeriod {

    MONTHLY(PlanCatalogModel.PlanBillingPeriodType.MONTHLY),
    WEEKLY(PlanCatalogModel.PlanBillingPeriodType.WEEKLY),
    DAILY(PlanCatalogModel.PlanBillingPeriodType.DAILY),
    HOURLY(PlanCatalogModel.PlanBillingPeriodType.HOURLY),
    MINUTES(PlanCatalogModel.PlanBillingPeriodType.MINUTES);

    /**
     * Populated in the static block once all five constants exist, since the constructors run
     * before this field is initialized.
     */
    private static final Map<PlanCatalogModel.PlanBillingPeriodType, ClientBillingPeriod> SERVER_CLIENT_MAP = new HashMap<>();
    static {
        for (ClientBillingPeriod c : ClientBillingPeriod.values()) {
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }
    private PlanCatalogModel.PlanBillingPeriodType serverValue;

    private ClientBillingPeriod(PlanCatalogModel.PlanBillingPeriodType serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientBillingPeriod fromServerModel(PlanCatalogModel.PlanBillingPeriodType serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientBillingPeriod cbp = SERVER_CLIENT_MAP.get(serverValue);
        // A non-null period with no client constant throws rather than returning null; for example
        // HOURLY returns HOURLY, while null input returns null.
        if (cbp == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return cbp;
    }

    public PlanCatalogModel.PlanBillingPeriodType toServerModel() {
        // Each constant returns its own distinct server period, so passing this value to
        // fromServerModel returns the same constant.
        return serverValue;
    }

}
