package com.brametor.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.common.converters.SubscriptionInformationRecordConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DashListItemHelper;
import com.brametor.android.core.ui.PlanListType;
import com.brametor.android.core.ui.plans.PlanUsageArrayAdapter;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.hardallocation.HardAllocationData;
import com.brametor.client.core.hardallocation.HardAllocationInfo;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.util.NumberUtilities;
import com.brametor.client.core.util.SubscriptionHelper;
import com.brametor.client.core.util.Utilities.DurationUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Helpers for the account's subscriptions as the screens show them: conversion to the Parcelable
 * records, usage and time texts and fractions, plan sharing data and the usage of removed
 * devices.
 */
public class SubscriptionUtilities {
    private static final Logger LOG = LoggerFactory.getLogger(SubscriptionUtilities.class);

    /** Fractions shown by the bars are per thousand. */
    private static final int PER_THOUSAND = 1000;

    /** Charging policy id of the usage record that sums the usage of devices removed from a plan. */
    static final String REMOVED_DEVICE_USAGE_ID = "removed_device_usage";

    /** Catalog product type of entitlement products. */
    private static final String ENTITLEMENT_PRODUCT_TYPE = "ENTITLEMENT";

    /** The subscriptions last reported suspended (see updateSubscriptionInformationRecordsUsage). */
    private static final List<ParcelableSubscriptionInformationRecord> suspendedPlans = new ArrayList<>();

    // ------------------------------------------------------------------ conversion

