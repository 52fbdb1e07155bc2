/*
 * Holds one plan's catalog attributes as a mutable value object. Each field is read and written
 * only through a plain getter and setter pair, with no validation, defaults or derived values
 * between them. Every field is a String or a boxed number or Boolean, so a newly built instance
 * has every attribute null. Callers must treat null as "not set" rather than as zero or false.
 * Instances are placed into other schema types, such as a catalog node's plan product and the list
 * inside Plans, and are passed on from there unchanged.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class Plan extends CatalogPlanDetailsParent implements Serializable {
    /**
     * The Boolean flags here are three-valued (true, false or null). Writing if
     * (plan.getBasePlan()) on a fresh instance auto-unboxes null and throws NullPointerException,
     * so test against Boolean.TRUE or check for null first.
     */
    private Boolean basePlan;
    private String billingPeriod;
    /**
     * Cycle length and its units are stored separately and no code here checks them against each
     * other. A length of 0, a negative length or a null unit is stored as given.
     */
    private Integer billingPeriodCycleLength;
    private String billingPeriodCycleUnits;
    private Boolean canSellWithoutOptions;
    /**
     * Kept independently of currencyCode, and neither setter touches the other field, so the two
     * can disagree or one can be null. Readers have to pick one field on purpose.
     */
    private String currency;
    private String currencyCode;
    private String defaultCategoryId;
    private String defaultSkuId;
    private String displayTemplate;
    private String iconAssetId;
    private String manufacturer;
    private String marketingMessage;
    private String model;
    /**
     * Duration and its period string form a pair in the same way as the billing cycle fields, with
     * the same lack of checks.
     */
    private Integer planDuration;
    private String planDurationPeriod;
    private String planUxId;
    private Long productId;
    /**
     * Both prices are binary doubles, so a sum such as 0.1 + 0.2 comes out as 0.30000000000000004.
     * Compare or total them with rounding in mind, and note that either price may be null on its
     * own.
     */
    private Double retailPrice;
    private Double salesPrice;
    private String shareType;
    private String title;
    /**
     * Stored independently of isUnlimited and allowanceType. A plan can carry an allowance number
     * and also be flagged unlimited, and nothing here decides which one wins.
     */
    private Long allowance;
    private String usageDisplayType;
    private String usageDisplayLabel;
    private String usageDisplayDurationType;
    private String usageDisplayUnitType;
    private String servicePolicyId;
    private String servicePolicyType;
    private String planOfferId;
    private Boolean isRepurchaseable;
    private Boolean isRenewable;
    private String startCycleBehavior;
    private Boolean isAlignedToAccountCycle;
    /**
     * Held as a String rather than a Boolean, so its getter returns exactly the text that was set
     * and does no parsing.
     */
    private String archived;
    private String renewalType;
    /**
     * The count and the renewal type are set separately; a null count is kept as null, not turned
     * into zero.
     */
    private Integer renewalCount;
    private Boolean isUnlimited;
    private Boolean isProratedOnFirstCycle;
    private Integer minBillingCycles;
    private String offerType;
    private String allowanceType;
    private Boolean isGiftable;
    private String productRecipient;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored reference, which may be null. Unboxing it into a primitive double throws
     * NullPointerException when no price was set.
     */
    public Double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(Double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(Double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getDefaultSkuId() {
        return defaultSkuId;
    }

    public void setDefaultSkuId(String defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getIconAssetId() {
        return iconAssetId;
    }

    public void setIconAssetId(String iconAssetId) {
        this.iconAssetId = iconAssetId;
    }

    public String getUsageDisplayType() {
        return usageDisplayType;
    }

    public void setUsageDisplayType(String usageDisplayType) {
        this.usageDisplayType = usageDisplayType;
    }

    public String getUsageDisplayLabel() {
        return usageDisplayLabel;
    }

    public void setUsageDisplayLabel(String usageDisplayLabel) {
        this.usageDisplayLabel = usageDisplayLabel;
    }

    public String getUsageDisplayDurationType() {
        return usageDisplayDurationType;
    }

    public void setUsageDisplayDurationType(String usageDisplayDurationType) {
        this.usageDisplayDurationType = usageDisplayDurationType;
    }

    public String getUsageDisplayUnitType() {
        return usageDisplayUnitType;
    }

    public void setUsageDisplayUnitType(String usageDisplayUnitType) {
        this.usageDisplayUnitType = usageDisplayUnitType;
    }

    public String getServicePolicyId() {
        return servicePolicyId;
    }

    public void setServicePolicyId(String servicePolicyId) {
        this.servicePolicyId = servicePolicyId;
    }

    public String getServicePolicyType() {
        return servicePolicyType;
    }

    public void setServicePolicyType(String servicePolicyType) {
        this.servicePolicyType = servicePolicyType;
    }

    /**
     * Returns null when never set. Arithmetic such as length times a number of cycles must handle
     * that before unboxing.
     */
    public Integer getBillingPeriodCycleLength() {
        return billingPeriodCycleLength;
    }

    public void setBillingPeriodCycleLength(Integer billingPeriodCycleLength) {
        this.billingPeriodCycleLength = billingPeriodCycleLength;
    }

    public String getBillingPeriodCycleUnits() {
        return billingPeriodCycleUnits;
    }

    public void setBillingPeriodCycleUnits(String billingPeriodCycleUnits) {
        this.billingPeriodCycleUnits = billingPeriodCycleUnits;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getRenewalType() {
        return renewalType;
    }

    public void setRenewalType(String renewalType) {
        this.renewalType = renewalType;
    }

    public Integer getRenewalCount() {
        return renewalCount;
    }

    public void setRenewalCount(Integer renewalCount) {
        this.renewalCount = renewalCount;
    }

    public Integer getMinBillingCycles() {
        return minBillingCycles;
    }

    public void setMinBillingCycles(Integer minBillingCycles) {
        this.minBillingCycles = minBillingCycles;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getPlanUxId() {
        return planUxId;
    }

    public void setPlanUxId(String planUxId) {
        this.planUxId = planUxId;
    }

    /**
     * A Long here, whereas the default SKU is a String id. Code that joins plans to other records
     * must match on the right type.
     */
    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Boolean getCanSellWithoutOptions() {
        return canSellWithoutOptions;
    }

    public void setCanSellWithoutOptions(Boolean canSellWithoutOptions) {
        this.canSellWithoutOptions = canSellWithoutOptions;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public void setDisplayTemplate(String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The get-prefix plus the is-prefixed field name makes the JavaBeans property name
     * "isProratedOnFirstCycle", not "proratedOnFirstCycle". Introspection-based mappers therefore
     * see the is-prefixed name. The same holds for the other getIs accessors in this class.
     */
    public Boolean getIsProratedOnFirstCycle() {
        return isProratedOnFirstCycle;
    }

    public void setIsProratedOnFirstCycle(Boolean isProratedOnFirstCycle) {
        this.isProratedOnFirstCycle = isProratedOnFirstCycle;
    }

    public Boolean getIsUnlimited() {
        return isUnlimited;
    }

    public void setIsUnlimited(Boolean isUnlimited) {
        this.isUnlimited = isUnlimited;
    }

    public Boolean getIsRenewable() {
        return isRenewable;
    }

    public void setIsRenewable(Boolean isRenewable) {
        this.isRenewable = isRenewable;
    }

    public String getMarketingMessage() {
        return marketingMessage;
    }

    public void setMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    public String getDefaultCategoryId() {
        return defaultCategoryId;
    }

    public void setDefaultCategoryId(String defaultCategoryId) {
        this.defaultCategoryId = defaultCategoryId;
    }

    public String getPlanOfferId() {
        return planOfferId;
    }

    public void setPlanOfferId(String planOfferId) {
        this.planOfferId = planOfferId;
    }

    public Boolean getBasePlan() {
        return basePlan;
    }

    public void setBasePlan(Boolean basePlan) {
        this.basePlan = basePlan;
    }

    public Integer getPlanDuration() {
        return planDuration;
    }

    public void setPlanDuration(Integer planDuration) {
        this.planDuration = planDuration;
    }

    public String getPlanDurationPeriod() {
        return planDurationPeriod;
    }

    public void setPlanDurationPeriod(String planDurationPeriod) {
        this.planDurationPeriod = planDurationPeriod;
    }

    /**
     * A Long, so very large allowances fit, but a null return must be handled before it is unboxed
     * or compared with ==.
     */
    public Long getAllowance() {
        return allowance;
    }

    public void setAllowance(Long allowance) {
        this.allowance = allowance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Boolean getIsRepurchaseable() {
        return isRepurchaseable;
    }

    public void setIsRepurchaseable(Boolean isRepurchaseable) {
        this.isRepurchaseable = isRepurchaseable;
    }

    public String getStartCycleBehavior() {
        return startCycleBehavior;
    }

    public void setStartCycleBehavior(String startCycleBehavior) {
        this.startCycleBehavior = startCycleBehavior;
    }

    public Boolean getIsAlignedToAccountCycle() {
        return isAlignedToAccountCycle;
    }

    public void setIsAlignedToAccountCycle(Boolean isAlignedToAccountCycle) {
        this.isAlignedToAccountCycle = isAlignedToAccountCycle;
    }

    /**
     * Gives back the stored string unchanged; callers that want a flag must interpret the text
     * themselves.
     */
    public String getArchived() {
        return archived;
    }

    public void setArchived(String archived) {
        this.archived = archived;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getAllowanceType() {
        return allowanceType;
    }

    public void setAllowanceType(String allowanceType) {
        this.allowanceType = allowanceType;
    }

    public Boolean getIsGiftable() {
        return isGiftable;
    }

    public void setIsGiftable(Boolean isGiftable) {
        this.isGiftable = isGiftable;
    }

    public String getProductRecipient() {
        return productRecipient;
    }

    public void setProductRecipient(String productRecipient) {
        this.productRecipient = productRecipient;
    }
}
