/*
 * Splits a usage limit among subscriber rows according to each row's allocation percent. It also
 * keeps a separate row for whatever is left of 100 percent and of the limit, and can set aside one
 * row for a removed subscriber, which is held at its used amount. A factory builds the rows; then
 * updateAllocationsFromPercentage rounds each share, expresses it in a display unit (data size or
 * duration) through SubscriptionHelper, and measures how far the rounded total misses the limit.
 * That gap is spread back over the rows a step at a time, preferring rows whose rounding went the
 * opposite way, and the unit values are then turned back into raw allocations. The rows, the
 * unallocated row and the decimal-places flag are shared mutable state that the calculation
 * methods both read and overwrite.
 */
package com.brametor.client.core.hardallocation;

import com.brametor.client.core.model.enums.ClientProductSharableType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.util.NumberUtilities;
import com.brametor.client.core.util.SubscriptionHelper;
import com.brametor.client.core.util.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the methods, data structures, and logic to handle joint manipulation computation for a group of HardAllocationInfos.
 * Also manages the ":Unallocated" user row information.
 */
public class HardAllocationData {

	private final static Logger LOG = LoggerFactory.getLogger(HardAllocationData.class);
	
	/**
	 * Rows for the active subscribers only; the removed-subscriber row and the unallocated row are
	 * held in their own fields and are added to working copies of this list when totals are
	 * computed.
	 */
	private List<HardAllocationInfo> hardAllocationInfos;
	private String operationLabel;
	private int unallocatedDeviceGraphicResourceId;
	/**
	 * Synthetic row for the share of 100 percent and of the limit that no subscriber holds; its
	 * percent is rewritten by calculateTotalPercentAllocated and its allocation by
	 * calculateUnallocated.
	 */
	private HardAllocationInfo unallocatedAllocation;
	/**
	 * Raw limit in the same base unit as each row's allocation and usage; percentages are applied
	 * to this value.
	 */
	private long usageLimit;
	private ClientServicePolicyType planType;
	
	/**
	 * Orders rows by ascending allocation percent, breaking ties by ascending raw allocation; e.g.
	 * rows at 20% holding 100 and 20% holding 150 sort the 100 row first, and any 10% row comes
	 * before both.
	 */
	private Comparator<HardAllocationInfo> percentComparator = new Comparator<HardAllocationInfo>() {
		@Override
		public int compare(HardAllocationInfo arg0, HardAllocationInfo arg1) {
			int percentCompare = Integer.valueOf(arg0.getAllocationPercent()).compareTo(Integer.valueOf(arg1.getAllocationPercent()));
			if (percentCompare == 0) {
				return Long.valueOf(arg0.getAllocation()).compareTo(Long.valueOf(arg1.getAllocation()));
			}
			return percentCompare;
		}
	};
	/**
	 * Null unless the factory was asked to create it; when present it is counted in every percent
	 * and allocation total, but at its usage rather than at a rounded share.
	 */
	private HardAllocationInfo removedSubscriberAllocation = null;
	// Indicates whether data can be rounded to decimal places.
	private boolean isUnrestrictDataUseDecimalPlaces = false;

	/**
	 * Descending order, used when the rounded total is below the limit, so the largest-percent
	 * rows are the first to receive the extra amount.
	 */
	private Comparator<HardAllocationInfo> reversePercentComparator = Collections.reverseOrder(percentComparator);

	/**
	 * Instances are built only through createAllocationData, which fills every field the
	 * calculations need.
	 */
	private HardAllocationData() {
		super();
	}
	
	public static HardAllocationData createAllocationData(int subscriberCount, long usageLimit, ClientServicePolicyType planType, ClientProductSharableType sharableType, int deviceGraphic) {		
		return createAllocationData(subscriberCount, usageLimit, false, planType, sharableType, deviceGraphic);
	}

	/**
	 * Same as the full factory, with the sharable type fixed to SHARE_AUTOMATICALLY.
	 */
	public static HardAllocationData createAllocationData(int subscriberCount, long usageLimit, boolean isRemoveUsageAllocations, ClientServicePolicyType planType, int deviceGraphic) {
		return createAllocationData(subscriberCount, usageLimit, isRemoveUsageAllocations, planType, ClientProductSharableType.SHARE_AUTOMATICALLY,
				deviceGraphic);
	}
	
	/**
	 * Builds the subscriber rows, then optionally detaches one extra default row as the
	 * removed-subscriber row, and finally creates the unallocated row at 0 percent.
	 */
	public static HardAllocationData createAllocationData(int subscriberCount, long usageLimit, boolean createRemoveUsageAllocation, ClientServicePolicyType planType, ClientProductSharableType sharableType, int deviceGraphic) {
		HardAllocationData data = new HardAllocationData();
		
		// One extra row is made when a removed-subscriber row is wanted, so that row is built with
		// the same defaults; e.g. subscriberCount 3 creates 4 rows, and 3 remain in the list after
		// the last one is detached below.
		List<HardAllocationInfo> infoList = HardAllocationInfo.createDefaultData(subscriberCount + (createRemoveUsageAllocation ? 1 : 0), sharableType, deviceGraphic);
		
		data.setHardAllocationInfos(infoList);
		data.setUnallocatedDeviceGraphicResourceId(deviceGraphic);
		data.setUsageLimit(usageLimit);
		data.setPlanType(planType);

		if (createRemoveUsageAllocation) {
			// Pull out the removed subscriber's usage allocation from the list
			data.setRemovedSubscriberAllocation(data.getHardAllocationInfos().remove(data.getHardAllocationInfos().size() - 1));
			// Both the allocation and the percent are zeroed; updateAllocationsFromPercentage
			// later replaces them with the row's usage and used percent.
			data.getRemovedSubscriberAllocation().setAllocation(0);
			data.getRemovedSubscriberAllocation().setAllocationPercent(0);
		}
		
		// Built with a null sharable type and marked valid; its percent starts at 0 until the
		// first total is computed.
		List<HardAllocationInfo> unallocatedInfo = HardAllocationInfo.createDefaultData(1, null, deviceGraphic);
		HardAllocationInfo unallocatedAllocation = unallocatedInfo.get(0);
		unallocatedAllocation.setAllocationPercent(0);
		unallocatedAllocation.setValid(true);
		
		data.setUnallocatedAllocation(unallocatedAllocation);
		
		return data;
	}