    private static String getUserId() {
        try {
            return ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ParcelableSubscriptionInformationRecord convert(Context context, SubscriptionInformationRecord sir,
            AppInfoService appInfoService) {
        return SubscriptionInformationRecordConverter.convert(context, sir, appInfoService, getUserId());
    }

    public static List<ParcelableSubscriptionInformationRecord> convert(Context context,
            Collection<SubscriptionInformationRecord> sirs, AppInfoService appInfoService) {
        return SubscriptionInformationRecordConverter.convert(context, sirs, appInfoService, getUserId());
    }

    public static ParcelableSubscriberUsageRecord convertChargingPolicyDisplayRecord(SubscriberUsageRecord record,
            AppInfoService appInfoService) {
        return SubscriptionInformationRecordConverter.convertChargingPolicyDisplayRecord(record, appInfoService, getUserId());
    }

    /**
     * Puts the records of all the lists into the map, keyed by subscription id; the map is
     * emptied first.
     */
    @SafeVarargs
    public static void getSubscriptionMap(Map<String, ParcelableSubscriptionInformationRecord> map,
            List<ParcelableSubscriptionInformationRecord>... lists) {
        map.clear();
        for (List<ParcelableSubscriptionInformationRecord> list : lists) {
            if (list == null) {
                continue;
            }
            for (ParcelableSubscriptionInformationRecord record : list) {
                map.put(record.getServicePlanSubscriptionId(), record);
            }
        }
    }

    /**
     * True if the list holds exactly the subscriptions of the map (by id).
     */
    public static boolean areSameSubscriptionIdsList(Map<String, ParcelableSubscriptionInformationRecord> map,
            List<ParcelableSubscriptionInformationRecord> records) {
        if (map == null || records == null) {
            return false;
        }
        Set<String> ids = new HashSet<>();
        for (ParcelableSubscriptionInformationRecord record : records) {
            ids.add(record.getServicePlanSubscriptionId());
        }
        return ids.equals(map.keySet());
    }

    /**
     * Copies the usage figures of the new records into the displayed ones of the same
     * subscription, and remembers which subscriptions are suspended.
     */
    public static void updateSubscriptionInformationRecordsUsage(Map<String, ParcelableSubscriptionInformationRecord> displayed,
            Map<String, ParcelableSubscriptionInformationRecord> updated) {
        synchronized (suspendedPlans) {
            suspendedPlans.clear();
            for (Map.Entry<String, ParcelableSubscriptionInformationRecord> entry : updated.entrySet()) {
                ParcelableSubscriptionInformationRecord target = displayed.get(entry.getKey());
                if (target != null) {
                    updateSubscriptionInformationRecordUsage(target, entry.getValue());
                }
                if (entry.getValue().isSuspended()) {
                    suspendedPlans.add(target != null ? target : entry.getValue());
                }
            }
        }
    }

    /**
     * Copies the usage of each plan of the source into the plan of the target with the same
     * charging policy.
     */
    public static void updateSubscriptionInformationRecordUsage(ParcelableSubscriptionInformationRecord target,
            ParcelableSubscriptionInformationRecord source) {
        if (target == null || source == null || source.getPlanInformationRecords() == null) {
            return;
        }
        target.setIsSuspended(source.isSuspended());
        for (ParcelablePlanInformationRecord sourcePlan : source.getPlanInformationRecords()) {
            ParcelablePlanInformationRecord targetPlan = target.getPlanInformationRecord(sourcePlan.getChargingPolicyId());
            if (targetPlan != null) {
                targetPlan.setSubscriberUsageRecords(sourcePlan.getSubscriberUsageRecords());
                targetPlan.setPlanAllowances(sourcePlan.getPlanAllowances());
            }
        }
    }

    /**
     * The subscriptions found suspended at the last usage update.
     */
    public static List<ParcelableSubscriptionInformationRecord> getSuspendedPlans() {
        synchronized (suspendedPlans) {
            return new ArrayList<>(suspendedPlans);
        }
    }

    /**
     * The plan of the subscription with the given charging policy; the subscription itself when
     * no policy is given or none matches.
     */
    public static ParcelablePlanDisplayRecord getPlanInformationRecord(ParcelableSubscriptionInformationRecord record,
            String chargingPolicyId) {
        if (chargingPolicyId != null) {
            ParcelablePlanInformationRecord plan = record.getPlanInformationRecord(chargingPolicyId);
            if (plan != null) {
                return plan;
            }
        }
        return record;
    }

    public static boolean isSubscriptionSuspended(ParcelablePlanDisplayRecord record) {
        ParcelableSubscriptionInformationRecord sir = record.isSubscriptionInfoRecord()
                ? (ParcelableSubscriptionInformationRecord) record : record.getSubscriptionInformationRecord();
        return sir != null && sir.isSuspended();
    }

    /**
     * The names of the visible plans of a bundle.
     */
    public static List<String> getBundledPlanNames(ParcelablePlanDisplayRecord record) {
        List<String> names = new ArrayList<>();
        ParcelableSubscriptionInformationRecord sir = record.isSubscriptionInfoRecord()
                ? (ParcelableSubscriptionInformationRecord) record : record.getSubscriptionInformationRecord();
        if (sir != null && sir.getPlanInformationRecords() != null) {
            for (ParcelablePlanInformationRecord plan : sir.getPlanInformationRecords()) {
                if (!plan.isHidden()) {
                    names.add(plan.getDisplayPlanName());
                }
            }
        }
        return names;
    }

    /**
     * True if the catalog product sold under the sku is an entitlement (a product that carries
     * app permissions rather than usage).
     */
    public static boolean isEntitlementProduct(Context context, String sku) {
        if (sku == null) {
            return false;
        }
        try {
            ClientProduct product = ContextSingleton.getContext().getCatalogProvider().getProductByDefaultSku(sku);
            return product != null && ENTITLEMENT_PRODUCT_TYPE.equalsIgnoreCase(product.getProductType());
        } catch (RuntimeException e) {
            LOG.debug("No catalog product for sku {}", sku);
            return false;
        }
    }

    /**
     * True when the plan's usage is measured on the device (the full client's engine) rather than
     * reported by the server, so the local records are merged into the displayed ones.
     */
    public static boolean isUseLocalUsageReporting(Activity activity, ParcelablePlanDisplayRecord record) {
        return AppSelector.getInstance(activity).isFullClient();
    }

    /**
     * The record as shown with allowance shares: a plan of a subscription shows its own record; a
     * subscription with a single plan shows that plan.
     */
    public static ParcelablePlanDisplayRecord getPlanDisplayRecordForAllowanceDisplay(Activity activity,
            ParcelablePlanDisplayRecord record) {
        if (record.isSubscriptionInfoRecord()) {
            ParcelableSubscriptionInformationRecord sir = (ParcelableSubscriptionInformationRecord) record;
            if (sir.getPlanInformationRecords() != null && sir.getPlanInformationRecords().size() == 1) {
                return sir.getPlanInformationRecords().get(0);
            }
        }
        return record;
    }

    // ------------------------------------------------------------------ usage of removed devices

    /**
     * A usage record with the usage no longer accounted to any current subscriber (the plan's
     * total usage minus the subscribers' usage); null when there is none or it is already listed.
     */
    public static ParcelableSubscriberUsageRecord generateRemovedDeviceSUR(ParcelablePlanDisplayRecord record, Context context) {
        List<ParcelableSubscriberUsageRecord> usages = record.getSubscriberUsageRecords();
        if (usages == null || removedDeviceUsageExists(record)) {
            return null;
        }
        long bytes = record.getTotalUsageInBytes();
        long seconds = record.getTotalUsageInSeconds();
        long messages = record.getTotalUsageInMessages();
        for (ParcelableSubscriberUsageRecord usage : usages) {
            bytes -= usage.getUsageInBytes();
            seconds -= usage.getUsageInSeconds();
            messages -= usage.getUsageInMessages();
        }
        if (bytes <= 0 && seconds <= 0 && messages <= 0) {
            return null;
        }
        ParcelableSubscriberUsageRecord removed = new ParcelableSubscriberUsageRecord();
        removed.setChargingPolicyId(REMOVED_DEVICE_USAGE_ID);
        removed.setLabel(context.getString(R.string.details_usage_by_removed_subscribers));
        removed.setPlanType(record.getPlanType());
        removed.setSubscriberUsageInBytes(Math.max(bytes, 0));
        removed.setSubscriberUsageInSeconds(Math.max(seconds, 0));
        removed.setSubscriberUsageInMessages(Math.max(messages, 0));
        removed.setUsageLimitInBytes(record.getUsageLimitInBytes());
        removed.setUsageLimitInSeconds(record.getUsageLimitInSeconds());
        removed.setUsageLimitInMessages(record.getUsageLimitInMessages());
        return removed;
    }

    public static boolean removedDeviceUsageExists(ParcelablePlanDisplayRecord record) {
        List<ParcelableSubscriberUsageRecord> usages = record.getSubscriberUsageRecords();
        if (usages != null) {
            for (ParcelableSubscriberUsageRecord usage : usages) {
                if (REMOVED_DEVICE_USAGE_ID.equals(usage.getChargingPolicyId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps only the first of the removed-device usage records of the plan.
     */
    public static void removeExtraRemovedDeviceSUR(ParcelablePlanDisplayRecord record) {
        List<ParcelableSubscriberUsageRecord> usages = record.getSubscriberUsageRecords();
        if (usages == null) {
            return;
        }
        boolean seen = false;
        for (Iterator<ParcelableSubscriberUsageRecord> it = usages.iterator(); it.hasNext(); ) {
            if (REMOVED_DEVICE_USAGE_ID.equals(it.next().getChargingPolicyId())) {
                if (seen) {
                    it.remove();
                }
                seen = true;
            }
        }
    }

    // ------------------------------------------------------------------ sharing

    /**
     * Copies of the allowances, the current subscriber's first.
     */
    public static List<ParcelablePlanAllowance> copyPlanAllowances(List<ParcelablePlanAllowance> allowances,
            String currentSubscriberId) {
        List<ParcelablePlanAllowance> copy = new ArrayList<>();
        if (allowances == null) {
            return copy;
        }
        for (ParcelablePlanAllowance allowance : allowances) {
            if (currentSubscriberId != null && currentSubscriberId.equals(allowance.getSubscriberIdentity())) {
                copy.add(0, allowance.copy());
            } else {
                copy.add(allowance.copy());
            }
        }
        return copy;
    }

    /**
     * For a bundle: per subscriber, whether the plans of the bundle give them different shares
     * (a limit per plan) rather than one share of the whole bundle. Null for a single plan or when
     * the plans' allowances do not agree on the subscribers.
     */
    public static Map<String, Boolean> checkBundleUsePerPlanAllowanceLimit(ParcelablePlanDisplayRecord record) {
        if (!record.isBundle() && !record.isBundleSet()) {
            return null;
        }
        // The merged allowances of a bundle mark a subscriber whose share differs between the
        // plans with the percentage -1.
        List<ParcelablePlanAllowance> merged = record.getPlanAllowances();
        if (merged == null) {
            return null;
        }
        Map<String, Boolean> result = new HashMap<>();
        for (ParcelablePlanAllowance allowance : merged) {
            result.put(allowance.getSubscriberIdentity(), allowance.getAllowancePercentage() < 0);
        }
        return result;
    }

    /**
     * The hard allocation (fixed shares) of a plan among the account's subscribers, filled from
     * the plan's allowances; suspended subscribers get no share.
     */
    public static HardAllocationData getHardAllocationData(Context context, ParcelablePlanDisplayRecord plan,
            List<String> suspendedSubscriberIds, String currentSubscriberId) {
        List<ParcelablePlanAllowance> allowances = copyPlanAllowances(plan.getPlanAllowances(), currentSubscriberId);
        ClientServicePolicyType type = toPolicyType(plan.getPlanType());
        long limit = getLimit(plan);
        HardAllocationData data = HardAllocationData.createAllocationData(allowances.size(), limit, type,
                null, R.drawable.plan_icon);
        List<HardAllocationInfo> infos = data.getHardAllocationInfos();
        for (int i = 0; i < allowances.size() && i < infos.size(); i++) {
            ParcelablePlanAllowance allowance = allowances.get(i);
            HardAllocationInfo info = infos.get(i);
            info.setSubscriberIdentity(allowance.getSubscriberIdentity());
            info.setDeviceName(allowance.getSubscriberNickname());
            boolean suspended = suspendedSubscriberIds != null
                    && suspendedSubscriberIds.contains(allowance.getSubscriberIdentity());
            info.setAllocationPercent(suspended ? 0 : allowance.getAllowancePercentage());
            info.setAllocation(limit * info.getAllocationPercent() / 100);
            info.setUsedPercent(allowance.getAllowanceUsed());
            info.setUsage(limit * allowance.getAllowanceUsed() / 100);
            info.setValid(true);
        }
        return data;
    }

    /**
     * Writes the allocations back into the usage records of the same subscribers.
     */
    public static void updateSubscriberUsageRecords(List<ParcelableSubscriberUsageRecord> usages, HardAllocationData data) {
        if (usages == null || data == null) {
            return;
        }
        for (ParcelableSubscriberUsageRecord usage : usages) {
            HardAllocationInfo info = data.getHardAllocationInfo(usage.getSubscriberId());
            if (info != null) {
                usage.setAllowancePercent(info.getAllocationPercent());
            }
        }
    }

    private static ClientServicePolicyType toPolicyType(ServicePlanType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case DATA:
                return ClientServicePolicyType.DATA;
            case VOICE:
                return ClientServicePolicyType.VOICE;
            case MESSAGING:
                return ClientServicePolicyType.MESSAGING;
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ usage

    private static long getLimit(UsageDisplayRecord record) {
        if (record.getPlanType() == null) {
            return 0;
        }
        switch (record.getPlanType()) {
            case VOICE:
                return record.getUsageLimitInSeconds();
            case MESSAGING:
                return record.getUsageLimitInMessages();
            default:
                return record.getUsageLimitInBytes();
        }
    }

    private static long getUsed(UsageDisplayRecord record) {
        if (record.getPlanType() == null) {
            return 0;
        }
        switch (record.getPlanType()) {
            case VOICE:
                return record.getUsageInSeconds();
            case MESSAGING:
                return record.getUsageInMessages();
            default:
                return record.getUsageInBytes();
        }
    }

    /**
     * The record whose usage is shown: the plan's total, or the subscriber's usage record. A
     * subscription shown by itself (one visible plan) holds no usage of its own: its plan's total
     * is shown, as CarrouselUtilities.getUsageDisplayRecord reads it.
     */
    public static UsageDisplayRecord getUsageDisplayRecord(ParcelablePlanDisplayRecord record,
            ParcelableSubscriberUsageRecord usage, UsageDisplayRecord.PlanUsageDisplayType displayType) {
        if (usage == null || displayType == UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE) {
            ParcelablePlanDisplayRecord plan = record.isSubscriptionInfoRecord() && !record.isVisibleBundleLevel()
                    ? record.getPlanInformationRecord() : null;
            return plan != null ? plan : record;
        }
        return usage;
    }

    /**
     * Used part of the limit, per thousand (0 to 1000); 0 for an unlimited record.
     */
    public static int getUsagePercentPerThousand(UsageDisplayRecord record) {
        if (record == null || record.isUnlimited()) {
            return 0;
        }
        long limit = getLimit(record);
        if (limit <= 0) {
            return 0;
        }
        return (int) Math.min(PER_THOUSAND, Math.max(0, getUsed(record) * PER_THOUSAND / limit));
    }

    /**
     * "used / limit" in the record's unit, e.g. "1.2 GB / 5 GB"; the plan's "unlimited" when it
     * has no limit.
     */
    public static String formUsageWithLimitString(Context context, UsageDisplayRecord usage,
            ParcelablePlanDisplayRecord record, PlanListType planListType) {
        if (usage.isUnlimited()) {
            return context.getString(R.string.unlimited);
        }
        return getAmountString(context, usage.getPlanType(), getUsed(usage)) + " / "
                + getAmountString(context, usage.getPlanType(), getLimit(usage));
    }

    private static String getAmountString(Context context, ServicePlanType type, long amount) {
        if (type == null) {
            return String.valueOf(amount);
        }
        switch (type) {
            case VOICE:
                return getLimitString(context, new Duration(amount * 1000L), DurationUnit.MINUTE);
            case MESSAGING:
                return getMessagingPlanSize(context, amount);
            default:
                return displayPlanSize(context, amount);
        }
    }

    /**
     * Text for a share of a plan given as a percentage of its limit (the amount it stands for).
     */
    public static String getTextForAllowancePercent(Context context, ServicePlanType type, int percent,
            long limitInSeconds, long limitInMessages, long limitInBytes, boolean abbreviated, boolean showBalance) {
        long limit = type == ServicePlanType.VOICE ? limitInSeconds
                : type == ServicePlanType.MESSAGING ? limitInMessages : limitInBytes;
        return getAmountString(context, type, limit * percent / 100);
    }

    /**
     * Text for the used part of a hard allocation: the amount of its used percentage of the
     * plan's limit (the percentage the share may not go below).
     */
    public static String getTextForAllowancePercent(Context context, ServicePlanType type, int percent,
            long limitInSeconds, long limitInMessages, long limitInBytes, boolean abbreviated, boolean showBalance,
            HardAllocationInfo info) {
        if (info == null) {
            return getTextForAllowancePercent(context, type, percent, limitInSeconds, limitInMessages, limitInBytes,
                    abbreviated, showBalance);
        }
        return getAmountString(context, type, info.getUsage());
    }

    /**
     * Text for a used amount; with showBalance the amount left of the limit instead.
     */
    public static String getTextForUsage(Context context, ServicePlanType type, Long usage, Long limitInSeconds,
            Long limitInMessages, Long limitInBytes, boolean abbreviated, boolean showBalance) {
        long used = usage != null ? usage : 0;
        if (showBalance) {
            Long limit = type == ServicePlanType.VOICE ? limitInSeconds
                    : type == ServicePlanType.MESSAGING ? limitInMessages : limitInBytes;
            used = Math.max(0, (limit != null ? limit : 0) - used);
        }
        return getAmountString(context, type, used);
    }

    // ------------------------------------------------------------------ sizes and durations

    /**
     * A byte count with its unit, e.g. "1.5 GB".
     */
    public static String displayPlanSize(Context context, long bytes) {
        SubscriptionHelper.DataSizeUnit unitSize = SubscriptionHelper.getPlanSizeDisplayUnit(bytes, false);
        double value = (double) unitSize.getDecimalMultipliedUnitSize() / unitSize.getDecimalMultiplier();
        String sizeValue = new java.text.DecimalFormat(unitSize.getDecimalMultiplier() > 1 ? "0.##" : "0").format(value);
        return String.format(context.getString(R.string.quantity_unit_format), sizeValue, getDataUnitLabel(context, unitSize.getUnit()));
    }

    private static String getDataUnitLabel(Context context, NumberUtilities.DataUnit unit) {
        switch (unit) {
            case B:
                return context.getString(R.string.core_bytes);
            case KB:
                return context.getString(R.string.core_kb);
            case MB:
                return context.getString(R.string.core_mb);
            default:
                return context.getString(R.string.core_gb);
        }
    }

    /**
     * A message count, e.g. "50 messages".
     */
    public static String getMessagingPlanSize(Context context, long messages) {
        return context.getResources().getQuantityString(R.plurals.messages_format, (int) messages, messages);
    }

    public static String getMessagingPlanSize(Context context, Long messages) {
        return getMessagingPlanSize(context, messages != null ? messages.longValue() : 0L);
    }

    public static String getMessagingPlanSize(Context context, Integer messages) {
        return getMessagingPlanSize(context, messages != null ? messages.longValue() : 0L);
    }

    private static long unitMillis(DurationUnit unit) {
        switch (unit) {
            case DAY:
                return TimeUnit.DAYS.toMillis(1);
            case HOUR:
                return TimeUnit.HOURS.toMillis(1);
            case MINUTE:
                return TimeUnit.MINUTES.toMillis(1);
            default:
                return TimeUnit.SECONDS.toMillis(1);
        }
    }

    private static String unitLabel(Context context, DurationUnit unit) {
        switch (unit) {
            case DAY:
                return context.getString(R.string.core_day);
            case HOUR:
                return context.getString(R.string.core_hour);
            case MINUTE:
                return context.getString(R.string.core_minute);
            default:
                return context.getString(R.string.core_second);
        }
    }

    /**
     * The largest unit of which the duration holds at least one.
     */
    public static DurationUnit getHighestUnit(Duration duration) {
        long ms = duration.getMillis();
        if (ms >= unitMillis(DurationUnit.DAY)) {
            return DurationUnit.DAY;
        }
        if (ms >= unitMillis(DurationUnit.HOUR)) {
            return DurationUnit.HOUR;
        }
        if (ms >= unitMillis(DurationUnit.MINUTE)) {
            return DurationUnit.MINUTE;
        }
        return DurationUnit.SECOND;
    }

    /**
     * The largest unit that divides the duration evenly (e.g. 120 minutes gives HOUR, 90 minutes
     * gives MINUTE).
     */
    public static DurationUnit getNearestRoundUnit(Duration duration) {
        long ms = duration.getMillis();
        for (DurationUnit unit : new DurationUnit[]{DurationUnit.DAY, DurationUnit.HOUR, DurationUnit.MINUTE}) {
            if (ms >= unitMillis(unit) && ms % unitMillis(unit) == 0) {
                return unit;
            }
        }
        return ms >= unitMillis(DurationUnit.MINUTE) ? DurationUnit.MINUTE : DurationUnit.SECOND;
    }

    /**
     * The duration in the unit, rounded up (a started minute counts as a minute).
     */
    public static double getRoundedValue(Duration duration, DurationUnit unit) {
        return Math.ceil((double) duration.getMillis() / unitMillis(unit));
    }

    /**
     * A limit in the unit, e.g. "100 min".
     */
    public static String getLimitString(Context context, Duration duration, DurationUnit unit) {
        if (unit == null) {
            unit = getNearestRoundUnit(duration);
        }
        return String.format(context.getString(R.string.quantity_unit_format),
                String.valueOf((long) getRoundedValue(duration, unit)), unitLabel(context, unit));
    }

    public static String getDurationShortString(Context context, Duration duration, DurationUnit unit) {
        return getDurationShortString(context, duration, unit, false);
    }

    /**
     * A duration in the unit (the highest that fits when null), e.g. "12 min"; roundUp counts a
     * started unit as a whole one, otherwise it is cut.
     */
    public static String getDurationShortString(Context context, Duration duration, DurationUnit unit, boolean roundUp) {
        if (unit == null) {
            unit = getHighestUnit(duration);
        }
        long value = roundUp ? (long) getRoundedValue(duration, unit) : duration.getMillis() / unitMillis(unit);
        return String.format(context.getString(R.string.quantity_unit_format), String.valueOf(value), unitLabel(context, unit));
    }

    // ------------------------------------------------------------------ time of the cycle

    /**
     * When the record's cycle (or the subscription) ends; null when it has no end.
     */
    public static Date getExpirationDate(ParcelablePlanDisplayRecord record) {
        if (record == null || record.hasUnlimitedDuration()) {
            return null;
        }
        if (record.getBillingPeriodEnd() != null) {
            return new Date(record.getBillingPeriodEnd());
        }
        return record.getExpiredTime() > 0 ? new Date(record.getExpiredTime()) : null;
    }

    /**
     * Part of the cycle that has passed at now, per thousand.
     */
    public static int calculateElapsedTimePerThousand(ParcelablePlanDisplayRecord record, Date now) {
        Long start = record.getBillingPeriodStart();
        Date end = getExpirationDate(record);
        if (start == null || end == null || now == null || end.getTime() <= start) {
            return 0;
        }
        long elapsed = now.getTime() - start;
        return (int) Math.min(PER_THOUSAND, Math.max(0, elapsed * PER_THOUSAND / (end.getTime() - start)));
    }

    /**
     * The time left in the cycle, e.g. "3 days"; with expiredText a passed cycle reads as the
     * elapsed label instead of 0.
     */
    public static String getElapsedTimeString(Context context, Date now, ParcelablePlanDisplayRecord record,
            PlanListType planListType, boolean expiredText) {
        Date end = getExpirationDate(record);
        if (end == null || now == null) {
            return "";
        }
        long left = end.getTime() - now.getTime();
        if (left <= 0) {
            return expiredText ? String.format(context.getString(R.string.details_elapsed_format), "0") : "";
        }
        return getDurationShortString(context, new Duration(left), null);
    }

    public static String getTimeLeftShortString(Context context, Date now, ParcelablePlanDisplayRecord record) {
        return getElapsedTimeString(context, now, record, null, false);
    }

    /**
     * The renewal text of all the plans: the days from now to the expiration date.
     */
    public static String showAllPlansRenewDays(Context context, Date billingStart, Date now, Date expiration) {
        if (expiration == null || now == null) {
            return "";
        }
        long days = Math.max(0, TimeUnit.MILLISECONDS.toDays(expiration.getTime() - now.getTime()));
        return String.format(context.getString(R.string.myplans_header_renews),
                days + " " + context.getString(days == 1 ? R.string.day : R.string.days));
    }

    // ------------------------------------------------------------------ views

    /**
     * Adds to the row the usage view (layout detail_cp_list_item) of one charging policy: its
     * label, the cycle time bar and the usage bar with their texts.
     *
     * @param usage          the subscriber's usage record; null for the plan's total
     * @param hideLabel      true to leave out the progress labels
     * @param hideArrow      true to hide the arrow to the details
     * @param showSharedIcon true to show the shared-plan icon
     */
    public static void updateCPView(Context context, Date now, ViewGroup row, ParcelableSubscriberUsageRecord usage,
            ParcelablePlanDisplayRecord record, boolean hideLabel, boolean hideArrow, boolean showSharedIcon,
            UsageDisplayRecord.PlanUsageDisplayType displayType, PlanListType planListType,
            PlanUsageArrayAdapter.ExpirationDisplayType expirationDisplayType, boolean showTotalUsage) {
        updateCPView(context, now, row, usage, record, hideLabel, hideArrow, showSharedIcon, displayType, planListType,
                expirationDisplayType, showTotalUsage, false);
    }

    /**
     * @param dimUsage true to show the usage bar faded
     */
    public static void updateCPView(Context context, Date now, ViewGroup row, ParcelableSubscriberUsageRecord usage,
            ParcelablePlanDisplayRecord record, boolean hideLabel, boolean hideArrow, boolean showSharedIcon,
            UsageDisplayRecord.PlanUsageDisplayType displayType, PlanListType planListType,
            PlanUsageArrayAdapter.ExpirationDisplayType expirationDisplayType, boolean showTotalUsage, boolean dimUsage) {
        DashListItemHelper helper = new DashListItemHelper(context, DashListItemHelper.LayoutType.DETAIL_ITEM);
        UsageDisplayRecord shown = showTotalUsage ? record : getUsageDisplayRecord(record, usage, displayType);
        helper.setLabel(usage != null && !showTotalUsage ? usage.getLabel() : record.getDisplayPlanName());
        helper.setHideProgressLabel(hideLabel);
        helper.setHideArrowRightUsageDetails(hideArrow);
        helper.setSharedIconState(showSharedIcon ? DashListItemHelper.SharedIconState.ON : DashListItemHelper.SharedIconState.GONE);
        UsageDisplayDurationType durationType = record.getUsageDisplayDurationTypeForDisplay();
        UsageDisplayUnitType unitType = record.getUsageDisplayUnitTypeForDisplay();
        helper.setUsageDisplayDurationType(durationType);
        helper.setUsageDisplayUnitType(unitType);
        helper.setNeedSetAlphaUsage(dimUsage);
        if (durationType != null && unitType != null) {
            helper.setTimeElapsedPerThou(calculateElapsedTimePerThousand(record, now));
            helper.setTimeEapsed(getElapsedTimeString(context, now, record, planListType,
                    expirationDisplayType == PlanUsageArrayAdapter.ExpirationDisplayType.SHOW_EXPIRED_DEPLETED));
            helper.setUsagePerThou(getUsagePercentPerThousand(shown));
            helper.setCurrentUsage(formUsageWithLimitString(context, shown, record, planListType));
            if (UsageDisplayUtilities.isShowDurationOnly(durationType, unitType)) {
                helper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_DURATION_ONLY);
            } else if (UsageDisplayUtilities.isShowUnitOnly(durationType, unitType)) {
                helper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_UNIT_ONLY);
            } else if (UsageDisplayUtilities.isShowDurationAndUnit(durationType, unitType)) {
                helper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_BOTH);
            } else {
                helper.setCurrentUsage(record.getUsageDisplayLabelForDisplay());
                helper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);
            }
        }
        helper.addView(row);
    }
}
