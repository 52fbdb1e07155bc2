package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data structure that represents an installed subscription record.
 * A subscription can be made up of one or more plans. This is reflected in the subscription through one
 * or more plan information records.
 */
public class ParcelableSubscriptionInformationRecord extends ParcelablePlanDisplayRecord {
    
    /**
     * The name of this data structure.
     */
    public static final String SUBSCRIPTION_INFORMATION_RECORD = "SubscriptionInformationRecord";
    /**
     * Key for the coupon code used for this subscription.
     */
    public static final String COUPON_CODE = "Coupon_Code";
    
    /**
     * The different status types that a subscription can be in.
     */
    public enum SubscriptionStatus {
        /**
         * Status has not been set.
         */
        UNKNOWN,
        /**
         * Pending purchase.
         */
        PENDING,
        /**
         * Parcelled by name(), so constants can be reordered freely, but renaming one breaks
         * reading values written under the old name.
         */
        SUBSCRIBED,
        FAILED,
        SUSPENDED,
        EXPIRED,
        CANCELLED,
        EXCHANGED,
        CONSUMED,
        TERMINATED,
        SUBSCRIBER_ACTIVATION_PENDING,
        TERMINATE_PENDING,
    }
    
    /**
     * Simplified status of a subscription.
     */
    public enum SubscriptionDetailStatus {
        /**
         * Parcelled by name(); renaming a constant breaks reading values written under the old
         * name.
         */
        STATUS_UNKNOWN,
        ACTIVE,
        EXPIRED,
        CONSUMED,
    }

    /**
     * The activation status of a subscription.
     */
    public enum ActivationStatus {
        /**
         * Default status.
         */
        UNKNOWN_ACTIVATION_STATUS,
        /**
         * Pending activation.
         */
        PENDING_ACTIVATION_STATUS,
        /**
         * Activated status.
         */
        ACTIVATED_ACTIVATION_STATUS,
        /**
         * Suspended status.
         */
        SUSPENDED_ACTIVATION_STATUS,
        /**
         * Terminated status.
         */
        TERMINATED_ACTIVATION_STATUS,
    }
    
    /**
     * The way charging for a subscription is done.
     */
    public enum BillingType {
        /**
         * Recurring billing type (to be charged periodically).
         */
        recurring,
        /**
         * One time billing type (to be charged once on purchase).
         */
        onetime,
    }
    
    /**
     * The reason why a subscription has been terminated.
     */
    public enum TerminationReason {
        /**
         * Unknown reason.
         */
        UNKNOWN_REASON,
        /**
         * Insufficient balance.
         */
        INSUFFICIENT_BALANCE,
        /**
         * The user's account was suspended.
         */
        ACCOUNT_SUSPENDED,
        /**
         * The user's account was terminated.
         */
        ACCOUNT_TERMINATED,
        /**
         * The user was suspended.
         */
        SUBSCRIBER_SUSPENDED,
        /**
         * The user was deprovisioned.
         */
        SUBSCRIBER_DEPROVISIONED,
        /**
         * The plan expired.
         */
        PLAN_EXPIRED,
        /**
         * The purchase was rolled back.
         */
        PURCHASE_ROLLBACK,
        /**
         * The plan offering was rejected.
         */
        PLANOFFER_REJECTED,
        /**
         * Zero allowance was encountered.
         */
        ZERO_ALLOWANCE,
        /**
         * The subscription was replaced.
         */
        SUBSCRIPTION_REPLACEMENT,
        /**
         * The subscription was terminated at the time of replacement.
         */
        TERMINATE_ON_REPLACEMENT,
        /**
         * The subscription was terminated as the suspension grace period was exceeded.
         */
        SUSPENSION_GRACE_PERIOD_EXCEEDED,
        /**
         * The subscription was cancelled.
         */
        PLAN_CANCELLED,
    }
    
    /**
     * Each field that must survive parcelling or copy() needs a matching write in writeToParcel
     * and a read in the Parcel constructor, at the same position.
     */
    private String productName;
    private String userProductCode;
    private String productIconHash;
    private String sku;
    private long expiredTime;
    private String shortDescription;
    private String longDescription;
    private BigDecimal displayPriceNumeric;
    private String displayPriceCurrency;
    private boolean isOnetime;
    private boolean isRecurring;
    private boolean isBasePlan;
    private boolean isRepurchasable;
    private String billingLengthString;
    private Long billingPeriodStart;
    private Long billingPeriodEnd;
    private boolean isProrated;
    private String servicePlanSubscriptionId;
    private Integer billingPeriod;
    private boolean isSuspended;
    private boolean isRenewNextCycle;
    private boolean isActive;
    private Date terminationDate;
    private TerminationReason terminationReason;
    private Date depletionDate;
    private int numMandatoryCycles;
    private boolean isPending;
    private boolean isHidden;
    /**
     * Left out of writeToParcel, so this value is lost on parcelling and on copy().
     */
    private int displayOrder;
    private boolean isUnsubscribeable;
    private boolean hasUnlimitedDuration;