	public HardAllocationInfo getRemovedSubscriberAllocation() {
		return removedSubscriberAllocation;
	}

	public void setRemovedSubscriberAllocation(
			HardAllocationInfo removedSubscriberAllocation) {
		this.removedSubscriberAllocation = removedSubscriberAllocation;
	}
	
	public boolean hasRemovedSubscriberAllocation() {
		return getRemovedSubscriberAllocation() != null;
	}
	
	public List<HardAllocationInfo> getHardAllocationInfos() {
		return hardAllocationInfos;
	}
	

	/**
	 * Linear search by subscriber identity; ObjectUtils.equals treats two nulls as equal, and the
	 * first match is returned, or null when no row matches.
	 */
	public HardAllocationInfo getHardAllocationInfo(final String subscriberNetworkId) {
		return (HardAllocationInfo) CollectionUtils.find(hardAllocationInfos, new Predicate() {
			@Override
			public boolean evaluate(Object obj) {
				HardAllocationInfo info = (HardAllocationInfo)obj;
				return ObjectUtils.equals(info.getSubscriberIdentity(), subscriberNetworkId);
			}
		});
	}
	
	public String getOperationLabel() {
		return operationLabel;
	}

	public int getUnallocatedDeviceGraphicResourceId() {
		return unallocatedDeviceGraphicResourceId;
	}

	public void setHardAllocationInfos(List<HardAllocationInfo> hardAllocationInfos) {
		this.hardAllocationInfos = hardAllocationInfos;
	}

	public void setOperationLabel(String operationLabel) {
		this.operationLabel = operationLabel;
	}

	public void setUnallocatedDeviceGraphicResourceId(int unallocatedDeviceGraphicResourceId) {
		this.unallocatedDeviceGraphicResourceId = unallocatedDeviceGraphicResourceId;
	}

	public HardAllocationInfo getUnallocatedAllocation() {
		return unallocatedAllocation;
	}

	public void setUnallocatedAllocation(HardAllocationInfo unallocatedAllocation) {
		this.unallocatedAllocation = unallocatedAllocation;
	}

	public long getUsageLimit() {
		return usageLimit;
	}

	public void setUsageLimit(long usageLimit) {
		this.usageLimit = usageLimit;
	}

	public ClientServicePolicyType getPlanType() {
		return planType;
	}

	public void setPlanType(ClientServicePolicyType planType) {
		this.planType = planType;
	}

	public boolean isUnrestrictDataUseDecimalPlaces() {
		return isUnrestrictDataUseDecimalPlaces;
	}

	/**
	 * Clamps at zero when the rows claim 100 percent or more; e.g. a total of 70 gives 30, and a
	 * total of 120 gives 0.
	 */
	private void updateUnallocatedAllocationPercentage() {
		int calculateTotalPercentAllocated = calculateTotalPercentAllocated();
		int unallocatedPercentage = (calculateTotalPercentAllocated >= 100) ? 0 : 100 - calculateTotalPercentAllocated;
		unallocatedAllocation.setAllocationPercent(unallocatedPercentage);
	}

	/**
	 * Returns the unallocated row's percent after refreshing it; calculateTotalPercentAllocated
	 * already stores the same value, so both paths agree.
	 */
	public int calculatePercentUnallocated() {
		updateUnallocatedAllocationPercentage();
		return unallocatedAllocation.getAllocationPercent();
	}
	
	/**
	 * Sums the allocations of the active rows plus the removed row at its usage, then stores what
	 * is left of the limit on the unallocated row. That row's percent must be current, because a
	 * zero percent forces a zero result.
	 */
	public long calculateUnallocated() {
		List<HardAllocationInfo> infos = new ArrayList<HardAllocationInfo>();
		infos.addAll(hardAllocationInfos);
		if (hasRemovedSubscriberAllocation()) {
			infos.add(removedSubscriberAllocation);
		}
		long total = 0;
		for (HardAllocationInfo info : infos) {
			long trueAllocation = info.getAllocation();
			if (info == removedSubscriberAllocation) {
				trueAllocation = info.getUsage();
			} else {
				// Returns before the unallocated row is written, so in this case its stored
				// allocation is left as it was.
				if (info.getAllocationPercent() > 0 && info.getAllocation() == 0) {
					// The info holds an allocation percent but no allocation yet, so nothing can be counted as unallocated.
					return 0;
				}
				trueAllocation = info.getAllocation();
			}
			total += trueAllocation;
			
		}
		
		// E.g. a limit of 1000 with 700 allocated and the unallocated row at 30% stores 300; with
		// that row at 0%, or with 1000 or more allocated, it stores 0.
		unallocatedAllocation.setAllocation((getUsageLimit() > total && unallocatedAllocation.getAllocationPercent() > 0) ? getUsageLimit() - total : 0);
		
		return unallocatedAllocation.getAllocation();
	}

	/**
	 * Sums the percents of the active rows and the removed row, but not the unallocated row, and
	 * as a side effect stores the complement of that sum (floored at 0) as the unallocated
	 * percent.
	 */
	public int calculateTotalPercentAllocated() {
		int sum = 0;
		
		for (HardAllocationInfo info : getHardAllocationInfos()) {
			sum += info.getAllocationPercent();
		}
		
		if (removedSubscriberAllocation != null) {
			sum += removedSubscriberAllocation.getAllocationPercent();
		}
		
		int unallocatedPercentage = (sum < 100) ? 100 - sum : 0;
		unallocatedAllocation.setAllocationPercent(unallocatedPercentage);
		
		return sum;
	}
	
