/*
 * Holds the shared state of the plan screens: the current and delayed base plan packages, per-sku
 * and per-slot usage figures, and plan information records. It also holds whether each of the top,
 * middle and bottom usage bars is hidden, and a cache of icons keyed by path. Every accessor is
 * synchronized on the instance, so one thread's writes are seen by later reads on another; a
 * sequence of separate calls is still not atomic as a whole. Values are only stored and returned;
 * the only derived values are the current package's offers and the zero default for missing usage.
 */
package com.brametor.android.core.ui.plans;

import android.graphics.Bitmap;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.client.core.op.model.PlanInformationRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides information to subpages about changes and usage.
 */
public class BasePlanContext {

	/**
	 * Grows with every distinct path that is put; nothing here removes entries.
	 */
	private Map<String, Bitmap> iconCache;
	
	/**
	 * Only the current package backs the getCurrent offer methods; the delayed package is stored
	 * separately and those methods never consult it.
	 */
	private ParcelableBasePlanPackage currentPackage;
	private ParcelableBasePlanPackage delayedPackage;
	
	/**
	 * Keyed by offer sku.
	 */
	private Map<String, Long> bundleUsages;
	private long bottomUsage;
	private long topUsage;
	private long middleUsage;
	
	private PlanInformationRecord topPlanInformationRecord;
	private PlanInformationRecord middlePlanInformationRecord;
	private PlanInformationRecord bottomPlanInformationRecord;
	
	private boolean isHideTopItemUsageBar;
	private boolean isHideMiddleItemUsageBar;
	private boolean isHideBottomItemUsageBar;
	
	public BasePlanContext() {
		bundleUsages = new HashMap<String, Long>();
		iconCache = new HashMap<String, Bitmap>();
		// Each usage bar starts hidden until its setter is called with false.
		isHideTopItemUsageBar = true;
		isHideMiddleItemUsageBar = true;
		isHideBottomItemUsageBar = true;
	}
	
	public synchronized Bitmap getIcon(String path) {
		return iconCache.get(path);
	}
	
	public synchronized void putIcon(String path, Bitmap icon) {
		iconCache.put(path, icon);
	}
	
	public synchronized ParcelableBasePlanPackage getCurrentPackage() {
		return currentPackage;
	}
	
	public synchronized void setCurrentPackage(ParcelableBasePlanPackage basePlanPackage) {
		this.currentPackage = basePlanPackage;
	}

	public synchronized void setDelayedPackage(ParcelableBasePlanPackage basePlanPackage) {
		this.delayedPackage = basePlanPackage;
	}
	
	public synchronized ParcelableBasePlanPackage getDelayedPackage() {
		return this.delayedPackage;
	}
	
	/**
	 * Returns null when no current package has been set, so callers must handle null before any
	 * setter has run.
	 */
	public synchronized ParcelableOffer getCurrentTopOffer() {
		if (currentPackage != null) {
			return currentPackage.getTopOffer();
		}
		
		return null;
	}

	public synchronized ParcelableOffer getCurrentMiddleOffer() {
		if (currentPackage != null) {
			return currentPackage.getMiddleOffer();
		}
		
		return null;
	}

	public synchronized ParcelableOffer getCurrentBottomOffer() {
		if (currentPackage != null) {
			return currentPackage.getBottomOffer();
		}
		
		return null;
	}
	
	/**
	 * A sku with no recorded usage reads as 0, so callers cannot tell absent usage from zero
	 * usage.
	 */
	public synchronized long getBundleUsage(String offerSku) {
		Long value = bundleUsages.get(offerSku);
		if (null == value) {
			return 0;
		}
		return value;
	}
	
	/**
	 * Despite the name, put replaces any earlier value: adding 5 and then 3 for the same sku
	 * leaves 3, not 8.
	 */
	public synchronized void addBundleUsage(String offerSku, long usage) {
		bundleUsages.put(offerSku, usage);
	}
	
	public synchronized long getBottomUsage() {
		return bottomUsage;
	}
	
	public synchronized void setBottomUsage(long usage) {
		this.bottomUsage = usage;
	}

	public synchronized long getTopUsage() {
		return topUsage;
	}
	
	public synchronized void setTopUsage(long usage) {
		this.topUsage = usage;
	}
	
	public synchronized long getMiddleUsage() {
		return middleUsage;
	}
	
	public synchronized void setMiddleUsage(long usage) {
		this.middleUsage = usage;
	}
	
	public synchronized boolean isHideTopItemUsageBar() {
		return isHideTopItemUsageBar;
	}

	public synchronized void setIsHideTopItemUsageBar(boolean isHide) {
		this.isHideTopItemUsageBar = isHide;
	}
	
	public synchronized boolean isHideMiddleItemUsageBar() {
		return isHideMiddleItemUsageBar;
	}

	public synchronized void setIsHideMiddleItemUsageBar(boolean isHide) {
		this.isHideMiddleItemUsageBar = isHide;
	}
	
	public synchronized boolean isHideBottomItemUsageBar() {
		return isHideBottomItemUsageBar;
	}

	public synchronized void setIsHideBottomItemUsageBar(boolean isHide) {
		this.isHideBottomItemUsageBar = isHide;
	}
	
	public synchronized PlanInformationRecord getTopPlanInformationRecord() {
		return topPlanInformationRecord;
	}

	public synchronized void setTopPlanInformationRecord(
			PlanInformationRecord topPlanInformationRecord) {
		this.topPlanInformationRecord = topPlanInformationRecord;
	}

	public synchronized PlanInformationRecord getMiddlePlanInformationRecord() {
		return middlePlanInformationRecord;
	}

	public synchronized void setMiddlePlanInformationRecord(
			PlanInformationRecord middlePlanInformationRecord) {
		this.middlePlanInformationRecord = middlePlanInformationRecord;
	}

	public synchronized PlanInformationRecord getBottomPlanInformationRecord() {
		return bottomPlanInformationRecord;
	}

	public synchronized void setBottomPlanInformationRecord(
			PlanInformationRecord bottomPlanInformationRecord) {
		this.bottomPlanInformationRecord = bottomPlanInformationRecord;
	}
}
