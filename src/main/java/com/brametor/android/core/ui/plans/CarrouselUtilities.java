/*
 * Static helpers for the plan carrousel screens. They judge whether a candidate base-plan package
 * may replace the current one, using offer eligibility, display order and how much of each
 * allowance the current usage has taken. They also turn usage records into the labels and progress
 * bars shown for a plan. The validity checks read the current package and its usage from a
 * BasePlanContext, and they share calculatePercent as the rule for a full allowance. Text helpers
 * work out the remaining amount, pick a unit and format it with localized strings; displayPlanSize
 * keeps its unit labels in a static cache tied to the app locale.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.util.FlatCarrousel;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.util.NumberUtilities;
import com.brametor.client.core.util.SubscriptionHelper;
import com.brametor.client.core.util.Utilities.DurationUnit;
import com.brametor.client.core.util.Utilities.DurationValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Duration;

import sa.ixsabex.app2.R;

public class CarrouselUtilities {
    /**
     * Locale string that the cached unit labels were built for. displayPlanSize compares it,
     * ignoring case, to decide when to rebuild dataUnitStringMap.
     */
    private static String currentAppLocale;
    /**
     * Localized label for each data unit, shared across all calls and refilled whenever it is
     * empty or the app locale has changed.
     */
    private static Map<NumberUtilities.DataUnit, String> dataUnitStringMap = new HashMap();

    /**
     * Returns true when the package holds an ineligible offer. A null package or a null offer
     * collection returns forceOnNull. A null offer counts as ineligible only when forceOnNull is
     * set; otherwise it is skipped. An empty collection returns false.
     */
    public static boolean checkForceChangePlan(boolean forceOnNull, ParcelableBasePlanPackage planPackage) {
        Collection offers = planPackage == null ? null : planPackage.getOffers();
        if (offers == null) {
            return forceOnNull;
        }
        boolean isEligible = true;
        Iterator it = offers.iterator();
        // The loop runs only while isEligible holds, so the first ineligible offer ends the scan
        // and decides the result.
        while (true) {
            if (it.hasNext()) {
                if (!isEligible) {
                    break;
                }
                ParcelableOffer offer = (ParcelableOffer) it.next();
                if (offer == null) {
                    if (forceOnNull) {
                        isEligible = false;
                    } else {
                        continue;
                    }
                } else {
                    isEligible = offer.isEligible();
                }
            } else {
                break;
            }
        }
        return !isEligible;
    }

    /**
     * Because forceOnNull is false here, a null package, null offers and null entries all count as
     * eligible.
     */
    public static boolean isEligibleChoice(ParcelableBasePlanPackage packageToEval) {
        return !checkForceChangePlan(false, packageToEval);
    }

    /**
     * Decides whether packageToEval may be picked for one slot. With no current package, nothing
     * is valid. A null candidate, or a slot where either package has no offer, is valid. A move to
     * a lower or higher display order passes when its flag allows it. Otherwise an equal offer
     * passes, and a different offer passes only while the slot's usage stays under the candidate
     * plan's allowance.
     */
    public static boolean isValidChoice(BasePlanContext basePlanContext, ParcelableBasePlanPackage packageToEval, PackageOfferAdapter.Position basePlanPosition, boolean allowMoveToLesserIndex, boolean allowMoveToGreaterIndex) {
        long usage;
        ParcelableBasePlanPackage currentPackage = basePlanContext.getCurrentPackage();
        if (currentPackage == null) {
            return false;
        }
        if (packageToEval == null) {
            return true;
        }
        ParcelableOffer currentOffer = null;
        ParcelableOffer offerToEval = null;
        // Each slot pairs the candidate's offer with the current offer and with the usage the
        // context keeps for that slot. Any other position is rejected.
        switch (basePlanPosition) {
            case TOP:
                offerToEval = packageToEval.getTopOffer();
                currentOffer = currentPackage.getTopOffer();
                usage = basePlanContext.getTopUsage();
                break;
            case MIDDLE:
                offerToEval = packageToEval.getMiddleOffer();
                currentOffer = currentPackage.getMiddleOffer();
                usage = basePlanContext.getMiddleUsage();
                break;
            case BOTTOM:
                offerToEval = packageToEval.getBottomOffer();
                currentOffer = currentPackage.getBottomOffer();
                usage = basePlanContext.getBottomUsage();
                break;
            default:
                return false;
        }
        if (offerToEval == null || currentOffer == null) {
            return true;
        }
        // Example: a display order of 2 against a current order of 3, with allowMoveToLesserIndex
        // set, returns true before any usage check.
        if ((offerToEval.getDisplayOrder() < currentOffer.getDisplayOrder()) && allowMoveToLesserIndex) {
            return true;
        }
        if ((offerToEval.getDisplayOrder() > currentOffer.getDisplayOrder()) && allowMoveToGreaterIndex) {
            return true;
        }
        // Plan types other than the three handled below, a null plan or a null plan type all leave
        // limit and minLimit at 0. Only DATA raises minLimit.
        long limit = 0;
        long minLimit = 0;
        ParcelablePlan plan = offerToEval.getFirstVisiblePlan();
        if (plan != null && plan.getPlanType() != null) {
            switch (plan.getPlanType()) {
                case DATA:
                    if (ParcelableOffer.isOfferEqual(currentOffer, offerToEval)) {
                        return true;
                    }
                    limit = plan.getAllowanceInBytes();
                    // 5 MB
                    minLimit = 5242880L;
                    break;
                case VOICE:
                    if (ParcelableOffer.isOfferEqual(currentOffer, offerToEval)) {
                        return true;
                    }
                    limit = plan.getAllowanceInSeconds();
                    break;
                case MESSAGING:
                    if (ParcelableOffer.isOfferEqual(currentOffer, offerToEval)) {
                        return true;
                    }
                    limit = plan.getAllowanceInMessages();
                    break;
            }
        }
        // When there is no data allowance, data usage under 5 MB is still accepted. For voice and
        // messaging, minLimit stays 0.
        if (limit == 0 && usage < minLimit) {
            return true;
        }
        // Valid while usage is below the allowance. Example: 400 MB used of a 1 GB plan gives 39
        // percent. With a limit of 0, any nonzero usage gives 100 and fails, and zero usage gives
        // 0 and passes.
        return calculatePercent(usage, limit) < 100;
    }

    /**
     * Whole percentage of the limit used, truncated by integer division: 999 of 1000 gives 99, so
     * only usage at or over the limit reaches 100. A zero limit counts as full when anything was
     * used and as empty when nothing was.
     */
    static int calculatePercent(long usage, long limit) {
        if (limit != 0) {
            return (int) ((100 * usage) / limit);
        }
        if (usage != 0) {
            return 100;
        }
        return 0;
    }

    /**
     * Bundle variant. The candidate is valid only when its offer has the same plans, matched by
     * type and display order after sorting, and the current offer's usage does not fill the
     * candidate's allowance. No current package rejects. A null candidate, or a current offer with
     * no plan list, accepts. A candidate with no plan list, or with a different plan count,
     * rejects.
     */
    public static boolean isValidChoice(BasePlanContext basePlanContext, ParcelableBasePlanPackage packageToEval) {
        ParcelableBasePlanPackage currentPackage = basePlanContext.getCurrentPackage();
        if (currentPackage == null) {
            return false;
        }
        if (packageToEval == null) {
            return true;
        }
        List<ParcelablePlan> currentPlans = currentPackage.getOffer() == null ? null : currentPackage.getOffer().getPlans();
        List<ParcelablePlan> candidatePlans = packageToEval.getOffer() == null ? null : packageToEval.getOffer().getPlans();
        if (currentPlans == null) {
            return true;
        }
        if (candidatePlans == null) {
            return false;
        }
        if (currentPlans.size() != candidatePlans.size()) {
            return false;
        }
        // Orders plans by ServicePlanType ordinal and then by display order, so the two lists line
        // up position by position before they are compared.
        Comparator<ParcelablePlan> c = new Comparator<ParcelablePlan>() {
            private int comparePlanType(ParcelablePlan lhs, ParcelablePlan rhs) {
                return lhs.getPlanType().ordinal() - rhs.getPlanType().ordinal();
            }

            public int compare(ParcelablePlan lhs, ParcelablePlan rhs) {
                int ordering = comparePlanType(lhs, rhs);
                if (ordering == 0) {
                    return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                }
                return ordering;
            }
        };
        // Collections.sort reorders, in place, the lists obtained from getPlans.
        Collections.sort(currentPlans, c);
        Collections.sort(candidatePlans, c);
        int maxIndex = currentPlans.size();
        for (int i = 0; i < maxIndex; i++) {
            long allowance = 0;
            ParcelablePlan currentPlan = currentPlans.get(i);
            ParcelablePlan candidatePlan = candidatePlans.get(i);
            // Any mismatch of type or display order at the same sorted position rejects the
            // candidate.
            if (currentPlan.getPlanType() != candidatePlan.getPlanType() || currentPlan.getDisplayOrder() != candidatePlan.getDisplayOrder()) {
                return false;
            }
            // Allowance is read in the unit that matches the candidate plan's type; other types
            // keep 0.
            switch (candidatePlan.getPlanType()) {
                case DATA:
                    allowance = candidatePlan.getAllowanceInBytes();
                    break;
                case VOICE:
                    allowance = candidatePlan.getAllowanceInSeconds();
                    break;
                case MESSAGING:
                    allowance = candidatePlan.getAllowanceInMessages();
                    break;
            }
            // Usage is looked up by the current offer's SKU, as the plan context stores it for the
            // offer's first visible limited plan, and measured against the candidate's allowance.
            ParcelablePlan usagePlan = currentPackage.getOffer().getFirstVisiblePlanWithUsageLimit();
            // Every plan other than the tracked one gets 0 used, and calculatePercent of 0 used is
            // always 0, so only the tracked plan can reject the candidate. Example: 2 GB used
            // against a 1 GB allowance gives 200 and returns false.
            long used = usagePlan != null && usagePlan.getId().equals(currentPlan.getId()) ? basePlanContext.getBundleUsage(currentPackage.getOffer().getOfferSku()) : 0;
            if (calculatePercent(used, allowance) >= 100) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the red drawable once percent reaches 100 and the normal drawable below that.
     */
    private static void setProgress(Context context, ProgressBar spinner, int percent) {
        if (percent >= 100) {
            spinner.setProgressDrawable(context.getResources().getDrawable(R.drawable.base_plan_progress_red));
        } else {
            spinner.setProgressDrawable(context.getResources().getDrawable(R.drawable.base_plan_progress));
        }
        spinner.setProgress(percent);
    }

    /**
     * Only Boolean.TRUE picks the eligibility style; null or false falls back to colouring by
     * percent. The literal true on the next line binds to the primitive boolean overload, not back
     * to this one.
     */
    static void setProgress(Context context, ProgressBar spinner, int percent, Boolean isEligible) {
        if (isEligible != null && isEligible.booleanValue()) {
            setProgress(context, spinner, percent, true);
        } else {
            setProgress(context, spinner, percent);
        }
    }

    /**
     * The colour follows eligibility alone, whatever the percent.
     */
    static void setProgress(Context context, ProgressBar spinner, int percent, boolean isEligible) {
        if (isEligible) {
            spinner.setProgressDrawable(context.getResources().getDrawable(R.drawable.base_plan_progress));
        } else {
            spinner.setProgressDrawable(context.getResources().getDrawable(R.drawable.base_plan_progress_red));
        }
        spinner.setProgress(percent);
    }

    /**
     * Returns the first record whose plan information is DATA, or null when there is none. A
     * subscription record that is not a bundle, or a bundle with one visible plan, is replaced by
     * its plan information record. Other records are returned as they are.
     */
    static ParcelablePlanDisplayRecord getParcelablePlanDisplayRecord(ArrayList<ParcelablePlanDisplayRecord> planDisplayRecordList) {
        for (ParcelablePlanDisplayRecord planDisplayRecord : planDisplayRecordList) {
            if (ServicePlanType.DATA.equals(planDisplayRecord.getPlanInformationRecord().getPlanType())) {
                if (planDisplayRecord.isSubscriptionInfoRecord() && (!planDisplayRecord.isBundle() || planDisplayRecord.hasSingleVisibleBundledPlan())) {
                    return planDisplayRecord.getPlanInformationRecord();
                }
                return planDisplayRecord;
            }
        }
        return null;
    }

    /**
     * Read-only view whose getters all forward to one record. That record is chosen once, when the
     * view is built, by the same rule getParcelablePlanDisplayRecord uses.
     */
    static UsageDisplayRecord getUsageDisplayRecord(final ParcelablePlanDisplayRecord planRecord) {
        return new UsageDisplayRecord() {
            private ParcelablePlanDisplayRecord displayRecord = (planRecord.isSubscriptionInfoRecord() && (!planRecord.isBundle() || planRecord.hasSingleVisibleBundledPlan())) ? planRecord.getPlanInformationRecord() : planRecord;

            public ServicePlanType getPlanType() {
                return this.displayRecord.getPlanType();
            }

            public long getUsageInBytes() {
                return this.displayRecord.getUsageInBytes();
            }

            public long getUsageInMessages() {
                return this.displayRecord.getUsageInMessages();
            }

            public long getUsageInSeconds() {
                return this.displayRecord.getUsageInSeconds();
            }

            public long getUsageLimitInBytes() {
                return this.displayRecord.getUsageLimitInBytes();
            }

            public long getUsageLimitInMessages() {
                return this.displayRecord.getUsageLimitInMessages();
            }

            public long getUsageLimitInSeconds() {
                return this.displayRecord.getUsageLimitInSeconds();
            }

            public boolean isUnlimited() {
                return this.displayRecord.isUnlimited();
            }

            public boolean hasUnlimitedDuration() {
                return this.displayRecord.hasUnlimitedDuration();
            }
        };
    }

    /**
     * Formats the remaining amount, not the amount used. Unlimited records return the unlimited
     * label. Usage is first capped at the limit, so the remainder is never negative. A null plan
     * type is treated as ALL and goes to the default branch.
     */
    static String formUsageWithLimitString(Context context, UsageDisplayRecord usageDisplayRecord) {
        if (usageDisplayRecord.isUnlimited()) {
            return context.getString(R.string.unlimited);
        }
        String value;
        long usedVoice = usageDisplayRecord.getUsageInSeconds();
        long usedData = usageDisplayRecord.getUsageInBytes();
        long usedMessaging = usageDisplayRecord.getUsageInMessages();
        long maxVoice = usageDisplayRecord.getUsageLimitInSeconds();
        long maxData = usageDisplayRecord.getUsageLimitInBytes();
        long maxMsg = usageDisplayRecord.getUsageLimitInMessages();
        ServicePlanType planType = usageDisplayRecord.getPlanType() != null ? usageDisplayRecord.getPlanType() : ServicePlanType.ALL;
        switch (planType) {
            case VOICE:
                if (usedVoice > maxVoice) {
                    usedVoice = maxVoice;
                }
                // Durations are in milliseconds, hence the factor of 1000. Example: 600 s used of
                // 3000 s leaves a 2400 s remainder, rounded in MINUTE units.
                value = getUsageOfLimitString(context, new Duration(1000 * usedVoice), new Duration(1000 * maxVoice), DurationUnit.MINUTE);
                break;
            case MESSAGING:
                // Messages left: 30 used of 100 gives 70, and usage beyond the limit gives 0.
                value = getMessagingPlanSize(context, maxMsg - (usedMessaging > maxMsg ? maxMsg : usedMessaging));
                break;
            // Any other type shows remaining voice time when a voice limit exists, with the unit
            // picked from the limit. Otherwise it shows the remaining data size.
            default:
                if (maxVoice > 0) {
                    if (usedVoice > maxVoice) {
                        usedVoice = maxVoice;
                    }
                    value = getUsageOfLimitString(context, new Duration(1000 * usedVoice), new Duration(1000 * maxVoice), null);
                    break;
                } else {
                    if (usedData > maxData) {
                        usedData = maxData;
                    }
                    value = displayPlanSize(context, maxData - usedData);
                    break;
                }
        }
        return value;
    }

    static String getUsageOfLimitString(Context context, Duration usage, Duration limit, DurationUnit unit) {
        return getUsageString(context, usage, limit, unit);
    }

    /**
     * Subtracts usage from limit and formats the difference. When no unit is given, the unit is
     * chosen from the full limit, not from the remainder.
     */
    private static String getUsageString(Context context, Duration usage, Duration limit, DurationUnit unit) {
        if (unit == null) {
            unit = SubscriptionUtilities.getNearestRoundUnit(limit);
        }
        return getLimitString(context, limit.minus(usage), unit);
    }

    private static String getLimitString(Context context, Duration limit, DurationUnit unit) {
        // The rounded value is cast to int before it is formatted.
        int roundedValue = (int) SubscriptionUtilities.getRoundedValue(limit, unit);
        return getExactDurationShortString(context, new DurationValue(roundedValue, unit));
    }

    /**
     * Formats the value and a localized unit as "%d %s". A null duration gives an empty string. A
     * unit other than day, hour, minute or second leaves the unit text empty.
     */
    private static String getExactDurationShortString(Context context, DurationValue duration) {
        String unit = "";
        if (duration == null) {
            return "";
        }
        switch (duration.getUnit()) {
            case DAY:
                unit = context.getString(R.string.core_day);
                break;
            case HOUR:
                unit = context.getString(R.string.core_hour);
                break;
            case MINUTE:
                unit = context.getString(R.string.core_minute);
                break;
            case SECOND:
                unit = context.getString(R.string.core_second);
                break;
        }
        return String.format("%d %s", new Object[]{Integer.valueOf(duration.getValue()), unit});
    }

    /**
     * Formats a byte count using the unit that SubscriptionHelper picks and a label from the
     * cached map.
     */
    static String displayPlanSize(Context context, long planSize) {
        String sizeValue;
        String displayPlanSizeUnit;
        String quantity = context.getString(R.string.quantity_unit_format);
        // Rebuilds the four unit labels when the cache is empty or was filled for another locale,
        // so a language switch takes effect on the next call.
        if (dataUnitStringMap.isEmpty() || !LocaleUtilities.getCurrentAppLocale(context).toString().equalsIgnoreCase(currentAppLocale)) {
            dataUnitStringMap.clear();
            currentAppLocale = LocaleUtilities.getCurrentAppLocale(context).toString();
            dataUnitStringMap.put(NumberUtilities.DataUnit.B, context.getString(R.string.core_bytes));
            dataUnitStringMap.put(NumberUtilities.DataUnit.KB, context.getString(R.string.core_kb));
            dataUnitStringMap.put(NumberUtilities.DataUnit.MB, context.getString(R.string.core_mb));
            dataUnitStringMap.put(NumberUtilities.DataUnit.GB, context.getString(R.string.core_gb));
        }
        DecimalFormat df2 = new DecimalFormat("0.##");
        DecimalFormat df0 = new DecimalFormat("0");
        // The unit size arrives scaled by a decimal multiplier, and dividing it back gives the
        // shown number. Example: 150 with a multiplier of 100 shows 1.5, with up to two decimals.
        // A multiplier of 1 shows a whole number.
        SubscriptionHelper.DataSizeUnit unitSize = SubscriptionHelper.getPlanSizeDisplayUnit(planSize, false);
        double unitPlanSize = (double) unitSize.getDecimalMultipliedUnitSize();
        if (unitSize.getDecimalMultiplier() > 1) {
            sizeValue = df2.format(unitPlanSize / ((double) unitSize.getDecimalMultiplier()));
        } else {
            sizeValue = df0.format(unitPlanSize / ((double) unitSize.getDecimalMultiplier()));
        }
        displayPlanSizeUnit = dataUnitStringMap.get(unitSize.getUnit());
        return String.format(quantity, new Object[]{sizeValue, displayPlanSizeUnit});
    }

    static String getMessagingPlanSize(Context context, long planSize) {
        // The plural form is chosen by the count cast to int, while the formatted argument keeps
        // the long value.
        return context.getResources().getQuantityString(R.plurals.messages_format, Long.valueOf(planSize).intValue(), new Object[]{Long.valueOf(planSize)});
    }

    /**
     * Trims the name, collapses whitespace runs into single spaces and puts each word on its own
     * line. Example: "Basic  Data Plan " gives "Basic\nData\nPlan". Null or empty input returns an
     * empty string.
     */
    static String getPlanName(String planName) {
        if (StringUtils.isNotEmpty(planName)) {
            return StringUtils.normalizeSpace(planName).replaceAll(" ", "\n");
        }
        return "";
    }

    /**
     * Runnable that holds a carrousel and the position to select when it runs.
     */
    static class CarrouselSelector implements Runnable {
        FlatCarrousel carrousel;
        int position;

        CarrouselSelector(FlatCarrousel carrousel, int position) {
            this.carrousel = carrousel;
            this.position = position;
        }

        /**
         * Selects the stored position with animation, then sets the carrousel to GONE and back to
         * VISIBLE, so it ends visible whatever its visibility was before.
         */
        public void run() {
            this.carrousel.setSelection(this.position, true);
            this.carrousel.setVisibility(View.GONE);
            this.carrousel.setVisibility(View.VISIBLE);
        }
    }
}
