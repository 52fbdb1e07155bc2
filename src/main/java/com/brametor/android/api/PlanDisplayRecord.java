package com.brametor.android.api;

import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;

import java.util.List;

/**
 * Display-side view of a plan: names, descriptions, icon hash, allowance type, visibility and
 * ordering, usage display settings, sharing scheme and allowances.
 */
public interface PlanDisplayRecord {

    /**
     * Returns the plan display name stored by setProductName.
     */
    public abstract String getProductName();

    /**
     * Sets the display name for the plan.
     * 
     * @param name
     *            name value to be recorded.
     */
    public abstract void setProductName(String name);

    /**
     * Returns the brief description for the plan.
     * 
     * @return the shortDescription
     */
    public abstract String getShortDescription();

    /**
     * Sets the brief description for the plan.
     * 
     * @param shortDescription
     *            text value to be recorded
     */
    public abstract void setShortDescription(String shortDescription);

    /**
     * Returns the full/long description for the plan.
     * 
     * @return the longDescription
     */
    public abstract String getLongDescription();

    /**
     * Sets the full/long description for the plan.
     * 
     * @param longDescription
     *            text value to be recorded
     */
    public abstract void setLongDescription(String longDescription);

    /**
     * Returns the plan icon hash reference.
     * 
     * @return the product icon hash
     */
    public abstract String getProductIconHash();

    /**
     * Sets the plan icon hash reference.
     * 
     * @param productIconHash
     *            the product icon hash
     */
    public abstract void setProductIconHash(String productIconHash);

    /**
     * Returns the allowance type of the plan.
     * 
     * @return the allowance type
     */
    public abstract ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType getAllowanceType();

    /**
     * Sets the allowance type that getAllowanceType returns.
     */
    public abstract void setAllowanceType(ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType allowanceType);

    /**
     * @return the hidden
     */
    public abstract boolean isHidden();

    /**
     * @param hidden
     *            the hidden to set
     */
    public abstract void setHidden(boolean hidden);

    /**
     * @return the displayOrder
     */
    public abstract int getDisplayOrder();

    /**
     * @param displayOrder
     *            the displayOrder to set
     */
    public abstract void setDisplayOrder(int displayOrder);

    /**
     * @return the hideUsageDetails
     */
    public abstract boolean isHideUsageDetails();

    /**
     * @param hideUsageDetails
     *            the hideUsageDetails to set
     */
    public abstract void setHideUsageDetails(boolean hideUsageDetails);

    /**
     * @return the usageDisplayDurationType
     */
    public abstract UsageDisplayDurationType getUsageDisplayDurationType();

    /**
     * @param usageDisplayDurationType
     *            the usageDisplayDurationType to set
     */
    public abstract void setUsageDisplayDurationType(
            UsageDisplayDurationType usageDisplayDurationType);

    /**
     * @return the usageDisplayUnitType
     */
    public abstract UsageDisplayUnitType getUsageDisplayUnitType();

    /**
     * @param usageDisplayUnitType
     *            the usageDisplayUnitType to set
     */
    public abstract void setUsageDisplayUnitType(UsageDisplayUnitType usageDisplayUnitType);

    /**
     * @return the usageDisplayLabel
     */
    public abstract String getUsageDisplayLabel();

    /**
     * @param usageDisplayLabel
     *            the usageDisplayLabel to set
     */
    public abstract void setUsageDisplayLabel(String usageDisplayLabel);

    /**
     * Gets the plan-wide sharing scheme.
     * @return the planShareSchemaType
     */
    public abstract ParcelablePlanInformationRecord.PlanShareSchemaType getShareSchemaType();

    /**
     * Sets the plan-wide sharing scheme.
     * @param planShareSchema
     *            new plan-wide sharing scheme.
     */
    public abstract void setShareSchemaType(ParcelablePlanInformationRecord.PlanShareSchemaType planShareSchema);
    
    /**
     * Returns the allowances attached to this plan as ParcelablePlanAllowance entries.
     */
    public abstract List<ParcelablePlanAllowance> getPlanAllowances();
    
    /**
     * Replaces the allowance list that getPlanAllowances returns.
     */
    public void setPlanAllowances(List<ParcelablePlanAllowance> planAllowances);
}