	/**
	 * Sums raw allocations of whatever list it is given; updateAllocationsFromPercentage passes
	 * the working list, which includes the removed and unallocated rows.
	 */
	private long calculateTotalAllocations(List<HardAllocationInfo> hardAllocationInfos) {
		long totalAllocation = 0; 
		for (HardAllocationInfo info : hardAllocationInfos) {
			totalAllocation += info.getAllocation();
		}
		return totalAllocation;
	}

	/**
	 * Sums sizes held at their decimal multiplier; the total is only meaningful after
	 * normalizeDataUnitSize has put every row on the same multiplier.
	 */
	private long calculateTotalDataUnitSizeAllocations(Collection<RoundUpInfo> infos) {
		long totalAllocation = 0;
		for (RoundUpInfo rinfo : infos) {
			totalAllocation += rinfo.getUsageSizeUnit().getDecimalMultipliedUnitSize();
		}
		return totalAllocation;
	}

	/**
	 * Sums duration sizes in each row's own duration unit.
	 */
	private long calculateTotalDurationUnitSizeAllocations(Collection<RoundUpInfo> infos) {
		int totalAllocation = 0;
		for (RoundUpInfo rinfo : infos) {
			totalAllocation += rinfo.getDurationSizeUnit().getSize();
		}
		return totalAllocation;
	}

