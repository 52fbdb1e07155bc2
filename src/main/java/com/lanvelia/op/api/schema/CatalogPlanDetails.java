/*
 * Extends a two-level parent chain with display, pricing, billing period, renewal, currency and
 * product id fields for a catalog plan. Together with the inherited cycle, usage and ordering
 * fields, it forms the full plan description. All values are boxed, so any may be null, and no
 * rule between them is enforced.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class CatalogPlanDetails extends CatalogPlanDetailsParent implements Serializable {
    private String title;
    /**
     * Retail and sales prices are separate Doubles. Nothing requires the sales price to be at or
     * below the retail price, or either price to be non-negative.
     */
    private Double retailPrice;
    private Double salesPrice;
    private String defaultSkuId;
    private String iconAssetId;
    private String usageDisplayType;
    private String usageDisplayLabel;
    private String servicePolicyType;
    /**
     * The length and its unit are kept apart and must be read together, so a length of 3 with a
     * unit such as "MONTH" would mean three months. The unit is a free string.
     */
    private Integer billingPeriodCycleLength;
    private String billingPeriodCycleUnits;
    private String renewalType;
    /**
     * The renewal count and the minimum billing cycles are unrelated to the parent's cycleCount
     * and minCycleCount at this level. Any consistency between them depends on the caller.
     */
    private Integer renewalCount;
    private Integer minBillingCycles;
    /**
     * The currency code is a free string. It is the only value that gives retailPrice and
     * salesPrice their unit.
     */
    private String currencyCode;
    private String planUxId;
    /**
     * The product id here is a Long, while the parent's saasId is a String, so the two identifiers
     * cannot be compared directly.
     */
    private Long productId;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public Double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(final Double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(final Double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getDefaultSkuId() {
        return defaultSkuId;
    }

    public void setDefaultSkuId(final String defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    public String getIconAssetId() {
        return iconAssetId;
    }

    public void setIconAssetId(final String iconAssetId) {
        this.iconAssetId = iconAssetId;
    }

    public String getUsageDisplayType() {
        return usageDisplayType;
    }

    public void setUsageDisplayType(final String usageDisplayType) {
        this.usageDisplayType = usageDisplayType;
    }

    public String getUsageDisplayLabel() {
        return usageDisplayLabel;
    }

    public void setUsageDisplayLabel(final String usageDisplayLabel) {
        this.usageDisplayLabel = usageDisplayLabel;
    }

    public String getServicePolicyType() {
        return servicePolicyType;
    }

    public void setServicePolicyType(final String servicePolicyType) {
        this.servicePolicyType = servicePolicyType;
    }

    public Integer getBillingPeriodCycleLength() {
        return billingPeriodCycleLength;
    }

    public void setBillingPeriodCycleLength(final Integer billingPeriodCycleLength) {
        this.billingPeriodCycleLength = billingPeriodCycleLength;
    }

    public String getBillingPeriodCycleUnits() {
        return billingPeriodCycleUnits;
    }

    public void setBillingPeriodCycleUnits(final String billingPeriodCycleUnits) {
        this.billingPeriodCycleUnits = billingPeriodCycleUnits;
    }

    public String getRenewalType() {
        return renewalType;
    }

    public void setRenewalType(final String renewalType) {
        this.renewalType = renewalType;
    }

    public Integer getRenewalCount() {
        return renewalCount;
    }

    public void setRenewalCount(final Integer renewalCount) {
        this.renewalCount = renewalCount;
    }

    public Integer getMinBillingCycles() {
        return minBillingCycles;
    }

    public void setMinBillingCycles(final Integer minBillingCycles) {
        this.minBillingCycles = minBillingCycles;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getPlanUxId() {
        return planUxId;
    }

    public void setPlanUxId(final String planUxId) {
        this.planUxId = planUxId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(final Long productId) {
        this.productId = productId;
    }
}
