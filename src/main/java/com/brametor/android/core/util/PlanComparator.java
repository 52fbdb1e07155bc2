/*
 * Orders plan records for display under one of several keys held in the mutable mSort field:
 * service class then name, name alone, name then billing start, billing start alone, total
 * allowance, highest usage percentage, or expiry time. compare dispatches on mSort to a private
 * comparison method. Some of those methods break ties by calling another comparison. Size and
 * usage are derived from the record's list of subscriber usage records.
 */
package com.brametor.android.core.util;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;

import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanComparator implements Comparator<ParcelablePlanInformationRecord> {
  private static final Logger LOG = LoggerFactory.getLogger(PlanComparator.class);

  /**
   * Selects the ordering. alpha_starttime breaks equal names by starttime, and sclass is both the
   * default and the branch taken for any value not matched in compare.
   */
  public enum Sort { sclass, alpha, size, usage, expired, alpha_starttime, starttime }
  
  private Sort mSort = Sort.sclass;
	
  public PlanComparator() {
    mSort = Sort.sclass;
  }
	
  public PlanComparator(Sort sort)  { 
    mSort = sort; 
  }
  
  public Sort getSort() {
    return mSort;
  }
  
  public void setSort(Sort sort) {
    mSort = sort;
  }
  
  @Override
  public int compare(ParcelablePlanInformationRecord lhs,
      ParcelablePlanInformationRecord rhs) {
    int ret;
    switch (mSort) {
      case alpha:
        ret = compareAlpha(lhs, rhs, null);
        break;
      case alpha_starttime:
        // A separate starttime comparator is built for the tie-break, so it does not depend on
        // this instance's mutable mSort.
        ret = compareAlpha(lhs, rhs, new PlanComparator(Sort.starttime));
        break;
      case starttime:
        ret = compareStartTime(lhs, rhs);
        break;
      case size:
        ret = compareSize(lhs, rhs);
        break;
      case usage:
        ret = compareUsage(lhs, rhs);
        break;
      case expired:
        ret = compareExpiredDate(lhs, rhs);
        break;
      case sclass:
      default:
        ret = compareServiceClass(lhs, rhs);
        break;
    }
    return ret;
  }
  
  private int compareAlpha(ParcelablePlanInformationRecord lhs, ParcelablePlanInformationRecord rhs, Comparator<ParcelablePlanInformationRecord> orElse) {
    String lhsName = lhs.getProductName();
    String rhsName = rhs.getProductName();

    // Null names sort last: null against "b" returns 1, "b" against null returns -1, and two nulls
    // tie without consulting orElse.
    if (lhsName == null || rhsName == null) {
      return lhsName == rhsName ? 0 : (lhsName == null ? 1 : -1);
    }

    // The comparison ignores case, so "Basic" and "basic" tie and fall through to orElse when one
    // is given.
    int ret = lhsName.compareToIgnoreCase(rhsName);
    if (ret == 0 && orElse != null) {
      return orElse.compare(lhs, rhs);
    }
    
    return ret;
  }
  
  private int compareStartTime(ParcelablePlanInformationRecord lhs, ParcelablePlanInformationRecord rhs) {
    Long lhsDate = lhs.getBillingPeriodStart();
    Long rhsDate = rhs.getBillingPeriodStart();

    // Same rule as names: a missing start time sorts after any present one.
    if (lhsDate == null) {
      if (rhsDate == null) {
        return 0;
      } else {
        return 1;
      }
    } else if (rhsDate == null) {
      return -1;
    }
    
    // The unboxed < decides the order, while equals tests equality, because == on two Long objects
    // would compare references.
    if (lhsDate < rhsDate) {
      return -1;
    } else if (!lhsDate.equals(rhsDate)) {
      return 1;
    }
    
    return 0;
  }
  
  private int compareSize(ParcelablePlanInformationRecord lhs, ParcelablePlanInformationRecord rhs) {
    long lhsSize = getPlanSize(lhs);
    long rhsSize = getPlanSize(rhs);
    
    if (lhsSize < rhsSize) {
      return -1;
    } else if (rhsSize < lhsSize) {
      return 1;
    }
    
    return 0;
  }

  private int compareExpiredDate(ParcelablePlanInformationRecord lhs, ParcelablePlanInformationRecord rhs) {
    long lhsTime = lhs.getExpiredTime();
    long rhsTime = rhs.getExpiredTime();
    
    // The order is reversed so the later expiry comes first: lhs 2000 against rhs 1000 returns -1.
    if (lhsTime < rhsTime) {
      return 1;
    } else if (rhsTime < lhsTime) {
      return -1;
    }
    
    return 0;
  }

  /**
   * Adds the byte limits and second limits of every non-null usage record into one number, and a
   * missing limit counts as 0. For example, 1000 bytes plus 60 seconds gives 1060.
   */
  private long getPlanSize(ParcelablePlanInformationRecord ppr) {
    long size = 0;
    if (ppr != null) {
      List<ParcelableSubscriberUsageRecord> pusr = ppr.getSubscriberUsageRecords();
      for (ParcelableSubscriberUsageRecord su : pusr) {
        if (su != null) {
          Long q = su.getUsageLimitInBytes();
          if (q != null) {
            size += q;
          }
          q = su.getUsageLimitInSeconds();
          if (q != null) {
            size += q;
          }
        }
      }
    }

    return size;
  }

  /**
   * Returns the highest percentage used across the records, in whole percent by integer division:
   * 30 used of 120 seconds gives 25. A positive seconds limit selects seconds. Otherwise bytes are
   * used, and any exception on that path, such as from a null or zero limit, is swallowed, so that
   * record adds nothing.
   */
  private long getPlanUsage(ParcelablePlanInformationRecord ppr) {
    long usage = 0;
    if (ppr != null) {
      List<ParcelableSubscriberUsageRecord> pusr = ppr.getSubscriberUsageRecords();
      for (ParcelableSubscriberUsageRecord su : pusr) {
        if (su == null) {
          continue;
        }
        Long q = su.getUsageLimitInSeconds();
        if (q != null && q > 0) {
          Long usageInSeconds = su.getSubscriberUsageInSeconds();
          if (usageInSeconds != null && usageInSeconds > 0) {
            usage = max(usageInSeconds * 100 / q, usage);
          }
        } else {
          try {
            q = su.getUsageLimitInBytes();
            usage = max(su.getSubscriberUsageInBytes() * 100 / q, usage);
          } catch (Exception e) {
            // Ignore
          }
        }
      }
    }

    LOG.debug("Usage: " + ppr.getProductName() + " = " + usage);
    return usage;
  }

  private int compareUsage(ParcelablePlanInformationRecord lhs, ParcelablePlanInformationRecord rhs) {
    // Summary-only records sort after all others and tie with each other, before any usage is
    // computed.
    boolean lcp = hasOnlyShowLabelCP(lhs);
    boolean rcp = hasOnlyShowLabelCP(rhs);
    if (lcp || rcp) {
      if (lcp) {
        return rcp ? 0 : 1;
      }
      return -1;
    }
    long lhsUsage = getPlanUsage(lhs);
    long rhsUsage = getPlanUsage(rhs);
    
    // The order is reversed so the highest usage percentage sorts first.
    if (lhsUsage < rhsUsage) {
      return 1;
    } else if (rhsUsage < lhsUsage) {
      return -1;
    }
    
    return 0;
  }

  private boolean hasOnlyShowLabelCP(ParcelablePlanInformationRecord rec) {
    if (rec == null) {
      return false;
    }
    List<ParcelableSubscriberUsageRecord> usage = rec.getSubscriberUsageRecords();
    // True only for a record with exactly one usage record whose display duration and unit type
    // UsageDisplayUtilities reports as summary-only.
    return (usage != null && usage.size() == 1 && UsageDisplayUtilities.isShowSummaryOnly(rec.getUsageDisplayDurationType(), rec.getUsageDisplayUnitType()));
  }

  private int compareServiceClass(ParcelablePlanInformationRecord lhs, ParcelablePlanInformationRecord rhs) {
    // Class rank decides first, and equal ranks fall back to the name with no further tie-break.
    int ret = compareServiceClass(lhs.getPlanClass(), rhs.getPlanClass());
    
    if (ret == 0) {
      ret = compareAlpha(lhs, rhs, null);
    }

    return ret;
  }
  
  private int compareServiceClass(ParcelablePlanInformationRecord.ServicePlanClass lhs, ParcelablePlanInformationRecord.ServicePlanClass rhs) {
    int lhsVal = setOrder(lhs);
    int rhsVal = setOrder(rhs);
    
    if (lhsVal < rhsVal) {
      return -1;
    } else if (rhsVal < lhsVal) {
      return 1;
    }
    
    return 0;
  }
  
  private int setOrder(ParcelablePlanInformationRecord.ServicePlanClass clazz) {
    // Ranks are PAID 1, CARRIER 2 and SPONSORED 3, and null or any other class gets 4. Lower ranks
    // sort earlier.
    int order = 4;
    if (clazz != null) {
      switch (clazz) {
        case SPONSORED:
          order = 3;
          break;
        case CARRIER:
          order = 2;
          break;
        case PAID:
          order = 1;
          break;
      }
    }
    return order;
  }
  
  private long max(long lhs, long rhs) {
    if (rhs <= lhs) {
      return lhs;
    }
    return rhs;
  }
}