	/**
	 * Recomputes every row's allocation from its percent in four stages: round each share, express
	 * it in a display unit, measure the gap to the limit, then redistribute and convert back. When
	 * interpolateExistingData is true, rows that already hold a nonzero allocation keep it instead
	 * of being recomputed.
	 */
	public void updateAllocationsFromPercentage(boolean interpolateExistingData) {
		// A null plan type would make the RoundUpInfo constructor's switch throw, so nothing is
		// recomputed in that case.
		if (planType == null) {
			return;
		}
		
		//This is set to true if decimal is found to be needed.
		isUnrestrictDataUseDecimalPlaces = false;
		// The unallocated row is appended last, so that by the time calculateUnallocated runs for
		// it, every other row already holds its allocation from this pass.
		List<HardAllocationInfo> infos = new ArrayList<HardAllocationInfo>();
		infos.addAll(hardAllocationInfos);		
		if (hasRemovedSubscriberAllocation()) {
			// The removed subscriber is pinned to what it has used, in both amount and percent,
			// before any totals are taken.
			removedSubscriberAllocation.setAllocation(removedSubscriberAllocation.getUsage());
			removedSubscriberAllocation.setAllocationPercent(removedSubscriberAllocation.getUsedPercent());
			infos.add(removedSubscriberAllocation);
		} 
		infos.add(unallocatedAllocation);
		
		// Refreshes the unallocated percent, which calculateUnallocated reads inside the loop
		// below.
		calculatePercentUnallocated();
		
		// The raw limit, scaled up when the percents add to more than 100, is the target that the
		// rounded rows are measured against.
		long planLimit = getAdjustedUsageLimitUnitSize();
	  SubscriptionHelper.DataSizeUnit adjustedPlanSizeDisplayUnit = null;
	  NumberUtilities.DataUnit adjustedPlanRootUnit = null;
	  Utilities.DurationUnit originalPlanDurationUnit = null;
	  SubscriptionHelper.DurationSizeUnit originalPlanDurationSizeUnit = null;
	  // The whole plan's display unit is the reference for hasUnitChanged; only DATA and VOICE
	  // plans get one, and for other types both stay null.
	  if (planType == ClientServicePolicyType.DATA) {
	    adjustedPlanSizeDisplayUnit = SubscriptionHelper.getPlanSizeDisplayUnit(planLimit, isUnrestrictDataUseDecimalPlaces);
	    adjustedPlanRootUnit = adjustedPlanSizeDisplayUnit.getUnit();
	  }  else if (planType == ClientServicePolicyType.VOICE) {
	    originalPlanDurationSizeUnit = SubscriptionHelper.getPlanUsageDurationDisplayUnit(planLimit, null);
	    originalPlanDurationUnit = originalPlanDurationSizeUnit.getUnit();
	  }

	  int maxDecimalMultiplier = 1;
	  Map<HardAllocationInfo, RoundUpInfo> roundUpInfos = new HashMap<HardAllocationInfo, RoundUpInfo>();
		// When true, the row's current allocation is used as is; it is cleared only for rows whose
		// percent exceeds their used percent, and it is reset at the end of each iteration.
		boolean isReachedExistingAllocation = true;
		// a flag to indicate whether we need to change the unit for the overall plan usage.
		boolean hasUnitChanged = false;
		
		for (HardAllocationInfo info : infos) {
		  RoundUpInfo roundUpInfo = new RoundUpInfo(planType);
			if (info == removedSubscriberAllocation) {
        // The removed subscriber keeps its used allocation.
			  roundUpInfo.setSkipRounding(true);
			} else if (info == this.unallocatedAllocation) {
				info.setAllocation(calculateUnallocated());
				isReachedExistingAllocation = true;
			} else if (info.getAllocationPercent() > info.getUsedPercent()) {
				isReachedExistingAllocation = false;
			} else {
				// The percent is at or below usage, so the row is held at its usage.
				info.setAllocation(info.getUsage());
				isReachedExistingAllocation = true;
			}
			
			long roundedAllocation = 0;
			if ((interpolateExistingData && info.getAllocation() > 0) || isReachedExistingAllocation) {
				// If allocation has been set (by user entry), then normally use the allocation as entered by the user unless we have reached the maximum percentage
				roundedAllocation = info.getAllocation();
			} else {
			  // The percent is applied to the raw usageLimit, and the row's usage acts as a floor;
			  // the rounding direction is stored on roundUpInfo.
			  roundedAllocation = roundAllocation(usageLimit, info.getAllocationPercent(), roundUpInfo, info.getUsage());
			}
			
			if (planType == ClientServicePolicyType.DATA) {
			  // A nonzero allocation whose display unit differs from the plan's marks
			  // hasUnitChanged; zero allocations never set it.
			  SubscriptionHelper.DataSizeUnit sizeUnit = SubscriptionHelper.getPlanSizeDisplayUnit(roundedAllocation, isUnrestrictDataUseDecimalPlaces);
			  roundUpInfo.setUsageSizeUnit(sizeUnit);
			  hasUnitChanged |= roundedAllocation != 0 && roundUpInfo.getUsageSizeUnit().getUnit() != adjustedPlanRootUnit;
			  // Tracks the finest decimal scale among the rows, so that every row can be moved
			  // onto that scale before their sizes are added up.
			  maxDecimalMultiplier = Math.max(maxDecimalMultiplier, roundUpInfo.getUsageSizeUnit().getDecimalMultiplier());
			  // The used amount is expressed in the same unit as the allocation, so the
			  // distribution step can compare the two directly.
			  roundUpInfo.setUsedDataSizeUnit(SubscriptionHelper.getPlanSizeDisplayUnit(info.getUsage(), isUnrestrictDataUseDecimalPlaces, 
              roundUpInfo.getUsageSizeUnit().getUnit()));
			} else if (planType == ClientServicePolicyType.VOICE) {
        SubscriptionHelper.DurationSizeUnit userAllocationDurationUnit = SubscriptionHelper.getPlanUsageDurationDisplayUnit(roundedAllocation, null);
			  roundUpInfo.setDurationSizeUnit(userAllocationDurationUnit);
			  hasUnitChanged |= roundedAllocation != 0 && roundUpInfo.getDurationSizeUnit().getUnit() != originalPlanDurationUnit;
        roundUpInfo.setUsedDurationSizeUnit(SubscriptionHelper.getPlanUsageDurationDisplayUnit(info.getUsage(), 
              roundUpInfo.getDurationSizeUnit().getUnit()));
			}
			
			info.setAllocation(roundedAllocation);
			roundUpInfos.put(info, roundUpInfo);
			isReachedExistingAllocation = true;
		}
		
		// Difference between the plan limit and the sum of the rounded allocations.
		long uneven = planLimit - calculateTotalAllocations(infos);
    int reduceFactor = 1;
    boolean noUnevenAllocation = uneven == 0;
    // Plan type whose unit sizes are distributed; stays null when an allocation changed the unit.
    ClientServicePolicyType unitSizePlanType = null;
    // This holds for every DATA and VOICE plan; other plan types enter only when the raw sum
    // misses the limit.
    if (!noUnevenAllocation || planType == ClientServicePolicyType.DATA || planType == ClientServicePolicyType.VOICE) {
      // A gap larger than the limit itself is logged and left alone, and the allocations keep
      // their rounded values.
      if (Math.abs(uneven) > planLimit) {
        LOG.error("Skipped unexpected uneven allocation for {} with adjusted usage limit {} ({}).", getOperationLabel(), planLimit, Math.abs(uneven));
      } else {
        // With a shared unit, the gap is re-measured in display-unit steps, and planLimit becomes
        // the plan's size on the same scale, so that later percent comparisons use matching units.
        if (planType == ClientServicePolicyType.DATA && !hasUnitChanged) {
          unitSizePlanType = ClientServicePolicyType.DATA;
          uneven = calculateUnevenDataUnitSizeAllocation(roundUpInfos, maxDecimalMultiplier, adjustedPlanSizeDisplayUnit, isUnrestrictDataUseDecimalPlaces);
          planLimit = adjustedPlanSizeDisplayUnit.getDecimalMultipliedUnitSize();
        } else if (planType == ClientServicePolicyType.VOICE && !hasUnitChanged) {
          unitSizePlanType = ClientServicePolicyType.VOICE;
          planLimit = originalPlanDurationSizeUnit.getSize();
          uneven = calculateUnevenDurationUnitSizeAllocation(roundUpInfos, originalPlanDurationSizeUnit);
        }
        if (uneven != 0) {
          // -1 means the total is short and rows must grow; +1 means it is over and rows must
          // shrink. The sort then decides which rows are visited first.
          reduceFactor = uneven > 0 ? -1 : 1;
          
          Collections.sort(infos, reduceFactor > 0 ? percentComparator : reversePercentComparator);
          
          distributeUnevenAllocation(infos, uneven, planLimit, roundUpInfos, reduceFactor, unitSizePlanType, adjustedPlanRootUnit, maxDecimalMultiplier, originalPlanDurationUnit);
        }
        // Turns the adjusted unit sizes back into raw allocations; when a unit changed, the raw
        // rounded values set in the loop are kept.
        if (planType == ClientServicePolicyType.DATA && !hasUnitChanged) {
          populateDataAllocationFromUnitSize(infos, roundUpInfos);
        } else if (planType == ClientServicePolicyType.VOICE && !hasUnitChanged) {
          populateDurationAllocationFromUnitSize(infos, roundUpInfos);
        }
      }
    }
	}

	/**
	 * Returns usageLimit unchanged when the percents add to 100 or less; otherwise it scales the
	 * limit by the total percent through NumberUtilities.multiplyPercentCap. As a side effect it
	 * refreshes the unallocated percent.
	 */
	private long getAdjustedUsageLimitUnitSize() {
    int totalPercentAllocated = calculateTotalPercentAllocated();
	  long adjustedPlanSizeLimit = usageLimit;
	  if (totalPercentAllocated > 100) {
	    adjustedPlanSizeLimit = NumberUtilities.multiplyPercentCap(adjustedPlanSizeLimit, totalPercentAllocated);
	  } 
	  return adjustedPlanSizeLimit;
  }

