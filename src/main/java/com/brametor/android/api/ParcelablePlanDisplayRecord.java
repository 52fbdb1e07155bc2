/*
 * Gives a display-ready view of a plan or subscription record by routing each query to whichever
 * underlying record applies. Most methods first decide between an attached subscription record
 * (getSubscriptionInformationRecord non-null) and a record without one, which reaches its
 * subscription through a plan information record. Bundle logic counts the non-hidden plans of that
 * subscription, and the display getters use that count to choose between the subscription's, this
 * record's or the plan's values. The three record getters, update and the usage getters are stubs
 * returning null, zero or false here, so subclasses must override them for the routing to resolve
 * anything.
 */
package com.brametor.android.api;

import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * A user readable plan and/or subscription record, independent of the type of subscription record. This may be a
 * plan-only record. A lot of the code here is simply accessing other records.
 */
public abstract class ParcelablePlanDisplayRecord implements Parcelable, PlanDisplayRecord, UsageDisplayRecord {

    /**
     * Returns true if this is a subscription info record whose subscription contains more than one plan
     */
    public boolean isBundle() {
        // No attached subscription is required here, so the subscription is reached through the
        // first plan record; isBundle and isBundleSet can therefore never both be true.
        return isSubscriptionInfoRecord() &&
                getFirstPlanInformationRecord().getSubscriptionInformationRecord().getPlanInformationRecords().size() > 1;
    }

    /**
     * Returns the number of non-hidden plans in the bundle, or 0 if this is neither a bundle nor a bundle set.
     */
    private int getVisibleBundledPlanCount() {
        if (!isBundle() && !isBundleSet()) {
            return 0;
        }

        // Picks the subscription the same way isBundle and isBundleSet reach it, then counts plans
        // whose isHidden is false; for example three plans with one hidden give 2.
        ParcelableSubscriptionInformationRecord subInfoRecord = (isSubscriptionInfoRecord()) ? getFirstPlanInformationRecord()
                .getSubscriptionInformationRecord() : this.getSubscriptionInformationRecord();
        int visibleCount = 0;
        for (ParcelablePlanInformationRecord planInfo : subInfoRecord.getPlanInformationRecords()) {
            visibleCount += (planInfo.isHidden()) ? 0 : 1;
        }
        return visibleCount;
    }

    /**
     * Return true if there is one bundled visible plan/subscription or a plan-level subscription entry for a bundled
     * plan. False will be returned for a single-plan, non-bundled plan/subscription.
     */
    public boolean hasSingleVisibleBundledPlan() {
        // Non-bundled records always give 0 here, so this is false for them; a two-plan bundle
        // with one hidden plan gives 1 and returns true.
        return getVisibleBundledPlanCount() == 1;
    }

    /**
     * True if this is a bundle for display purposes. Returns true when this is a bundle that does not have exactly
     * 1 visible bundled plan component.
     */
    public boolean isVisibleBundleLevel() {
        // For example a three-plan bundle with one hidden plan has 2 visible plans and returns
        // true, while hiding two of them returns false.
        return isBundle() && !hasSingleVisibleBundledPlan();
    }

    /**
     * Returns true if this is a bundled plan/subscription set
     */
    public boolean isBundleSet() {
        // Requires an attached subscription record, whose own plan list must hold at least two
        // entries.
        return !isSubscriptionInfoRecord() &&
                getSubscriptionInformationRecord().getPlanInformationRecords().size() > 1;
    }

    /**
     * Returns true if this record has no attached subscription information record
     */
    public boolean isSubscriptionInfoRecord() {
        return getSubscriptionInformationRecord() == null;
    }

    public String getDisplayPlanName() {
        // With an attached subscription, the subscription's name is used only when exactly one
        // bundled plan is visible, else this record's own name; a single-plan subscription counts
        // 0 visible bundled plans and so also uses this record's name. Without an attached
        // subscription, a bundle uses this record's name and anything else uses the plan record's
        // name.
        return (getSubscriptionInformationRecord() != null || isBundle()) ?
                ((getSubscriptionInformationRecord() != null && hasSingleVisibleBundledPlan()) ?
                        getSubscriptionInformationRecord().getProductName() : this.getProductName()) :
                getPlanInformationRecord().getProductName();
    }

    public String getDisplayPlanIconHash() {
        // Follows the same three-way choice as getDisplayPlanName, for example a two-plan bundle
        // set with one hidden plan takes the subscription's icon hash.
        return (getSubscriptionInformationRecord() != null || isBundle()) ?
                ((getSubscriptionInformationRecord() != null && hasSingleVisibleBundledPlan()) ?
                        getSubscriptionInformationRecord().getProductIconHash() : this.getProductIconHash()) :
                getPlanInformationRecord().getProductIconHash();
    }

