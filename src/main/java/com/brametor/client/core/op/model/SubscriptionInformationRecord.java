package com.brametor.client.core.op.model;

import com.brametor.client.core.model.enums.ClientActivationStatus;
import com.brametor.client.core.model.enums.ClientPlanBillingPeriodCycleUnitType;
import com.brametor.client.core.model.enums.ClientSubscriptionDetailStatus;
import com.brametor.client.core.model.enums.ClientSubscriptionStatusType;
import com.brametor.client.core.model.enums.ClientSubscriptionTerminationReason;
import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

public class SubscriptionInformationRecord implements UxRecord {
    private String servicePlanSubscriptionId;
    private String productName;
    private String userProductCode;
    private String sku;
    private String shortDescription;
    private String longDescription;
    private String displayPrice;
    private BigDecimal displayPriceNumeric;
    private String productIconHash;
    private ClientUsageDisplayUnitType usageDisplayUnitType;
    private ClientUsageDisplayDurationType usageDisplayDurationType;
    private String usageDisplayLabel;
    private boolean hideUsageDetails;
    private Date billingPeriodStartDate;
    private Date billingPeriodEndDate;
    private Integer billingPeriod;
    private boolean suspended;
    private boolean renewNextCycle;
    private boolean isProrated;
    private Integer numMandatoryCycles;
    private Integer billingPeriodCycleLength;
    private ClientPlanBillingPeriodCycleUnitType billingPeriodCycleUnits;
    private boolean repurchasable;
    private boolean isActive;
    private boolean pending;
    private boolean isHidden;
    private int displayOrder;
    private boolean onetime;
    private boolean recurring;
    private boolean isBasePlan;
    private long expiredTime;
    private Date terminationDate;
    private ClientSubscriptionTerminationReason terminationReason;
    private Date depletionDate;
    private Collection<PlanInformationRecord> planInformationRecords;
    private ClientSubscriptionDetailStatus subscriptionDetailStatus;
    private ClientSubscriptionStatusType subscriptionStatus;
    private ClientActivationStatus activationStatus;
    private String categoryGuid;
    private String saasPlanId;
    private boolean hasUnlimitedDuration;
    private boolean gift;
    private Integer maxBillingCycles;

    /**
     * Identifier of this service plan subscription. A service plan with the same PlanID can be added to
     * the subscriber's account more than once, hence this id distinguishes the different instances of the
     * service plans.
     * 
     * @return servicePlanSubscriptionId
     */
    public String getServicePlanSubscriptionId() {
        return servicePlanSubscriptionId;
    }

    public void setServicePlanSubscriptionId(String servicePlanSubscriptionId) {
        this.servicePlanSubscriptionId = servicePlanSubscriptionId;
    }

    /**
     * Name of the product analogous to a service description.
     * 
     * @return productName
     */
    public String getProductName() {
        return productName;
    }

    @Override
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Identifier for the service plan created by the user.
     * 
     * @return userProductCode
     */
    public String getUserProductCode() {
        return userProductCode;
    }

    public void setUserProductCode(String userProductCode) {
        this.userProductCode = userProductCode;
    }

    /**
     * The SKU value for this plan
     * @return - SKU
     */
    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Short description used by the client UI screen.
     * 
     * @return Short Description
     */
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Long description used by the client UI screen.
     * 
     * @return Long Description
     */
    public String getLongDescription() {
        return longDescription;
    }