  /**
   * Moves the expected unit and every row onto maxDecimalMultiplier, recomputes each row's
   * rounding direction against the plan's own display size, and returns the expected size minus
   * the rows' total. expectedDataUnit is modified in place.
   */
  private long calculateUnevenDataUnitSizeAllocation(Map<HardAllocationInfo, RoundUpInfo> roundUpInfos, int maxDecimalMultiplier, 
      SubscriptionHelper.DataSizeUnit expectedDataUnit, boolean isUnrestrictDataUseDecimalPlaces) {
    normalizeDataUnitSize(expectedDataUnit, maxDecimalMultiplier);
    SubscriptionHelper.DataSizeUnit planSizeLimit = SubscriptionHelper.getPlanSizeDisplayUnit(usageLimit, isUnrestrictDataUseDecimalPlaces);
    normalizeDataUnitSize(planSizeLimit, maxDecimalMultiplier);
    normalizeDataUnitSize(roundUpInfos, maxDecimalMultiplier, planSizeLimit.getDecimalMultipliedUnitSize());
    return expectedDataUnit.getDecimalMultipliedUnitSize() - calculateTotalDataUnitSizeAllocations(roundUpInfos.values());
  }

  /**
   * Recomputes each row's rounding direction against the expected duration size, then returns that
   * size minus the rows' summed sizes, narrowed to int.
   */
  private int calculateUnevenDurationUnitSizeAllocation(Map<HardAllocationInfo, RoundUpInfo> roundUpInfos, SubscriptionHelper.DurationSizeUnit expectedDurationUnit) {
    updateDurationRoundUpInfosFromDurationUnitSize(roundUpInfos, expectedDurationUnit.getSize());
    return (int) (expectedDurationUnit.getSize() - calculateTotalDurationUnitSizeAllocations(roundUpInfos.values()));
  }

  /**
   * Rounds planLimit * percent / 100 half-up and records the direction on roundUpInfo: -1 when
   * rounded down, +1 when rounded up, 0 when exact. E.g. 1001 at 33% gives (33033+50)/100 = 330
   * with -1, while 1001 at 50% gives 501 with +1.
   */
  private long roundAllocation(long planLimit, int allocationPercent, RoundUpInfo roundUpInfo, long minimumRoundedAllocation) {
    long roundedAllocation = 0;
		int roundUp = 0;
    if (allocationPercent == 0) {
      roundUp = 0;
    } else if (planLimit < Long.MAX_VALUE / allocationPercent) {
      long numerator = (planLimit * allocationPercent) + 50L;
      roundedAllocation = numerator / 100L;
      long m100Rounded = roundedAllocation * 100L;
      roundUp = m100Rounded < (planLimit * allocationPercent) ? -1 : ((m100Rounded > (planLimit * allocationPercent)) ? 1 : 0);
    } else {
      // Alternate computational method in case of multiplication overflow.
      double multiplicationResult = ((double) planLimit) * ((double) allocationPercent);
      double exactAllocation = multiplicationResult / 100d;
      double roundedPercent = 0.5d + exactAllocation;
      roundedAllocation = (long) roundedPercent;
      roundUp = (roundedAllocation < exactAllocation) ? -1 : ((roundedAllocation > exactAllocation) ? 1 : 0);
    }
		// E.g. a row that has used 335 but rounds down to 330 gets 335 with direction 0, so by
		// default the distribution step does not pick it.
		if (roundedAllocation < minimumRoundedAllocation && roundUp < 0) {
			// Rounded down below the minimum (the used amount), so the minimum is kept instead.
			roundedAllocation = minimumRoundedAllocation;
			roundUp = 0;
		}
		// A zero percent returns 0 with direction 0.
		roundUpInfo.setRoundUpIndex(roundUp);
		return roundedAllocation;
	}

  /**
   * Supplies the row's current duration size and its used duration size to the general recompute
   * below.
   */
  private void updateDurationRoundUpInfoFromAllocation(long planLimit, int allocationPercent, RoundUpInfo roundUpInfo) {
    updateRoundUpInfoFromAllocation(planLimit, allocationPercent, roundUpInfo, roundUpInfo.getDurationSizeUnit().getSize(), 
        roundUpInfo.getUsedDurationSizeUnit().getSize());
  }

  /**
   * Supplies the row's current decimal-multiplied size and its used size to the general recompute
   * below.
   */
  private void updateRoundUpInfoFromAllocation(long planLimit, int allocationPercent, RoundUpInfo roundUpInfo) {
    updateRoundUpInfoFromAllocation(planLimit, allocationPercent, roundUpInfo, roundUpInfo.getUsageSizeUnit().getDecimalMultipliedUnitSize(), 
        roundUpInfo.getUsedDataSizeUnit().getDecimalMultipliedUnitSize());
  }

  /**
   * Rounds the percent again against the given limit. If the row's current contents differ from
   * that result, the direction is overwritten: -1 when the contents are below it, +1 when above.
   * Rows marked to skip rounding keep their direction untouched.
   */
  private void updateRoundUpInfoFromAllocation(long planLimit, int allocationPercent, RoundUpInfo roundUpInfo, long allocationUnitContents, long minimumRoundedAllocation) {
    if (roundUpInfo.isSkipRounding()) {
      return;
    }

    long rounded = roundAllocation(planLimit, allocationPercent, roundUpInfo, minimumRoundedAllocation);
    if (rounded != allocationUnitContents) {
      int roundUp = allocationUnitContents < rounded ? -1 :
        (allocationUnitContents > rounded ? 1 : 0);
      roundUpInfo.setRoundUpIndex(roundUp);
    }
  }

