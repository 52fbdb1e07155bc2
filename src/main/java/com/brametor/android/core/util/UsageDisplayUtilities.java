/*
 * Decides which parts of usage a plan should show from a duration type and a unit type, with
 * matching overloads for the api enums and the client model enums. For either enum pair, when the
 * unit is HIDE or SHOW, exactly one of summary-only, duration-only, unit-only and
 * duration-and-unit holds.
 */
package com.brametor.android.core.util;

import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;

/**
 * Helper class for criteria on whether to show usage
 * information depending on the usage display type.
 */
public class UsageDisplayUtilities {

    /**
     * Every test calls equals on the constant, so a null argument yields false instead of
     * throwing.
     */
    public static boolean isShowSummaryOnly(UsageDisplayDurationType durationType,
                                            UsageDisplayUnitType unitType) {
        return (UsageDisplayDurationType.NONE.equals(durationType)) &&
                       (UsageDisplayUnitType.HIDE.equals(unitType));
    }

    /**
     * Same rule as the api overload, applied to the client model enums.
     */
    public static boolean isShowSummaryOnly(ClientUsageDisplayDurationType durationType,
                                            ClientUsageDisplayUnitType unitType) {
        return (ClientUsageDisplayDurationType.NONE.equals(durationType)) &&
                       (ClientUsageDisplayUnitType.HIDE.equals(unitType));
    }

    /**
     * The negation makes a null duration count as present, so (null, HIDE) returns true.
     */
    public static boolean isShowDurationOnly(UsageDisplayDurationType durationType,
                                             UsageDisplayUnitType unitType) {
        return (!UsageDisplayDurationType.NONE.equals(durationType)) &&
                       (UsageDisplayUnitType.HIDE.equals(unitType));
    }

    /**
     * True for any duration other than NONE, including null.
     */
    public static boolean isShowDuration(UsageDisplayDurationType durationType) {
        return !UsageDisplayDurationType.NONE.equals(durationType);
    }

    public static boolean isShowDurationOnly(ClientUsageDisplayDurationType durationType,
                                             ClientUsageDisplayUnitType unitType) {
        return (!ClientUsageDisplayDurationType.NONE.equals(durationType)) &&
                       (ClientUsageDisplayUnitType.HIDE.equals(unitType));
    }

    /**
     * Duration NONE with unit SHOW; a null unit matches none of the four predicates.
     */
    public static boolean isShowUnitOnly(UsageDisplayDurationType durationType,
                                         UsageDisplayUnitType unitType) {
        return (UsageDisplayDurationType.NONE.equals(durationType)) &&
                       (UsageDisplayUnitType.SHOW.equals(unitType));
    }

    public static boolean isShowUnitOnly(ClientUsageDisplayDurationType durationType,
                                         ClientUsageDisplayUnitType unitType) {
        return (ClientUsageDisplayDurationType.NONE.equals(durationType)) &&
                       (ClientUsageDisplayUnitType.SHOW.equals(unitType));
    }

    /**
     * Any duration other than NONE, null included, together with unit SHOW.
     */
    public static boolean isShowDurationAndUnit(UsageDisplayDurationType durationType,
                                                UsageDisplayUnitType unitType) {
        return (!UsageDisplayDurationType.NONE.equals(durationType)) &&
                       (UsageDisplayUnitType.SHOW.equals(unitType));
    }

    public static boolean isShowDurationAndUnit(ClientUsageDisplayDurationType durationType,
                                                ClientUsageDisplayUnitType unitType) {
        return (!ClientUsageDisplayDurationType.NONE.equals(durationType)) &&
                       (ClientUsageDisplayUnitType.SHOW.equals(unitType));
    }
}
