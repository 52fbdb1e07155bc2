/*
 * Orders subscription records for display under one of several sort modes held in a mutable field,
 * so one instance can be re-pointed with setSort between sorts. compare dispatches on the mode to
 * a private key comparison, and some modes chain a second comparator that runs only on a tie. Keys
 * come from the record and its plan and usage records: product or display name, billing start,
 * expiry, summed limits, average usage percentage, or plan class rank. Records lacking a name or
 * start time sort after those that have one.
 */
package com.brametor.android.core.util;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;

import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom comparator to sort by Service Plan Summary.
 */

public class SubscriptionPlanComparator implements Comparator<ParcelableSubscriptionInformationRecord> {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriptionPlanComparator.class);

    /**
     * Each value selects one key in compare; alpha_starttime and expired_displayAlpha name a
     * primary key followed by the key that breaks its ties.
     */
    public enum Sort {
        sclass, alpha, size, usage, expired, alpha_starttime, starttime, expired_displayAlpha, displayAlpha
    }

    private Sort mSort;

    /**
     * Defaults to plan class rank, then product name.
     */
    public SubscriptionPlanComparator() {
        mSort = Sort.sclass;
    }

    public SubscriptionPlanComparator(Sort sort) {
        mSort = Sort.sclass;
        mSort = sort;
    }

    public Sort getSort() {
        return mSort;
    }

    /**
     * Takes effect for every later compare call on this instance, including calls from a sort
     * already under way.
     */
    public void setSort(Sort s) {
        mSort = s;
    }

    public int compare(ParcelableSubscriptionInformationRecord lhs, ParcelableSubscriptionInformationRecord rhs) {
        int result;
        switch (mSort) {
            case alpha:
                result = compareAlpha(lhs, rhs, null);
                break;
            case alpha_starttime:
                // Ties on product name (case ignored) fall back to billing period start, earliest
                // first; a fresh comparator is built on every call.
                result = compareAlpha(lhs, rhs, new SubscriptionPlanComparator(Sort.starttime));
                break;
            case starttime:
                result = compareStartTime(lhs, rhs);
                break;
            case size:
                result = compareSize(lhs, rhs);
                break;
            case usage:
                result = compareUsage(lhs, rhs);
                break;
            case expired:
                // Later expiry first, with no tie-breaker.
                result = compareExpiredDate(lhs, rhs, null);
                break;
            case expired_displayAlpha:
                // Later expiry first; equal expiry times are ordered by display plan name.
                result = compareExpiredDate(lhs, rhs, new SubscriptionPlanComparator(Sort.displayAlpha));
                break;
            case displayAlpha:
                result = compareDisplayAlpha(lhs, rhs, null);
                break;
            case sclass:
            default:
                // Ranks plan classes, then falls back to product names.
                result = compareServiceClass(lhs, rhs);
                break;
        }
        return result;
    }

    private int compareAlpha(ParcelableSubscriptionInformationRecord lhs,
                             ParcelableSubscriptionInformationRecord rhs,
                             Comparator<ParcelableSubscriptionInformationRecord> nextComparator) {
        String lhsName = lhs.getProductName();
        String rhsName = rhs.getProductName();
        // A record without a name sorts after named records; two unnamed records tie, and no
        // tie-breaker runs.
        if (lhsName == null || rhsName == null) {
            return lhsName == rhsName ? 0 : (lhsName == null ? 1 : -1);
        }
        // Case is ignored, so "Basic" and "basic" return 0 and reach the tie-breaker.
        int result = lhsName.compareToIgnoreCase(rhsName);
        if (result == 0 && nextComparator != null) {
            result = nextComparator.compare(lhs, rhs);
        }
        return result;
    }

    private int compareDisplayAlpha(ParcelableSubscriptionInformationRecord lhs,
                                    ParcelableSubscriptionInformationRecord rhs,
                                    Comparator<ParcelableSubscriptionInformationRecord> nextComparator) {
        String lhsName = lhs.getDisplayPlanName();
        String rhsName = rhs.getDisplayPlanName();
        // A missing display plan name sorts last, and two missing ones tie without consulting the
        // tie-breaker.
        if (lhsName == null || rhsName == null) {
            return lhsName == rhsName ? 0 : (lhsName == null ? 1 : -1);
        }
        int result = lhsName.compareToIgnoreCase(rhsName);
        if (result == 0 && nextComparator != null) {
            result = nextComparator.compare(lhs, rhs);
        }
        return result;
    }

    private int compareStartTime(ParcelableSubscriptionInformationRecord lhs,
                                 ParcelableSubscriptionInformationRecord rhs) {
        Long lhsDate = lhs.getBillingPeriodStart();
        Long rhsDate = rhs.getBillingPeriodStart();

        int result = 0;
        // Null start times sort after set ones, and two nulls tie; otherwise the order is
        // ascending, so starts 100 and 200 give -1 and the earlier billing period comes first.
        if (lhsDate == null) {
            return (rhsDate != null) ? 1 : result;
        }

        if (rhsDate == null) {
            return -1;
        }

        if (lhsDate < rhsDate) {
            return -1;
        }

        // equals is needed because the values are boxed Long; == would compare references.
        return (lhsDate.equals(rhsDate)) ? result : 1;
    }

    private int compareSize(ParcelableSubscriptionInformationRecord lhs,
                            ParcelableSubscriptionInformationRecord rhs) {
        // Ascending by total limit, so the smallest plan comes first.
        long lhsSize = getPlanSize(lhs);
        long rhsSize = getPlanSize(rhs);
        if (lhsSize < rhsSize) {
            return -1;
        } else if (rhsSize < lhsSize) {
            return 1;
        }
        return 0;
    }

    private int compareExpiredDate(ParcelableSubscriptionInformationRecord lhs,
                                   ParcelableSubscriptionInformationRecord rhs,
                                   Comparator<ParcelableSubscriptionInformationRecord> nextComparator) {
        long lhsTime = lhs.getExpiredTime();
        long rhsTime = rhs.getExpiredTime();
        // Reversed order: lhs 500 and rhs 900 return 1, which puts the later-expiring rhs first.
        if (lhsTime < rhsTime) {
            return 1;
        } else if (rhsTime < lhsTime) {
            return -1;
        }
        if (nextComparator != null) {
            return nextComparator.compare(lhs, rhs);
        }
        return 0;
    }

    /**
     * Adds every non-null byte limit and second limit across all plans into one total, so one
     * usage record with 1000 bytes and 60 seconds yields 1060; a null record yields 0.
     */
    private long getPlanSize(ParcelableSubscriptionInformationRecord sub) {
        long size = 0;
        if (sub != null) {
            for (ParcelablePlanInformationRecord info : sub.getPlanInformationRecords()) {
                for (ParcelableSubscriberUsageRecord usage : info.getSubscriberUsageRecords()) {
                    if (usage != null) {
                        Long data = usage.getUsageLimitInBytes();
                        if (data != null) {
                            size += data;
                        }

                        data = usage.getUsageLimitInSeconds();
                        if (data != null) {
                            size += data;
                        }
                    }
                }
            }
        }
        return size;
    }

    /**
     * Averages, over the plans, the highest whole-number usage percentage seen so far; integer
     * division means 1 used of a limit of 3 gives 33.
     */
    private long getPlanUsage(ParcelableSubscriptionInformationRecord sub) {
        long uresult = 0;
        if (sub != null) {
            long usage = 0;
            // highest usage percentage seen so far, carried over from plan to plan
            long planUsage = 0;
            for (ParcelablePlanInformationRecord info : sub.getPlanInformationRecords()) {
                for (ParcelableSubscriberUsageRecord usageRecord : info.getSubscriberUsageRecords()) {
                    if (usageRecord == null) continue;

                    Long limitSeconds = usageRecord.getUsageLimitInSeconds();
                    // A positive second limit selects the time-based percentage, and only positive
                    // usage can raise planUsage.
                    if (limitSeconds != null && limitSeconds > 0) {
                        Long usedSeconds = usageRecord.getSubscriberUsageInSeconds();
                        if (usedSeconds != null && usedSeconds > 0) {
                            planUsage = Math.max(usedSeconds * 100 / limitSeconds, planUsage);
                        }
                    } else {
                        // Byte path: unboxing a null Long or dividing by a zero limit throws, and
                        // the catch leaves planUsage as it was.
                        try {
                            Long limit = usageRecord.getUsageLimitInBytes();
                            Long used = usageRecord.getSubscriberUsageInBytes();
                            planUsage = Math.max(used * 100 / limit, planUsage);
                        } catch (Exception e) {
                        }
                    }
                }
                // Example: plan A at 30% by seconds, then plan B at 10% by bytes; planUsage stays
                // 30 for B, so usage is 60 and the result is 60 / 2 = 30.
                usage += planUsage;
            }
            // Integer division by the number of plans.
            uresult = usage/sub.getPlanInformationRecords().size();
        }
        LOG.debug("Usage: " + sub.getProductName() + " = " + uresult);
        return uresult;
    }

    private int compareUsage(ParcelableSubscriptionInformationRecord lhs,
                             ParcelableSubscriptionInformationRecord rhs) {

        // Records shown only as a summary label sort after all others; two such records tie
        // without their usage being computed.
        final boolean lhsOnlyShowLabel = hasOnlyShowLabelCP(lhs);
        final boolean rhsOnlyShowLabel = hasOnlyShowLabelCP(rhs);
        if (lhsOnlyShowLabel || rhsOnlyShowLabel) {
            return (lhsOnlyShowLabel) ? (rhsOnlyShowLabel ? 0 : 1) : -1;
        }

        // Descending: usages 80 and 20 return -1, so the fuller plan comes first.
        long lhsUsage = getPlanUsage(lhs);
        long rhsUsage = getPlanUsage(rhs);
        if (lhsUsage < rhsUsage) {
            return 1;
        } else if (rhsUsage < lhsUsage) {
            return -1;
        }
        return 0;
    }

    /**
     * True only when the record has at most one plan, that plan has exactly one usage record, and
     * the record's display types ask for summary only (duration NONE, unit HIDE).
     */
    private boolean hasOnlyShowLabelCP(ParcelableSubscriptionInformationRecord sub){
        boolean onlyShowLabelCP = false;
        if (sub != null && sub.getPlanInformationRecords().size() <= 1) {
            List<ParcelableSubscriberUsageRecord> subscriberUsageRecordList =
                    sub.getPlanInformationRecord().getSubscriberUsageRecords();
            if (subscriberUsageRecordList != null && subscriberUsageRecordList.size() == 1) {
                onlyShowLabelCP = UsageDisplayUtilities.isShowSummaryOnly(
                        sub.getUsageDisplayDurationType(),
                        sub.getUsageDisplayUnitType());
            }
        }
        return onlyShowLabelCP;
    }

    private int compareServiceClass(ParcelableSubscriptionInformationRecord lhs,
                                    ParcelableSubscriptionInformationRecord rhs) {
        // Plan classes decide first; equal ranks fall to product names with no further
        // tie-breaker.
        int classResult = compareServiceClass(lhs.getPlanInformationRecord().getPlanClass(),
                                              rhs.getPlanInformationRecord().getPlanClass());
        if (classResult == 0) {
            classResult = compareAlpha(lhs, rhs, null);
        }
        return classResult;
    }

    private int compareServiceClass(ParcelablePlanInformationRecord.ServicePlanClass lhsClass,
                                    ParcelablePlanInformationRecord.ServicePlanClass rhsClass) {
        int lhsVal = setOrder(lhsClass);
        int rhsVal = setOrder(rhsClass);
        if (lhsVal < rhsVal) {
            return -1;
        } else if (rhsVal < lhsVal) {
            return 1;
        }
        return 0;
    }

    /**
     * Lower rank sorts first: PAID 1, CARRIER 2, SPONSORED 3, while null and any other class get 4
     * and go last.
     */
    private int setOrder(ParcelablePlanInformationRecord.ServicePlanClass type) {
        if (type == null) {
            return 4;
        }
        int typeVal;
        switch (type) {
            case PAID:
                typeVal = 1;
                break;
            case CARRIER:
                typeVal = 2;
                break;
            case SPONSORED:
                typeVal = 3;
                break;
            default:
                typeVal = 4;
        }
        return typeVal;
    }
}