  /**
   * For each row, puts its size on the shared decimal scale, then refreshes its rounding direction
   * against planLimit, which is given on that same scale.
   */
  private void normalizeDataUnitSize(Map<HardAllocationInfo, RoundUpInfo> roundUpInfos, int maxDecimalMultiplier, long planLimit) {
    for (Map.Entry<HardAllocationInfo, RoundUpInfo> entry : roundUpInfos.entrySet()) {
      HardAllocationInfo allocationInfo = entry.getKey();
      RoundUpInfo roundUpInfo = entry.getValue();
      normalizeDataUnitSize(entry.getValue().getUsageSizeUnit(), maxDecimalMultiplier);
      updateRoundUpInfoFromAllocation(planLimit, allocationInfo.getAllocationPercent(), roundUpInfo);
    }
  }

  /**
   * E.g. a size of 15 at multiplier 10 becomes 150 at multiplier 100. The scale factor uses
   * integer division, so it is exact only when maxDecimal is a multiple of the row's multiplier.
   */
  private void normalizeDataUnitSize(SubscriptionHelper.DataSizeUnit usageSizeUnit, int maxDecimal) {
    if (usageSizeUnit.getDecimalMultiplier() < maxDecimal) {
      usageSizeUnit
        .setDecimalMultipliedUnitSize(usageSizeUnit.getDecimalMultipliedUnitSize() * (maxDecimal / usageSizeUnit.getDecimalMultiplier()))
        .setDecimalMultiplier(maxDecimal);
    } else if (usageSizeUnit.getDecimalMultiplier() > maxDecimal) {
      LOG.warn("Decimal multipler is {} which is smaller than that for the individual allocation data ({}) for normalization.", maxDecimal, usageSizeUnit.getDecimalMultiplier());
    }
  }

  /**
   * Refreshes every row's rounding direction against the plan's duration size; duration sizes have
   * no decimal scale, so no normalization is needed first.
   */
  private void updateDurationRoundUpInfosFromDurationUnitSize(Map<HardAllocationInfo, RoundUpInfo> roundUpInfos, long planLimit) {
    for (Map.Entry<HardAllocationInfo, RoundUpInfo> entry : roundUpInfos.entrySet()) {
      HardAllocationInfo allocationInfo = entry.getKey();
      RoundUpInfo roundUpInfo = entry.getValue();
      updateDurationRoundUpInfoFromAllocation(planLimit, allocationInfo.getAllocationPercent(), roundUpInfo);
    }
  }

  /**
   * Raw allocation = size × the unit's factor from NumberUtilities / decimal multiplier, truncated
   * toward zero; e.g. a size of 150 at multiplier 100 yields 1.5 times the unit factor.
   */
  private void populateDataAllocationFromUnitSize(List<HardAllocationInfo> infos, Map<HardAllocationInfo, RoundUpInfo> roundUpInfos) {
    for (HardAllocationInfo info : infos) {
      RoundUpInfo roundUpInfo = roundUpInfos.get(info);
      double numerator = (double) roundUpInfo.getUsageSizeUnit().getDecimalMultipliedUnitSize() * (double) NumberUtilities.getDataUnitFactorMap().get(roundUpInfo.getUsageSizeUnit().getUnit());
      double denominator = (double) roundUpInfo.getUsageSizeUnit().getDecimalMultiplier();
      long allocated = (long) (numerator / denominator);
      info.setAllocation(allocated);
    }
  }

  /**
   * Raw allocation = duration size × the unit's factor, truncated to a long.
   */
  private void populateDurationAllocationFromUnitSize(List<HardAllocationInfo> infos, Map<HardAllocationInfo, RoundUpInfo> roundUpInfos) {
    for (HardAllocationInfo info : infos) {
      RoundUpInfo roundUpInfo = roundUpInfos.get(info);
      double numerator = (double) roundUpInfo.getDurationSizeUnit().getSize() * (double) NumberUtilities.getDurationUnitFactorMap().get(roundUpInfo.getDurationSizeUnit().getUnit());
      long allocated = (long) numerator;
      info.setAllocation(allocated);
    }
  }

  /**
   * Matches rows whose rounding went the same way as reduceFactor, that is, rows rounded down when
   * the total is short and rows rounded up when it is over; these are the natural ones to adjust.
   */
  private Predicate getRoundUpIndexPredicate(final int reduceFactor) {
    return new Predicate() {
      @Override
      public boolean evaluate(Object obj) {
        RoundUpInfo info = (RoundUpInfo)obj;
        return info.getRoundUpIndex() == reduceFactor;
      }
    };
  }

