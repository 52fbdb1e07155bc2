/*
 * Converts plan billing-cycle units between the server plan model and this client enum. Each
 * constant stores its server value, and a reverse map built at class load backs the enum-typed
 * fromServerModel. A second overload parses a plain string by constant name and falls back to
 * UNKNOWN instead of failing. toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientPlanBillingPeriodCycleUnitType {
    UNKNOWN(PlanModel.Product.PlanBillingPeriodCycleUnitType.UNKNOWN),
    MONTHS(PlanModel.Product.PlanBillingPeriodCycleUnitType.MONTHS),
    MONTHS_ALIGNED(PlanModel.Product.PlanBillingPeriodCycleUnitType.MONTHS_ALIGNED),
    WEEKS(PlanModel.Product.PlanBillingPeriodCycleUnitType.WEEKS),
    DAYS(PlanModel.Product.PlanBillingPeriodCycleUnitType.DAYS),
    HOURS(PlanModel.Product.PlanBillingPeriodCycleUnitType.HOURS),
    MINUTES(PlanModel.Product.PlanBillingPeriodCycleUnitType.MINUTES);

    private static final Map<PlanModel.Product.PlanBillingPeriodCycleUnitType, ClientPlanBillingPeriodCycleUnitType>
            SERVER_CLIENT_MAP = new HashMap<>();

    static {
        // Each constant has a distinct server value, so every server unit used here maps back to
        // exactly one constant.
        for (final ClientPlanBillingPeriodCycleUnitType ent : ClientPlanBillingPeriodCycleUnitType.values()) {
            SERVER_CLIENT_MAP.put(ent.serverValue, ent);
        }
    }

    private PlanModel.Product.PlanBillingPeriodCycleUnitType serverValue;

    private ClientPlanBillingPeriodCycleUnitType(PlanModel.Product.PlanBillingPeriodCycleUnitType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. A server value missing from the map throws IllegalArgumentException
     * rather than defaulting to UNKNOWN.
     */
    public static ClientPlanBillingPeriodCycleUnitType fromServerModel(PlanModel.Product.PlanBillingPeriodCycleUnitType
                                                                               serverValue)
                    throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }

        final ClientPlanBillingPeriodCycleUnitType ent = SERVER_CLIENT_MAP.get(serverValue);
        if (ent == null) {
            throw new IllegalArgumentException(
                            serverValue + " does not have a client equivalent");
        }

        return ent;
    }

    /**
     * Unlike the enum overload, null gives UNKNOWN here, not null. valueOf needs an exact,
     * case-sensitive constant name: "WEEKS" returns WEEKS, while "weeks" or "" hit the catch and
     * return UNKNOWN.
     */
    public static ClientPlanBillingPeriodCycleUnitType fromServerModel(final String serverValue) {
        if (serverValue == null) {
            return UNKNOWN;
        }

        try {
            return valueOf(serverValue);
        }
        catch (IllegalArgumentException e) {
            // default to UNKNOWN instead of throwing exception
            return UNKNOWN;
        }
    }

    public PlanModel.Product.PlanBillingPeriodCycleUnitType toServerModel() {
        return serverValue;
    }
}