    public BigDecimal getSubscriptionDisplayPriceNumeric() {
        // Unlike getVisibleBundledPlanCount, this path reaches the subscription through
        // getPlanInformationRecord rather than getFirstPlanInformationRecord.
        ParcelableSubscriptionInformationRecord subInfoRecord = (this.isSubscriptionInfoRecord()) ? getPlanInformationRecord()
                .getSubscriptionInformationRecord() : this.getSubscriptionInformationRecord();
        return subInfoRecord.getDisplayPriceNumeric();
    }

    public String getSubscriptionDisplayPriceCurrency() {
        ParcelableSubscriptionInformationRecord subInfoRecord = (this.isSubscriptionInfoRecord()) ? getPlanInformationRecord()
                .getSubscriptionInformationRecord() : this.getSubscriptionInformationRecord();
        return subInfoRecord.getDisplayPriceCurrency();
    }

    /**
     * Update() should be called after calling this to reflect change
     */
    public void setSubscriptionRenewNextCycle(boolean renewNextCycle) {
        // Changes the resolved subscription record in place, so later reads through that same
        // object see the new flag; update does nothing in this class.
        ParcelableSubscriptionInformationRecord subInfoRecord = (this.isSubscriptionInfoRecord()) ? getPlanInformationRecord()
                .getSubscriptionInformationRecord() : this.getSubscriptionInformationRecord();
        subInfoRecord.setRenewNextCycle(renewNextCycle);
    }

    public UsageDisplayDurationType getUsageDisplayDurationTypeForDisplay() {
        // This record's own usage settings win when a subscription is attached or when it is a
        // bundle without exactly one visible plan; a non-bundle or a single-visible-plan bundle
        // defers to the plan record.
        return (getSubscriptionInformationRecord() != null || (isBundle() && !hasSingleVisibleBundledPlan())) ?
                getUsageDisplayDurationType() : getPlanInformationRecord().getUsageDisplayDurationType();
    }

    public UsageDisplayUnitType getUsageDisplayUnitTypeForDisplay() {
        // Uses the same choice between this record and the plan record as the duration type.
        return (getSubscriptionInformationRecord() != null || (isBundle() && !hasSingleVisibleBundledPlan())) ?
                getUsageDisplayUnitType() : getPlanInformationRecord().getUsageDisplayUnitType();
    }

    public String getUsageDisplayLabelForDisplay() {
        // Uses the same choice between this record and the plan record as the duration type.
        return (getSubscriptionInformationRecord() != null || (isBundle() && !hasSingleVisibleBundledPlan())) ?
                getUsageDisplayLabel() : getPlanInformationRecord().getUsageDisplayLabel();
    }

    /**
     * These defaults report an unlimited flag of false, zero usage and limits, and null metadata
     * until a subclass overrides them.
     */
    @Override
    public boolean isUnlimited() {
        return false;
    }

    public MessageType getMessageType() {
        return null;
    }

    public String getAdditionalStepUrl() {
        return null;
    }

    public long getTotalUsageInBytes() {
        return 0;
    }

    public long getTotalUsageInMessages() {
        return 0;
    }

    public long getTotalUsageInSeconds() {
        return 0;
    }

    @Override
    public long getUsageInBytes() {
        return 0;
    }

    @Override
    public long getUsageInMessages() {
        return 0;
    }

    @Override
    public long getUsageInSeconds() {
        return 0;
    }

    @Override
    public long getUsageLimitInBytes() {
        return 0;
    }

    @Override
    public long getUsageLimitInMessages() {
        return 0;
    }

    @Override
    public long getUsageLimitInSeconds() {
        return 0;
    }

    @Override
    public ServicePlanType getPlanType() {
        return null;
    }

    public String getServicePlanId() {
        return null;
    }

    public String getUserProductCode() {
        return null;
    }

    public ParcelablePlanInformationRecord.ServiceProductType getProductType() {
        return null;
    }

    public ParcelablePlanInformationRecord.ServiceProductSubType getProductSubType() {
        return null;
    }

    public String getChargingPolicyId() {
        return null;
    }

    public ParcelableSubscriptionInformationRecord.SubscriptionStatus getSubscriptionStatus() {
        // Resolves the subscription the same way as the price getters, so it works whether or not
        // a subscription record is attached.
        return (this.isSubscriptionInfoRecord()) ? getPlanInformationRecord().getSubscriptionInformationRecord()
                .getSubscriptionStatus() : this.getSubscriptionInformationRecord().getSubscriptionStatus();
    }

    public String getServicePlanSubscriptionId() {
        // This and the following direct getters require an attached subscription record; on a
        // record without one, getSubscriptionInformationRecord returns null and the call
        // dereferences it.
        return this.getSubscriptionInformationRecord().getServicePlanSubscriptionId();
    }