  /**
   * Repeats single passes over the rows until the gap closes. A pass that makes progress clears
   * the override flag. On a stall, a DATA plan first switches to finer decimal units and
   * re-measures the gap. Any other stall allows one more pass that ignores rounding directions,
   * and a second stall in a row gives up, leaving the remaining gap.
   */
  private void distributeUnevenAllocation(List<HardAllocationInfo> infos, long uneven, long planLimit, Map<HardAllocationInfo, RoundUpInfo> roundUpInfos, int reduceFactor, ClientServicePolicyType unitSizePlanType, NumberUtilities.DataUnit adjustedPlanUnit, int maxDecimal, Utilities.DurationUnit originalDurationUnit) {
    Predicate roundUpIndexPredicate = getRoundUpIndexPredicate(reduceFactor);
    boolean roundUpWithoutRoundUpIndexReduction = false;
    while(uneven != 0) {
      // Each row's step is the gap divided over all rows, rounded up; e.g. a gap of 4 over 4 rows
      // moves each chosen row by 1.
      int amount = (int) Math.ceil(Math.abs(uneven) / ((double) infos.size()));
      int increment = amount * reduceFactor * -1;
      // While any row still carries a matching direction, only such rows are adjusted; once none
      // do, any row with a nonzero direction qualifies.
      boolean roundUpAllowed = CollectionUtils.countMatches(roundUpInfos.values(), roundUpIndexPredicate) > 0;
      long remainder = allocateUnevenAllocationToListOnce(infos, uneven, planLimit, roundUpInfos, reduceFactor, increment, roundUpAllowed, unitSizePlanType, adjustedPlanUnit, maxDecimal, originalDurationUnit, roundUpWithoutRoundUpIndexReduction);
      if (remainder != uneven) {
        uneven = remainder;
        roundUpWithoutRoundUpIndexReduction = false;
      } else if (unitSizePlanType == ClientServicePolicyType.DATA && !isUnrestrictDataUseDecimalPlaces) {
        // attempt to change the unit to have more decimal places for the DATA case.
        isUnrestrictDataUseDecimalPlaces = true;
        // The flag is an instance field, so from here on every display-unit lookup in this update
        // uses decimal places; it is cleared again only at the start of the next
        // updateAllocationsFromPercentage.
        SubscriptionHelper.DataSizeUnit adjustedPlanSizeDisplayUnit = SubscriptionHelper.getPlanSizeDisplayUnit(getAdjustedUsageLimitUnitSize(), isUnrestrictDataUseDecimalPlaces);
        uneven = calculateUnevenDataUnitSizeAllocation(roundUpInfos, maxDecimal, adjustedPlanSizeDisplayUnit, isUnrestrictDataUseDecimalPlaces);
        planLimit = adjustedPlanSizeDisplayUnit.getDecimalMultipliedUnitSize();
        // The re-measured gap may have the opposite sign, so the direction and predicate are
        // rebuilt to match it.
        if (uneven != 0) {
          int newReduceFactor = uneven > 0 ? -1 : 1;
          roundUpIndexPredicate = getRoundUpIndexPredicate(newReduceFactor);
          reduceFactor = newReduceFactor;
        }
      } else if (!roundUpWithoutRoundUpIndexReduction) {
        roundUpWithoutRoundUpIndexReduction = true;
      } else {
        // giving up...
        break;
      }
    }
  }

  /**
   * Walks the sorted rows once and moves each eligible row by increment, working in display units
   * for DATA and VOICE or in raw amounts otherwise. It returns the gap still left after the pass.
   */
  private long allocateUnevenAllocationToListOnce(List<HardAllocationInfo> infos, long uneven, long planLimit, Map<HardAllocationInfo, RoundUpInfo> roundUpInfos, int reduceFactor, int increment, boolean roundUpAllowed, ClientServicePolicyType unitSizePlanType, NumberUtilities.DataUnit adjustedPlanUnit, int maxDecimal, Utilities.DurationUnit originalDurationUnit, boolean roundUpWithoutRoundUpIndexReduction) {
    for (HardAllocationInfo info : infos) {
      RoundUpInfo roundUpInfo = roundUpInfos.get(info);
      long trueAllocation = 0;
      long trueUsage = 0;
      if (unitSizePlanType == ClientServicePolicyType.DATA) {
        trueAllocation = roundUpInfo.getUsageSizeUnit().getDecimalMultipliedUnitSize();
        trueUsage = roundUpInfo.getUsedDataSizeUnit().getDecimalMultipliedUnitSize();
      } else if (unitSizePlanType == ClientServicePolicyType.VOICE) {
        trueAllocation = roundUpInfo.getDurationSizeUnit().getSize();
        trueUsage = roundUpInfo.getUsedDurationSizeUnit().getSize();
      } else {
        trueAllocation = info.getAllocation();
        trueUsage = info.getUsage();
      }

      // Skips empty rows, and unless the override is on, also skips rows that rounded exactly or,
      // while matching rows exist, rows whose direction differs from reduceFactor.
      if (trueAllocation == 0 || (!roundUpWithoutRoundUpIndexReduction && (roundUpInfo.getRoundUpIndex() == 0 
          || (roundUpAllowed && roundUpInfo.getRoundUpIndex() != reduceFactor)))) {
        continue;
      }
      
      // Reduce to an integer value (round down/round up to the integer value)
      long newAllocation = trueAllocation + increment;
      
      // A row is never shrunk below what it has already used.
      if (newAllocation < trueUsage) {
        continue; // Less than usage in reducing case.
      }
      
      long newAmount;
      if (unitSizePlanType == ClientServicePolicyType.DATA) {
        // For DATA, only rows in the plan's unit that were first expressed at the shared decimal
        // scale are adjusted, so every step is the same size in the plan's terms.
        if (!roundUpInfo.getUsageSizeUnit().getUnit().equals(adjustedPlanUnit)) {
          continue;
        }
        if (roundUpInfo.getOriginalDecimalMultiplier() != maxDecimal) {
          continue;
        }
        roundUpInfo.getUsageSizeUnit().setDecimalMultipliedUnitSize(newAllocation);
        
        newAmount = roundUpInfo.getUsageSizeUnit().getDecimalMultipliedUnitSize();

        double roundUpNumerator = ((double) newAmount) * (double) NumberUtilities.getDataUnitFactorMap().get(roundUpInfo.getUsageSizeUnit().getUnit());
        double roundUpDenominator = (double) roundUpInfo.getUsageSizeUnit().getDecimalMultiplier();
        long roundUpNewAllocation = (long) (roundUpNumerator / roundUpDenominator);

        SubscriptionHelper.DataSizeUnit roundedDataSizeUnit = SubscriptionHelper.getPlanSizeDisplayUnit(roundUpNewAllocation, isUnrestrictDataUseDecimalPlaces);
        // If the adjusted amount would display in a different unit or scale, the row takes the new
        // unit. Its original multiplier is reset to 1, which excludes it from later passes
        // whenever the shared scale is above 1.
        if (!roundUpInfo.getUsageSizeUnit().getUnit().equals(roundedDataSizeUnit.getUnit()) || 
            roundUpInfo.getUsageSizeUnit().getDecimalMultiplier() != roundedDataSizeUnit.getDecimalMultiplier()) {
          roundUpInfo.setOriginalDecimalMultiplier(1);
          roundUpInfo.getUsageSizeUnit().setUnit(roundedDataSizeUnit.getUnit());
        }
      } else if (unitSizePlanType == ClientServicePolicyType.VOICE) {
        if (!roundUpInfo.getDurationSizeUnit().getUnit().equals(originalDurationUnit)) {
          continue;
        }
        roundUpInfo.getDurationSizeUnit().setSize(newAllocation);
        newAmount = roundUpInfo.getDurationSizeUnit().getSize();
      } else {
        info.setAllocation(newAllocation);
        newAmount = info.getAllocation();
      }

      // Recomputes the direction from the new amount; e.g. planLimit 1001 at 33% compares 33033
      // against 331 × 100 = 33100 and gives +1, so this row is not chosen again while the total is
      // still short and other matching rows remain.
      long percentFromInfo = info.getAllocationPercent() * planLimit;
      long percentFromAdjusted = newAmount * 100L;
      int roundUpIndex = percentFromAdjusted < percentFromInfo ? -1 : ((percentFromAdjusted > percentFromInfo) ? 1 : 0);
      roundUpInfo.setRoundUpIndex(roundUpIndex);
      
      
      // Each adjusted row uses a full increment of the gap, and the pass stops as soon as the gap
      // is exactly zero.
      uneven -= increment;
      if (uneven == 0) {
        break;
      }
    }
    return uneven;
  }
	