    private UsageDisplayDurationType usageDisplayDurationType;
    private UsageDisplayUnitType usageDisplayUnitType;
    private String usageDisplayLabel;
    private boolean isHideUsageDetails;
    private List<ParcelablePlanInformationRecord> planInformationRecords;
    private SubscriptionDetailStatus subscriptionDetailStatus;
    private SubscriptionStatus subscriptionStatus;
    private ActivationStatus activationStatus;
    private String categoryGuid;
    private String saasPlanId;
    private boolean gift;
    private Integer maxBillingCycles;

    /**
     * Creates an empty subscription record object.
     */
	public ParcelableSubscriptionInformationRecord () {
	    
	}
	
	@Override
	public String getProductName() {
	    return productName;
	}
	
	@Override
	public void setProductName (final String productName) {
	    this.productName = productName;
	}
	
	@Override
	public String getUserProductCode() {
        return userProductCode;
    }
    
    public void setUserProductCode (final String userProductCode) {
        this.userProductCode = userProductCode;
    }
	
	@Override
	public String getProductIconHash() {
	    return productIconHash;
	}
	
	@Override
	public void setProductIconHash (final String productIconHash) {
	    this.productIconHash = productIconHash;
	}
    
	@Override
	public long getExpiredTime() {
	    return expiredTime;
	}
	
	public void setExpiredTime (final long expiredTime) {
	    this.expiredTime = expiredTime;
	}
	
	@Override
	public String getShortDescription() {
	    return shortDescription;
	}
	
	@Override
	public void setShortDescription (final String shortDescription) {
	    this.shortDescription = shortDescription;
	}
	
	@Override
	public String getLongDescription() {
	    return longDescription;
	}
	
	@Override
	public void setLongDescription (final String longDescription) {
	    this.longDescription = longDescription;
	}
	
	@Override
	public boolean isOnetime() {
	    return isOnetime;
	}
	
	public void setOnetime (final boolean isOnetime) {
	    this.isOnetime = isOnetime;
	}
	
	@Override
	public boolean isRecurring() {
	    return isRecurring;
	}
	
	public void setRecurring (final boolean isRecurring) {
	    this.isRecurring = isRecurring;
	}

	@Override
	public boolean isBasePlan() {
	    return isBasePlan;
	}
	
	public void setBasePlan (final boolean isBasePlan) {
	    this.isBasePlan = isBasePlan;
	}

	@Override
	public boolean isRepurchasable() {
        return isRepurchasable;
    }
    
    public void setRepurchasable (final boolean isRepurchasable) {
        this.isRepurchasable = isRepurchasable;
    }

    @Override
    public String getBillingLengthString() {
        return billingLengthString;
    }
    
    public void setBillingLengthString (final String billingLengthString) {
        this.billingLengthString = billingLengthString;
    }

    @Override
    public String getServicePlanSubscriptionId() {
        return servicePlanSubscriptionId;
    }
    
    public void setServicePlanSubscriptionId (final String servicePlanSubscriptionId) {
        this.servicePlanSubscriptionId = servicePlanSubscriptionId;
    }
    
    @Override
    public int getBillingPeriod() {
        return billingPeriod;
    }
    
    public void setBillingPeriod (final int billingPeriod) {
        this.billingPeriod = billingPeriod;
    }
    
    @Override
    public boolean isSuspended() {
        return isSuspended;
    }
    
    public void setIsSuspended (final boolean isSuspended) {
        this.isSuspended = isSuspended;
    }
    
    @Override
    public boolean isRenewNextCycle() {
        return isRenewNextCycle;
    }
    
    public void setRenewNextCycle (final boolean isRenewNextCycle) {
        this.isRenewNextCycle = isRenewNextCycle;
    }
    
    public BigDecimal getDisplayPriceNumeric() {
        return displayPriceNumeric;
    }
    