    public ParcelableSubscriptionInformationRecord.SubscriptionDetailStatus getSubscriptionDetailStatus() {
        // Resolves the subscription the same way as getSubscriptionStatus.
        return (this.isSubscriptionInfoRecord()) ? getPlanInformationRecord().getSubscriptionInformationRecord()
                .getSubscriptionDetailStatus() : this.getSubscriptionInformationRecord().getSubscriptionDetailStatus();
    }

    public ParcelableSubscriptionInformationRecord.ActivationStatus getActivationStatus() {
        // Resolves the subscription the same way as getSubscriptionStatus.
        return (this.isSubscriptionInfoRecord()) ? getPlanInformationRecord().getSubscriptionInformationRecord()
                .getActivationStatus() : this.getSubscriptionInformationRecord().getActivationStatus();
    }

    public long getExpiredTime() {
        return this.getSubscriptionInformationRecord().getExpiredTime();
    }

    public boolean isOnetime() {
        return this.getSubscriptionInformationRecord().isOnetime();
    }

    public boolean isRecurring() {
        return this.getSubscriptionInformationRecord().isRecurring();
    }

    public boolean isGift() {
        return this.getSubscriptionInformationRecord().isGift();
    }

    public boolean isBasePlan() {
        return this.getSubscriptionInformationRecord().isBasePlan();
    }

    public boolean isRepurchasable() {
        return this.getSubscriptionInformationRecord().isRepurchasable();
    }

    public Integer getMaxBillingCycles() {
        return this.getSubscriptionInformationRecord().getMaxBillingCycles();
    }

    public String getBillingLengthString() {
        return this.getSubscriptionInformationRecord().getBillingLengthString();
    }

    public int getBillingPeriod() {
        return this.getSubscriptionInformationRecord().getBillingPeriod();
    }

    public Long getBillingPeriodStart() {
        return this.getSubscriptionInformationRecord().getBillingPeriodStart();
    }

    public Long getBillingPeriodEnd() {
        return this.getSubscriptionInformationRecord().getBillingPeriodEnd();
    }

    public boolean isOnLastCycle() {
        return this.getSubscriptionInformationRecord().isOnLastCycle();
    }

    public String getSku() {
        return this.getSubscriptionInformationRecord().getSku();
    }

    public boolean isSuspended() {
        return this.getSubscriptionInformationRecord().isSuspended();
    }

    public boolean isRenewNextCycle() {
        return this.getSubscriptionInformationRecord().isRenewNextCycle();
    }

    public boolean isActive() {
        return this.getSubscriptionInformationRecord().isActive();
    }

    public Date getTerminationDate() {
        return this.getSubscriptionInformationRecord().getTerminationDate();
    }

    public ParcelableSubscriptionInformationRecord.TerminationReason getTerminationReason() {
        return this.getSubscriptionInformationRecord().getTerminationReason();
    }

    public Date getDepletionDate() {
        return this.getSubscriptionInformationRecord().getDepletionDate();
    }

    public int getNumMandatoryCycles() {
        return this.getSubscriptionInformationRecord().getNumMandatoryCycles();
    }

    public boolean isProrated() {
        return this.getSubscriptionInformationRecord().isProrated();
    }

    @Override
    public boolean hasUnlimitedDuration() {
        return this.getSubscriptionInformationRecord().hasUnlimitedDuration();
    }


    public ParcelablePlanInformationRecord.ServicePlanClass getPlanClass() {
        // Requires getPlanInformationRecord to return a non-null plan record.
        return getPlanInformationRecord().getPlanClass();
    }

    /**
     * Intentionally empty here; setSubscriptionRenewNextCycle relies on a subclass override to
     * reflect its change.
     */
    public void update() {
    }

    protected ParcelablePlanInformationRecord getFirstPlanInformationRecord() {
        // Returning null here means bundle checks on a record without an attached subscription
        // need a subclass override to resolve.
        return null;
    }

    public ParcelablePlanInformationRecord getPlanInformationRecord() {
        return null;
    }

    public List<ParcelableSubscriberUsageRecord> getSubscriberUsageRecords() {
        // Returns the plan's usage records only for a record without an attached subscription that
        // is either unbundled or has exactly one visible bundled plan; a bundle with two visible
        // plans, or any attached subscription, gives null.
        return (this.isSubscriptionInfoRecord() && (!isBundle() || hasSingleVisibleBundledPlan())) ?
                getPlanInformationRecord().getSubscriberUsageRecords() : null;
    }

    public ParcelableSubscriptionInformationRecord getSubscriptionInformationRecord() {
        // Because this default is null, isSubscriptionInfoRecord is true for any subclass that
        // does not override it.
        return null;
    }

    /**
     * Each concrete subclass supplies its own copy of itself.
     */
    public abstract ParcelablePlanDisplayRecord copy();

}