	/**
	 * Per-row scratch state for one recompute. It holds the direction the row was rounded in, the
	 * allocated and used amounts as display units, and the decimal multiplier the row had when its
	 * unit was first set. Only the data or the duration unit is created, according to the plan
	 * type; other plan types leave both null.
	 */
	private class RoundUpInfo {
	  private int roundUpIndex;
	  private SubscriptionHelper.DataSizeUnit usageSizeUnit;
	  private SubscriptionHelper.DurationSizeUnit durationSizeUnit;
	  private SubscriptionHelper.DataSizeUnit usedDataSizeUnit;
	  private SubscriptionHelper.DurationSizeUnit usedDurationSizeUnit;
	  /**
	   * Snapshot of the multiplier at assignment time; normalization later raises the unit's
	   * multiplier but leaves this value, so the distribution step can tell which rows started at
	   * the shared scale.
	   */
	  private int originalDecimalMultiplier = 1;
	  /**
	   * Set only for the removed-subscriber row, whose allocation is fixed at its usage and whose
	   * direction is never recomputed.
	   */
	  private boolean isSkipRounding = false;

	  public RoundUpInfo(ClientServicePolicyType planType) {
	    // Switching on a null plan type throws NullPointerException; the update method returns
	    // early before any RoundUpInfo is built in that case.
	    switch (planType) {
	      case DATA:
	        this.usageSizeUnit = new SubscriptionHelper.DataSizeUnit();
	        break;
        case VOICE:
          this.durationSizeUnit = new SubscriptionHelper.DurationSizeUnit();
          break;
        default:
          break;
	    }
    }

    public int getRoundUpIndex() {
	    return roundUpIndex;
	  }
	  
	  public RoundUpInfo setRoundUpIndex(int roundUpIndex) {
	    this.roundUpIndex = roundUpIndex;
	    return this;
	  }
	  
	  public SubscriptionHelper.DataSizeUnit getUsageSizeUnit() {
	    return usageSizeUnit;
	  }
	  
	  public RoundUpInfo setUsageSizeUnit(SubscriptionHelper.DataSizeUnit usageSizeUnit) {
	    this.usageSizeUnit = usageSizeUnit;
	    // needs to capture this data here at this point.
	    setOriginalDecimalMultiplier(usageSizeUnit.getDecimalMultiplier());
	    return this;
	  }
	  
	  public SubscriptionHelper.DurationSizeUnit getDurationSizeUnit() {
	    return durationSizeUnit;
	  }
	  
	  public RoundUpInfo setDurationSizeUnit(SubscriptionHelper.DurationSizeUnit durationSizeUnit) {
	    this.durationSizeUnit = durationSizeUnit;
	    return this;
	  }
	  
	  public int getOriginalDecimalMultiplier() {
	    return originalDecimalMultiplier;
	  }
	  
	  public RoundUpInfo setOriginalDecimalMultiplier(int originalDecimalMultiplier) {
	    this.originalDecimalMultiplier = originalDecimalMultiplier;
	    return this;
	  }

	  public SubscriptionHelper.DataSizeUnit getUsedDataSizeUnit() {
	    return usedDataSizeUnit;
	  }

	  public void setUsedDataSizeUnit(SubscriptionHelper.DataSizeUnit usedDataSizeUnit) {
	    this.usedDataSizeUnit = usedDataSizeUnit;
	  }

	  public SubscriptionHelper.DurationSizeUnit getUsedDurationSizeUnit() {
	    return usedDurationSizeUnit;
	  }

	  public void setUsedDurationSizeUnit(SubscriptionHelper.DurationSizeUnit usedDurationSizeUnit) {
	    this.usedDurationSizeUnit = usedDurationSizeUnit;
	  }
	  
	  public boolean isSkipRounding() {
	    return isSkipRounding;
	  }

    public void setSkipRounding(boolean isSkipRounding) {
      this.isSkipRounding = isSkipRounding;
    }
	}
}