    public void setDisplayPriceNumeric (final BigDecimal displayPriceNumeric) {
        this.displayPriceNumeric = displayPriceNumeric;
    }
    
    public String getDisplayPriceCurrency() {
        return displayPriceCurrency;
    }
    
    public void setDisplayPriceCurrency (final String displayPriceCurrency) {
        this.displayPriceCurrency = displayPriceCurrency;
    }

    @Override
    public Long getBillingPeriodStart() {
        return billingPeriodStart;
    }

    public void setBillingPeriodStart(final Long billingPeriodStart) {
        this.billingPeriodStart = billingPeriodStart;
    }

    @Override
    public Long getBillingPeriodEnd() {
        return billingPeriodEnd;
    }

    public void setBillingPeriodEnd(final Long billingPeriodEnd) {
        this.billingPeriodEnd = billingPeriodEnd;
    }

    @Override
    public String getSku() {
        return sku;
    }

    public void setSku(final String sku) {
        this.sku = sku;
    }

    /**
     * Specifies if the subscription is active.
     * @return True if the subscription is active and false otherwise.
     */
    @Override
    public boolean isActive() {
        return isActive;
    }

    public void setActive(final boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Specifies the date of termination of this subscription.
     * @return The date/time of termination of this subscription or null, which means this subscription has not been terminated as yet.
     */
    @Override
    public Date getTerminationDate() {
        return terminationDate;
    }

    public void setTerminationDate(final Date terminationDate) {
        this.terminationDate = terminationDate;
    }

    /**
     * Specifies why the subscription was terminated or suspended.
     * @return The reason for terminating or suspending the plan.
     */
    @Override
    public TerminationReason getTerminationReason() {
        return terminationReason;
    }

    public void setTerminationReason(final TerminationReason terminationReason) {
        this.terminationReason = terminationReason;
    }

    /**
     * Specifies the date of depletion of this subscription or plan.
     * @return Date of depletion of this subscription or plan or null if it has not been depleted as yet.
     */
    @Override
    public Date getDepletionDate() {
        return depletionDate;
    }

    public void setDepletionDate(final Date depletionDate) {
        this.depletionDate = depletionDate;
    }
    
    @Override
    public int getNumMandatoryCycles() {
        return numMandatoryCycles;
    }

    public void setNumMandatoryCycles(final int numMandatoryCycles) {
        this.numMandatoryCycles = numMandatoryCycles;
    }
    
    
    @Override
    public boolean isProrated() {
        return isProrated;
    }

    public void setProrated(final boolean isProrated) {
        this.isProrated = isProrated;
    }
    
    /**
     * Specifies if this subscription or plan is pending to be subscribed.
     * @return True if it is pending and false otherwise.
     */
    public boolean isPending() {
        return isPending;
    }

    public void setPending(final boolean isPending) {
        this.isPending = isPending;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Sets the flag to decide if the subscription should be shown in the user interface.
     * @param isHidden True if it is hidden and false otherwise.
     */
    @Override
    public void setHidden(final boolean isHidden) {
        this.isHidden = isHidden;
    }
    
    @Override
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * The order in which this subscription should be displayed.
     * @param displayOrder The order in which to display this subscription.
     */
    @Override
    public void setDisplayOrder(final int displayOrder) {
        this.displayOrder = displayOrder;
    }
    
    @Override
    public UsageDisplayDurationType getUsageDisplayDurationType() {
        return usageDisplayDurationType;
    }

    @Override
    public void setUsageDisplayDurationType(final UsageDisplayDurationType usageDisplayDurationType) {
        this.usageDisplayDurationType = usageDisplayDurationType;
    }

    @Override
    public UsageDisplayUnitType getUsageDisplayUnitType() {
        return usageDisplayUnitType;
    }

    /**
     * The way to interpret the purchase of this subscriptions for showing in the user interface.
     * @param usageDisplayUnitType How to display the use of this subscription in the user interface.
     */
    @Override
    public void setUsageDisplayUnitType(final UsageDisplayUnitType usageDisplayUnitType) {
        this.usageDisplayUnitType = usageDisplayUnitType;
    }

    @Override
    public String getUsageDisplayLabel() {
        return usageDisplayLabel;
    }

    @Override
    public void setUsageDisplayLabel(final String usageDisplayLabel) {
        this.usageDisplayLabel = usageDisplayLabel;
    }

    @Override
    public boolean isHideUsageDetails() {
        return isHideUsageDetails;
    }

    @Override
    public void setHideUsageDetails(final boolean aIsHide) {
        this.isHideUsageDetails = aIsHide;
    }

    public  List<ParcelablePlanInformationRecord> getPlanInformationRecords() {
        return planInformationRecords;
    }

    /**
     * Sets the list of plan information records in this subscription, which gives the details of each plan included in the subscription.
     * @param planInformationRecords The list of plans in the subscription.
     */
    public void setPlanInformationRecords(final List<ParcelablePlanInformationRecord> planInformationRecords) {
        // The no-argument constructor leaves this list null. Methods that walk or index the plans
        // need it set first.
        this.planInformationRecords = planInformationRecords;
    }

    /**
     * Returns a list containing allowances for each user (account and devices) that are part of the subscription.
     * @return The list of allowances for all subscribers that are part of the subscription.
     */
    @Override
    public List<ParcelablePlanAllowance> getPlanAllowances() {
        // Merges per-subscriber allowances across the visible plans; hidden plans are ignored. The
        // first visible plan with a non-null allowance list seeds the result. If no visible plan
        // has one, or the plan list is empty, the result is null.
        List<ParcelablePlanAllowance> result = null;
        List<ParcelablePlanAllowance> allowances = null;
        Map<String, ParcelablePlanAllowance> allowanceMap = null;
        for(ParcelablePlanInformationRecord planInformationRecord : getPlanInformationRecords()) {
            if (!planInformationRecord.isHidden()) {
                // Plan allowances (per subscriber allowances)
                if(allowances == null) {
                    if(planInformationRecord.getPlanAllowances() != null) {
                        allowanceMap = new HashMap<String, ParcelablePlanAllowance>();
                        for(ParcelablePlanAllowance allowance : planInformationRecord.getPlanAllowances()) {
                            // Keyed by subscriber identity, so duplicate identities within one
                            // plan collapse to the last one. The resulting list follows HashMap
                            // order, not the plan's order.
                            allowanceMap.put(allowance.getSubscriberIdentity(), allowance.copy());
                        }
                        // Convert map to List
                        allowances = new ArrayList<ParcelablePlanAllowance>(allowanceMap.values());
                    }
                }
                else {
                    // A later visible plan with a different number of allowances makes the whole
                    // result null, even if earlier plans agreed.
                    if(allowances.size() != planInformationRecord.getPlanAllowances().size()) {
                        // This subscription is not consistent, so we return null
                        return result;
                    }
                    else {
                        int mismatchCount = 0;
                        for(ParcelablePlanAllowance allowance : planInformationRecord.getPlanAllowances()) {
                            // Now verify that the allowances are the same
                            ParcelablePlanAllowance planAllowance = allowanceMap.get(allowance.getSubscriberIdentity());
                            // A subscriber counts as consistent only when both the allowance
                            // percentage and the suspended percentage match the seeded entry. The
                            // first difference marks that entry with -1 and stops checking this
                            // plan, so at most one subscriber is marked per plan.
                            if(allowance.getAllowancePercentage() != planAllowance.getAllowancePercentage() ||
                               allowance.getAllowanceSuspendedPercentage() != planAllowance.getAllowanceSuspendedPercentage()) {
                                // We have a mismatch
                                planAllowance.setAllowancePercentage(-1);   // indicate mismatch
                                mismatchCount = 1;
                                break;  // no need to continue
                            }
                        }

                        // mismatchCount is never more than 1, so this early exit is taken only
                        // when the map holds at most one subscriber. Take two subscribers, with
                        // plan A at 50/50 and plan B at 60/40. The first mismatching entry found
                        // is set to -1, 1 is less than 2, and the loop goes on to the next plan.
                        if(mismatchCount >= allowanceMap.size()) {
                            // The mismatches cover all subscribers
                            break;  // no need to continue
                        }
                    }
                }
            }
        }
        
        // The returned list holds the same objects as allowanceMap, so a -1 written during
        // comparison shows up in the result. setPlanAllowances() relies on that marker to skip
        // those subscribers.
        result = allowances;
        return result;
    }

    /**
     * Sets the plan allowances for this subscription. This may be different for each user (account and device) associated with this subscription.
     * @param planAllowances  The allowances assigned to each user or device.
     */
    @Override
    public void setPlanAllowances(final List<ParcelablePlanAllowance> planAllowances) {
        // Later entries with the same subscriber identity replace earlier ones. Subscribers
        // missing from the input keep their current allowances, and hidden plans are never
        // changed.
        Map<String, ParcelablePlanAllowance> allowanceMap = new HashMap<String, ParcelablePlanAllowance>();
        for(ParcelablePlanAllowance planAllowance : planAllowances) {
            allowanceMap.put(planAllowance.getSubscriberIdentity(), planAllowance);
        }

        for(ParcelablePlanInformationRecord planInformationRecord : getPlanInformationRecords()) {
            // Only change the visible plans
            if (!planInformationRecord.isHidden()) {
                for(ParcelablePlanAllowance allowance : planInformationRecord.getPlanAllowances()) {
                    ParcelablePlanAllowance planAllowance = allowanceMap.get(allowance.getSubscriberIdentity());
                    if(planAllowance != null) {

                        // We skip the mismatched allowances
                        if (planAllowance.getAllowancePercentage () != -1) {
                            // Only the allowance percentage is pushed down; each plan keeps its
                            // own suspended percentage. Entries still carrying the -1 mismatch
                            // marker from getPlanAllowances() are skipped, so the marker is never
                            // written into a plan.
                            allowance.setAllowancePercentage(planAllowance.getAllowancePercentage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the type of allowance for this subscription, taken from the first visible plan.
     * @return The type of allowance for this subscription.
     */
    @Override
    public ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType getAllowanceType() {
        // The allowances type is the same for each of the plans
        return getPlanInformationRecord().getAllowanceType();
    }

    /**
     * Sets the type of allowance for this subscription.
     * @param allowanceType Type of allowance.
     */
    @Override
    public void setAllowanceType(final ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType allowanceType) {
        // The getter reads only the first visible plan, but this sets the type on every plan,
        // hidden ones included.
        for(ParcelablePlanInformationRecord planInformationRecord : getPlanInformationRecords()) {
            planInformationRecord.setAllowanceType(allowanceType);
        }
    }

    /**
     * Gets the sharing schema type that was in effect when the purchase was made.
     * @return The share schema type for this subscription.
     */
    @Override
    public ParcelablePlanInformationRecord.PlanShareSchemaType getShareSchemaType() {
        // The share schema type is the same for each of the plans
        return getPlanInformationRecord().getShareSchemaType();
    }

    /**
     * Sets the sharing schema type for this subscription that was in effect when the purchase was made.
     * @param schemaType The share schema type for this subscription.
     */
    @Override
    public void setShareSchemaType(final ParcelablePlanInformationRecord.PlanShareSchemaType schemaType) {
        // The getter reads only the first visible plan, but this sets the schema on every plan,
        // hidden ones included.
        for(ParcelablePlanInformationRecord planInformationRecord : getPlanInformationRecords()) {
            planInformationRecord.setShareSchemaType(schemaType);
        }
    }

    /**
     * Returns the first visible plan in list order, or null when every plan is hidden or the list
     * is empty. getAllowanceType() and getShareSchemaType() dereference this result directly, so
     * they need at least one visible plan.
     */
    @Override
    public ParcelablePlanInformationRecord getPlanInformationRecord() {
        // Return the first plan that is not hidden
        for(ParcelablePlanInformationRecord planInformationRecord: getPlanInformationRecords()) {
            if(!planInformationRecord.isHidden()) {
                return planInformationRecord;
            }
        }

        return null;
    }
    
    public ParcelablePlanInformationRecord getPlanInformationRecord(final String chargingPolicyId) {
        // Searches hidden plans too. Returns the first plan whose charging policy id equals the
        // argument, or null.
        for (ParcelablePlanInformationRecord planInformationRecord: getPlanInformationRecords()) {
            if (planInformationRecord.getChargingPolicyId().equals(chargingPolicyId)) {
                return planInformationRecord;
            }
        }
        return null;
    }

    public ParcelablePlanInformationRecord getPlanInformationRecord(final int index) {
        // An index out of range gives null instead of an exception; hidden plans are counted.
        if (index >= 0 && index < getPlanInformationRecords().size()) {
            return getPlanInformationRecords().get(index);
        }
        else {
            return null;
        }
    }

    /**
     * Gets the index of the specified plan information record within this subscription.
     * @param planDisplayRecord The plan display record to look for.
     * @return -1 if it is not found or its index.
     */
    public int getIndex (final ParcelablePlanDisplayRecord planDisplayRecord) {
        // indexOf matches by equals() on the records; returns -1 when absent.
        return getPlanInformationRecords().indexOf(planDisplayRecord);
    }
    
    @Override
    protected ParcelablePlanInformationRecord getFirstPlanInformationRecord() {
        // Takes index 0 whether or not that plan is hidden, unlike getPlanInformationRecord(). An
        // empty list throws IndexOutOfBoundsException.
        return getPlanInformationRecords().get(0);
    }

    public String getSaasPlanId() {
        return saasPlanId;
    }

    @Override
    public void update() {
        // Each plan information record is to point to the subscription information record
        for(ParcelablePlanInformationRecord planInformationRecord : getPlanInformationRecords()) {
            // The Parcel does not carry each plan's link back to its subscription, so this must
            // run whenever the plan list is replaced. The Parcel constructor calls it as its last
            // step; setPlanInformationRecords() does not call it.
            planInformationRecord.setSubscriptionInformationRecord(this);
        }
    }
        
    /**
     * Creates a copy of this subscription.
     * @return A copy of this subscription.
     */
    @Override
    public ParcelableSubscriptionInformationRecord copy() {
        // Copies by writing to a Parcel and reading it back, so the copy follows the parcel format
        // exactly. displayOrder resets to 0, a null billingLengthString becomes "", and a null
        // billingPeriod becomes 0. The plan records are read back through their own CREATOR, with
        // back-references set by update().
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start. Writing leaves the position at the end, and reading from there
        // would find no data.
        parcel.setDataPosition(0);
        ParcelableSubscriptionInformationRecord subscription = CREATOR.createFromParcel(parcel);
        // Returns the parcel to the pool once everything has been read; the copy no longer needs
        // it.
        parcel.recycle();

        return subscription;
    }

    /**
     * Gets the name of this subscription.
     * @return The name of this subscription.
     */
    @Override
    public String toString() {
        // Returns null when no product name is set.
        return productName;
    }

    /**
     * Indicates if this subscription has an unlimited duration.
     * @return True if the duration of this subscription is unlimited and false otherwise.
     */
	@Override
    public boolean hasUnlimitedDuration() {
        return hasUnlimitedDuration;
    }

     /**
     * Sets the flag that indicates if this subscription has an unlimited duration.
     * @param hasUnlimitedDuration True if the duration of this subscription is unlimited and false otherwise.
     */
    public void setHasUnlimitedDuration(final boolean hasUnlimitedDuration) {
        this.hasUnlimitedDuration = hasUnlimitedDuration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(productName);
        out.writeString(userProductCode);
        out.writeString(sku);
        out.writeLong(expiredTime);
        out.writeString(shortDescription);
        out.writeString(longDescription);
        // Stored as a string so that both value and scale survive. 9.90 is written as "9.90" and
        // read back with scale 2; a double would not keep that scale.
        if(displayPriceNumeric == null) {
            out.writeString(null);
        }
        else {
            out.writeString(displayPriceNumeric.toString());
        }
        out.writeString(displayPriceCurrency);
        // A null value is written as "", so after a round trip or copy() it is "" rather than
        // null.
        out.writeString(billingLengthString != null ? billingLengthString : "");
        // A real value of -1 cannot be told apart from null and is read back as null.
        out.writeLong(billingPeriodStart == null ? -1 : billingPeriodStart);
        out.writeLong(billingPeriodEnd == null ? -1 : billingPeriodEnd);
        out.writeInt(isProrated ? 1 : 0);
        out.writeInt(isOnetime ? 1 : 0);
        out.writeInt(isRecurring ? 1 : 0);
        out.writeInt(isBasePlan ? 1 : 0);
        out.writeInt(isUnsubscribeable ? 1 : 0);
        out.writeInt(isRepurchasable ? 1 : 0);
        // Enums travel by name(). Renaming a constant makes valueOf() in the reader throw
        // IllegalArgumentException for parcels that carry the old name.
        if (usageDisplayDurationType != null) {
            out.writeString(usageDisplayDurationType.name());
        }
        else {
            out.writeString(NO_DISPLAY_DURATION_TYPE);
        }
        if (usageDisplayUnitType != null) {
            out.writeString(usageDisplayUnitType.name());
        }
        else {
            out.writeString(NO_DISPLAY_UNIT_TYPE);
        }
        out.writeString(usageDisplayLabel);
        out.writeString(servicePlanSubscriptionId);
        // Null is written as 0, so the reader gets 0 instead of null.
        out.writeInt(billingPeriod == null ? 0 :  billingPeriod);
        out.writeInt(numMandatoryCycles);
        out.writeInt(isSuspended ? 1 : 0);
        out.writeInt(isRenewNextCycle ? 1 : 0);
        out.writeInt(isPending ? 1 : 0);
        out.writeInt(isHidden ? 1 : 0);
        out.writeInt(hasUnlimitedDuration ? 1 : 0);
        out.writeString(productIconHash);
        out.writeInt(isActive ? 1 : 0);
        // 0 stands for null, so a Date at the epoch (getTime() of 0) is read back as null.
        out.writeLong(terminationDate == null ? 0 : terminationDate.getTime());
        out.writeLong(depletionDate == null ? 0 : depletionDate.getTime());
        out.writeInt(isHideUsageDetails ? 1 : 0);
        // Each plan writes itself here; the reader rebuilds them at the same position with
        // ParcelablePlanInformationRecord.CREATOR.
        out.writeTypedList(planInformationRecords);

        if (subscriptionDetailStatus != null) {
            out.writeString(subscriptionDetailStatus.name());
        }
        else {
            out.writeString(NO_SUBSCRIPTION_DETAIL_STATUS);
        }
        out.writeString(categoryGuid);
        out.writeString(saasPlanId);
        out.writeInt(gift ? 1 : 0);
        out.writeInt(maxBillingCycles == null ? -1 : maxBillingCycles);
        if(activationStatus != null) {
            out.writeString(activationStatus.name());
        }
        else {
            out.writeString(NO_ACTIVATION_STATUS);
        }
        if(subscriptionStatus != null) {
            out.writeString(subscriptionStatus.name());
        }
        else {
            out.writeString(NO_SUBSCRIPTION_STATUS);
        }
        if(terminationReason != null) {
            out.writeString(terminationReason.name());
        }
        else {
            out.writeString(NO_TERMINATION_REASON);
        }
    }
    
    /**
     * Placeholders written in place of a null enum. Each must never equal the name() of a constant
     * in its enum, or that constant would be read back as null.
     */
    private static final String NO_DISPLAY_DURATION_TYPE = "no_display_duration_type";
    private static final String NO_DISPLAY_UNIT_TYPE = "no_display_unit_type";
    private static final String NO_SUBSCRIPTION_DETAIL_STATUS = "no_subscription_detail_status";
    private static final String NO_SUBSCRIPTION_STATUS = "no_subscription_status";
    private static final String NO_ACTIVATION_STATUS = "no_activation_status";
    private static final String NO_TERMINATION_REASON = "no_termination_reason";

    /**
     * Android requires this static field named CREATOR to rebuild the record from a Parcel; copy()
     * uses it too.
     */
    public static final Parcelable.Creator<ParcelableSubscriptionInformationRecord> CREATOR = new Parcelable.Creator<ParcelableSubscriptionInformationRecord> () {
        @Override
        public ParcelableSubscriptionInformationRecord createFromParcel (final Parcel in) {
            return new ParcelableSubscriptionInformationRecord(in);
        }
        
        @Override
        public ParcelableSubscriptionInformationRecord[] newArray (final int size) {
            return new ParcelableSubscriptionInformationRecord[size];
        }
    };
    
    /**
     * Must read exactly the sequence that writeToParcel writes; the placeholder values for null
     * are listed there.
     */
    public ParcelableSubscriptionInformationRecord (final Parcel in) {
        productName = in.readString();
        userProductCode = in.readString();
        sku = in.readString();
        expiredTime = in.readLong();
        shortDescription = in.readString();
        longDescription = in.readString();
        String displayPrice = in.readString();
        if(displayPrice != null) {
            displayPriceNumeric = new BigDecimal (displayPrice);
        }
        else {
            displayPriceNumeric = null;
        }

        displayPriceCurrency = in.readString();
        // A null value was written as "", so this field is "" after a round trip.
        billingLengthString = in.readString();
        // readLong() returns a primitive that is boxed into the Long field, so equals(-1L)
        // compares values.
        billingPeriodStart = in.readLong();
        if(billingPeriodStart.equals(-1L)) {
            billingPeriodStart = null;
        }
        billingPeriodEnd = in.readLong();
        if(billingPeriodEnd.equals(-1L)) {
            billingPeriodEnd = null;
        }
        isProrated = in.readInt() == 1;
        isOnetime = in.readInt() == 1;
        isRecurring = in.readInt() == 1;
        isBasePlan = in.readInt() == 1;
        isUnsubscribeable = in.readInt() == 1;
        isRepurchasable = in.readInt() == 1;
        String displayDuration = in.readString();
        // A non-zero compareTo() result means the string differs from the placeholder. A null
        // string also leaves the field null.
        if (displayDuration != null && displayDuration.compareTo(NO_DISPLAY_DURATION_TYPE) != 0) {
            usageDisplayDurationType = UsageDisplayDurationType.valueOf(displayDuration);
        }
        else {
            usageDisplayDurationType = null;
        }
        String displayUnits = in.readString();
        if (displayUnits != null && displayUnits.compareTo(NO_DISPLAY_UNIT_TYPE) != 0) {
            usageDisplayUnitType = UsageDisplayUnitType.valueOf(displayUnits);
        }
        else {
            usageDisplayUnitType = null;
        }
        usageDisplayLabel = in.readString();
        servicePlanSubscriptionId = in.readString();
        // A null billingPeriod was written as 0, so 0 is read back rather than null.
        billingPeriod = in.readInt();
        numMandatoryCycles = in.readInt();
        isSuspended = in.readInt() == 1;
        isRenewNextCycle = in.readInt() == 1;
        isPending = in.readInt() == 1;
        isHidden = in.readInt() == 1;
        hasUnlimitedDuration = in.readInt() == 1;
        productIconHash = in.readString();
        isActive = in.readInt() == 1;
        long date = 0;
        date = in.readLong();
        // 0 is the null placeholder written by writeToParcel, so an epoch date also comes back as
        // null.
        terminationDate = (date == 0L) ? null : new Date (date);
        date = in.readLong();
        depletionDate = (date == 0L) ? null : new Date (date);
        isHideUsageDetails = in.readInt() == 1;
        // readTypedList fills an existing list, so the list is created first.
        planInformationRecords = new ArrayList<ParcelablePlanInformationRecord>();
        in.readTypedList(planInformationRecords, ParcelablePlanInformationRecord.CREATOR);
        
        String detail = in.readString();
        if (detail != null && detail.compareTo(NO_SUBSCRIPTION_DETAIL_STATUS) != 0) {
            subscriptionDetailStatus = SubscriptionDetailStatus.valueOf(detail);
        }
        else {
            subscriptionDetailStatus = null;
        }
        
        categoryGuid = in.readString();

        saasPlanId = in.readString();
        
        gift = (in.readInt() == 1);
        maxBillingCycles = in.readInt();
        // -1 is the null placeholder, so a real limit of -1 is also read back as null.
        if(maxBillingCycles.equals(-1)) {
            maxBillingCycles = null;
        }
        String status = in.readString();
        if(status != null && status.compareTo(NO_ACTIVATION_STATUS) != 0) {
            activationStatus = ActivationStatus.valueOf(status);
        }
        else {
            activationStatus = null;
        }
        String subscriptionStatus = in.readString();
        if(subscriptionStatus != null && subscriptionStatus.compareTo(NO_SUBSCRIPTION_STATUS) != 0) {
            this.subscriptionStatus = SubscriptionStatus.valueOf(subscriptionStatus);
        }
        else {
            this.subscriptionStatus = null;
        }
        String reason = in.readString();
        if(reason != null && reason.compareTo(NO_TERMINATION_REASON) != 0) {
            terminationReason = TerminationReason.valueOf(reason);
        }
        else {
            terminationReason = null;
        }

        // Set up our subscription information records
        update();
	}

    @Override
    public SubscriptionDetailStatus getSubscriptionDetailStatus() {
        return subscriptionDetailStatus;
    }

    public void setSubscriptionDetailStatus(final SubscriptionDetailStatus subscriptionDetailStatus) {
        this.subscriptionDetailStatus = subscriptionDetailStatus;
    }

    @Override
    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(final SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    @Override
    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(final ActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    public String getCategoryGuid() {
        return categoryGuid;
    }

    public void setCategoryGuid(final String categoryGuid) {
        this.categoryGuid = categoryGuid;
    }

    /**
     * @param saasPlanId the saasPlanId to set
     */
    public void setSaasPlanId(final String saasPlanId) {
        this.saasPlanId = saasPlanId;
    }

    @Override
    public boolean isGift() {
        return gift;
    }

    public void setGift(final boolean gift) {
        this.gift = gift;
    }

    @Override
    public Integer getMaxBillingCycles() {
        return maxBillingCycles;
    }

    public void setMaxBillingCycles(final Integer maxBillingCycles) {
        this.maxBillingCycles = maxBillingCycles;
    }
}