    @Override
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * String format of the display price.
     * Example: $15.00
     * @return display price String
     */
    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }


    /**
     * Decimal display value
     * @return numeric display price
     */
    public BigDecimal getDisplayPriceNumeric() {
        return displayPriceNumeric;
    }

    /**
     * Kept apart from displayPrice. Nothing here derives one from the other, so the two can
     * disagree if they are set separately.
     */
    public void setDisplayPriceNumeric(BigDecimal displayPriceNumeric) {
        this.displayPriceNumeric = displayPriceNumeric;
    }

    /**
     * Identifier for a specific product icon for the client UI screen.
     * 
     * @return Product Icon Hash
     */
    public String getProductIconHash() {
        return productIconHash;
    }

    @Override
    public void setProductIconHash(String productIconHash) {
        this.productIconHash = productIconHash;
    }


    /**
     * Return usage display unit type
     * 
     * @return usage display unit type
     */
    public ClientUsageDisplayUnitType getUsageDisplayUnitType() {
        return usageDisplayUnitType;
    }

    @Override
    public void setUsageDisplayUnitType(ClientUsageDisplayUnitType usageDisplayUnitType) {
        this.usageDisplayUnitType = usageDisplayUnitType;
    }

    /**
     * Return usage display duration type
     * 
     * @return usage display duration type
     */
    public ClientUsageDisplayDurationType getUsageDisplayDurationType() {
        return usageDisplayDurationType;
    }

    @Override
    public void setUsageDisplayDurationType(ClientUsageDisplayDurationType usageDisplayDurationType) {
        this.usageDisplayDurationType = usageDisplayDurationType;
    }

    /**
     * Return usage display label
     * 
     * @return usage display label
     */
    public String getUsageDisplayLabel() {
        return usageDisplayLabel;
    }

    @Override
    public void setUsageDisplayLabel(String usageDisplayLabel) {
        this.usageDisplayLabel = usageDisplayLabel;
    }

    /**
     * Return hide usage details
     * 
     * @return hide usage details
     */
    public boolean isHideUsageDetails() {
        return hideUsageDetails;
    }

    @Override
    public void setHideUsageDetails(boolean hideUsageDetails) {
        this.hideUsageDetails = hideUsageDetails;
    }

    /**
     * Date the billing period starts.
     * 
     * @return Billing Period Start Date
     */
    public Date getBillingPeriodStartDate() {
        return billingPeriodStartDate;
    }

    /**
     * The Date is stored by reference, so later changes to the caller's Date object show through
     * this record. The same holds for the other Date setters.
     */
    public void setBillingPeriodStartDate(Date billingPeriodStartDate) {
        this.billingPeriodStartDate = billingPeriodStartDate;
    }

    /**
     * Date the billing period ends.
     * 
     * @return Billing Period End Date
     */
    public Date getBillingPeriodEndDate() {
        return billingPeriodEndDate;
    }

    public void setBillingPeriodEndDate(Date billingPeriodEndDate) {
        this.billingPeriodEndDate = billingPeriodEndDate;
    }

    /**
     * Billing period of the subscription.
     * 
     * @return Billing Period
     */
    public Integer getBillingPeriod() {
        // Boxed Integer: null means not set. Unboxing it without a check throws
        // NullPointerException. The other Integer fields here behave the same way.
        return billingPeriod;
    }

    public void setBillingPeriod(Integer billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    /**
     * Whether the service plan is suspended.
     * 
     * @return Whether or not the plan is suspended
     */
    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * This flag is set when the end user has selected to upgrade or renew the service at the next cycle.
     * 
     * @return Whether or not the plan will be renewed next cycle
     */
    public boolean isRenewNextCycle() {
        return renewNextCycle;
    }

    public void setRenewNextCycle(boolean renewNextCycle) {
        this.renewNextCycle = renewNextCycle;
    }

    /**
     * If true then the charges for the plan were prorated.
     * 
     * @return Whether or not the plan is prorated
     */
    public boolean isProrated() {
        return isProrated;
    }

    public void setProrated(boolean isProrated) {
        this.isProrated = isProrated;
    }

    /**
     * Number of mandatory cycles for the plan.
     * 
     * @return Num Mandatory Cycles
     */
    public Integer getNumMandatoryCycles() {
        return numMandatoryCycles;
    }

    public void setNumMandatoryCycles(Integer numMandatoryCycles) {
        this.numMandatoryCycles = numMandatoryCycles;
    }

    /**
     * The length of a billing cycle in getBillingPeriodCycleUnits() units.
     * 
     * @return Billing Period Cycle Length
     */
    public Integer getBillingPeriodCycleLength() {
        return billingPeriodCycleLength;
    }

    /**
     * Meaningful only together with getBillingPeriodCycleUnits(). Neither setter checks that the
     * other one has been set.
     */
    public void setBillingPeriodCycleLength(Integer billingPeriodCycleLength) {
        this.billingPeriodCycleLength = billingPeriodCycleLength;
    }

    /**
     * The units of the billing period cycle length.
     * 
     * @return Billing Period Cycle Units
     */
    public ClientPlanBillingPeriodCycleUnitType getBillingPeriodCycleUnits() {
        return billingPeriodCycleUnits;
    }

    public void setBillingPeriodCycleUnits(ClientPlanBillingPeriodCycleUnitType billingPeriodCycleUnits) {
        this.billingPeriodCycleUnits = billingPeriodCycleUnits;
    }

    /**
     * If true this service plan can be purchased while it's already active or pending for the subscriber.
     * 
     * @return Whether or not the plan is re-purchasable
     */
    public boolean isRepurchasable() {
        return repurchasable;
    }

    public void setRepurchasable(boolean repurchasable) {
        this.repurchasable = repurchasable;
    }

    /**
     * Whether the subscription is active.
     * 
     * @return Whether or not the plan is active
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Active, pending and suspended are independent flags. Nothing here keeps them consistent, so
     * one record can be both active and pending.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * If true the service plan is not yet activated for the subscriber.
     * 
     * @return Whether or not the plan is pending
     */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Set to true if the plan is not visible in the client app.
     * 
     * @return Whether or not the plan is hidden
     */
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    /**
     * Display order of the plan in the client app.
     * 
     * @return Display order
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Primitive int, so 0 is both the default and a valid position.
     */
    @Override
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Whether the service plan is a one-time plan.
     * 
     * @return Whether or not the plan is one-time
     */
    public boolean isOnetime() {
        return onetime;
    }

    public void setOnetime(boolean onetime) {
        this.onetime = onetime;
    }

    /**
     * If true the service plan is automatically renewed.
     * 
     * @return Whether or not the plan is renewed
     */
    public boolean isRecurring() {
        return recurring;
    }

    /**
     * Not tied to onetime; both flags can be true at once, or both false.
     */
    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    /**
     * If true this is the subscriber's base plan.
     * 
     * @return Whether or not the plan is the base plan
     */
    public boolean isBasePlan() {
        return isBasePlan;
    }

    public void setBasePlan(boolean isBasePlan) {
        this.isBasePlan = isBasePlan;
    }

    /**
     * Expiry time of the service plan.
     * 
     * @return Expired Time
     */
    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Primitive long, so it reads 0 until it is set.
     */
    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Date the service subscription was terminated.
     * 
     * @return Subscription Termination Date
     */
    public Date getTerminationDate() {
        return terminationDate;
    }

    public void setTerminationDate(Date terminationDate) {
        this.terminationDate = terminationDate;
    }

    /**
     * The reason a service subscription was terminated.
     * 
     * @return Subscription Termination Reason
     */
    public ClientSubscriptionTerminationReason getTerminationReason() {
        return terminationReason;
    }

    public void setTerminationReason(ClientSubscriptionTerminationReason terminationReason) {
        this.terminationReason = terminationReason;
    }

    /**
     * Date that the service subscription was completely depleted.
     * 
     * @return Depletion Date
     */
    public Date getDepletionDate() {
        return depletionDate;
    }

    public void setDepletionDate(Date depletionDate) {
        this.depletionDate = depletionDate;
    }

    /**
     * Collection of Plans for this Subscription
     * 
     * @return planInformationRecords
     */
    public Collection<PlanInformationRecord> getPlanInformationRecords() {
        return planInformationRecords;
    }

    /**
     * Stores the collection as given. The plan records do not point back to this record until
     * update() runs.
     */
    public void setPlanInformationRecords(Collection<PlanInformationRecord> planInformationRecords) {
        this.planInformationRecords = planInformationRecords;
    }

    /**
     * Links every plan record back to this subscription.
     */
    public void update() {
        for (PlanInformationRecord planInformationRecord : this.getPlanInformationRecords()) {
            planInformationRecord.setSubscriptionInformationRecord(this);
        }
    }

    public ClientSubscriptionDetailStatus getSubscriptionDetailStatus() {
        return subscriptionDetailStatus;
    }

    public void setSubscriptionDetailStatus(ClientSubscriptionDetailStatus subscriptionDetailStatus) {
        this.subscriptionDetailStatus = subscriptionDetailStatus;
    }

    /**
     * The status enums are stored apart from the active, pending and suspended flags, and no
     * setter updates any of the others.
     */
    public ClientSubscriptionStatusType getSubscriptionStatus() {
        return this.subscriptionStatus;
    }

    public void setSubscriptionStatus(ClientSubscriptionStatusType subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public ClientActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(ClientActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    public String getCategoryGuid() {
        return categoryGuid;
    }

    public void setCategoryGuid(String categoryGuid) {
        this.categoryGuid = categoryGuid;
    }

    public String getSaasPlanId() {
        return saasPlanId;
    }

    public void setSaasPlanId(String saasPlanId) {
        this.saasPlanId = saasPlanId;
    }

    /**
     * Named with "has" rather than "is" or "get", so JavaBeans introspection does not list it as a
     * property. setUnlimitedDuration is its setter.
     */
    public boolean hasUnlimitedDuration() {
        return hasUnlimitedDuration;
    }

    public void setUnlimitedDuration(boolean hasUnlimitedDuration) {
        this.hasUnlimitedDuration = hasUnlimitedDuration;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public Integer getMaxBillingCycles() {
        return maxBillingCycles;
    }

    /**
     * Separate from numMandatoryCycles and never checked against it; null when not set.
     */
    public void setMaxBillingCycles(Integer maxBillingCycles) {
        this.maxBillingCycles = maxBillingCycles;
    }
}
