/*
 * Holds one product's catalog attributes as a mutable value object, read and written only through
 * getter and setter pairs with no checks between them. Unlike Plan, prices and amounts here are
 * Money values, not doubles. The three collection fields start out empty, and their getters return
 * the live collections, so callers can add entries in place without a setter. Bundle items are
 * themselves Products, so one product can contain others, and anything walking a bundle has to
 * recurse through getBundleItems.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Product extends CatalogPlanDetailsParent implements Serializable {

    private String productType;
    private String name;
    private Long productId;
    /**
     * A Long here, while Plan keeps its default SKU as a String id. Code that handles both types
     * must convert between them explicitly.
     */
    private Long defaultSku;
    private String externalId;
    /**
     * Retail, sale and amount are three separate Money references. Any one of them may be null
     * while the others are set.
     */
    private Money retailPrice;
    private Money salePrice;
    private String externalUrl;
    private Boolean ssoEnabled;
    private Boolean bypassProductDetailsPage;
    private String buttonLabel;
    private String servicePolicyType;
    /**
     * Holds nested Products, and those can hold further bundle items. Recursive walks go as deep
     * as the data that was built.
     */
    private List<Product> bundleItems = new ArrayList<Product>();
    private Boolean isGiftable;
    private Boolean isUnlimited;
    private Boolean isRenewable;
    private Boolean isHidden;
    private Boolean isUseCustomDisplay;
    private String marketingMessage;
    private String usageDisplayType;
    private String usageDisplayDurationType;
    private String usageDisplayUnitType;
    private Boolean isEligible;
    /**
     * A LinkedHashSet keeps first-insertion order and drops repeats. Adding "A", "B", "A" yields
     * [A, B] in that order.
     */
    private Set<String> restrictionMessages = new LinkedHashSet<String>();
    private Integer duration;
    private String durationPeriod;
    private String shareSchema;
    private String couponType;
    private String couponCode;
    /**
     * The unlimited flag and the numeric limit are stored independently. A product can carry both
     * a limit and the unlimited flag, and nothing here reconciles them.
     */
    private Boolean isCouponQuantityUnlimited;
    private Integer couponQuantityLimit;
    /**
     * Kept as text exactly as supplied, with no date parsing or format check, so comparing two
     * values compares strings, not instants.
     */
    private String codeValidityEndDate;
    private String couponRenderType;
    private Money amount;
    private Boolean transferable;
    private String defaultCategoryId;
    private Boolean state;
    /**
     * Quantity and inventoryCount are separate Integers that no code here keeps in step. Either
     * can be null.
     */
    private Integer quantity;
    private Boolean displayRestrictedProduct;
    private String productRecipient;
    private String allocation;
    private List<SkuMedia> skuMedias = new ArrayList<SkuMedia>();
    private Integer inventoryCount;
    private String sdpProductId;
    private String retrievalMethod;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getDefaultSku() {
        return defaultSku;
    }

    public void setDefaultSku(Long defaultSku) {
        this.defaultSku = defaultSku;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public Money getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(Money retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Money getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Money salePrice) {
        this.salePrice = salePrice;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public Boolean getSsoEnabled() {
        return ssoEnabled;
    }

    public void setSsoEnabled(Boolean ssoEnabled) {
        this.ssoEnabled = ssoEnabled;
    }

    public Boolean getBypassProductDetailsPage() {
        return bypassProductDetailsPage;
    }

    public void setBypassProductDetailsPage(Boolean bypassProductDetailsPage) {
        this.bypassProductDetailsPage = bypassProductDetailsPage;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getServicePolicyType() {
        return servicePolicyType;
    }

    public void setServicePolicyType(String servicePolicyType) {
        this.servicePolicyType = servicePolicyType;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this
     * product directly.
     */
    public List<Product> getBundleItems() {
        return bundleItems;
    }

    /**
     * Replaces the list reference as given. Passing null makes later getBundleItems calls return
     * null instead of an empty list.
     */
    public void setBundleItems(List<Product> bundleItems) {
        this.bundleItems = bundleItems;
    }

    public Boolean getIsGiftable() {
        return isGiftable;
    }

    public void setIsGiftable(Boolean isGiftable) {
        this.isGiftable = isGiftable;
    }

    public Boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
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

    public Boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(Boolean isEligible) {
        this.isEligible = isEligible;
    }

    /**
     * Returns the live set, so messages added through it keep their insertion order and duplicates
     * are ignored.
     */
    public Set<String> getRestrictionMessages() {
        return restrictionMessages;
    }

    /**
     * Accepts any Set implementation, so ordering then depends on what is passed in. A HashSet,
     * for example, gives up the insertion order the default LinkedHashSet keeps, and null replaces
     * the set entirely.
     */
    public void setRestrictionMessages(Set<String> restrictionMessages) {
        this.restrictionMessages = restrictionMessages;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDurationPeriod() {
        return durationPeriod;
    }

    public void setDurationPeriod(String durationPeriod) {
        this.durationPeriod = durationPeriod;
    }

    public String getShareSchema() {
        return shareSchema;
    }

    public void setShareSchema(String shareSchema) {
        this.shareSchema = shareSchema;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public Boolean getTransferable() {
        return transferable;
    }

    public void setTransferable(Boolean transferable) {
        this.transferable = transferable;
    }

    public String getDefaultCategoryId() {
        return defaultCategoryId;
    }

    public void setDefaultCategoryId(String defaultCategoryId) {
        this.defaultCategoryId = defaultCategoryId;
    }

    /**
     * Boxed Boolean, so null is possible. Unboxing it in a condition throws NullPointerException
     * when the value was never set.
     */
    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Boolean getDisplayRestrictedProduct() {
        return displayRestrictedProduct;
    }

    public void setDisplayRestrictedProduct(Boolean displayRestrictedProduct) {
        this.displayRestrictedProduct = displayRestrictedProduct;
    }

    public Boolean getIsUseCustomDisplay() {
        return isUseCustomDisplay;
    }

    public void setIsUseCustomDisplay(Boolean isUseCustomDisplay) {
        this.isUseCustomDisplay = isUseCustomDisplay;
    }

    public String getUsageDisplayType() {
        return usageDisplayType;
    }

    public void setUsageDisplayType(String usageDisplayType) {
        this.usageDisplayType = usageDisplayType;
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

    public String getProductRecipient() {
        return productRecipient;
    }

    public void setProductRecipient(String productRecipient) {
        this.productRecipient = productRecipient;
    }

    public String getAllocation() {
        return allocation;
    }

    public void setAllocation(String allocation) {
        this.allocation = allocation;
    }

    /**
     * Returns the live media list; the default is an empty list, so a product without media gives
     * an empty list unless null was set.
     */
    public List<SkuMedia> getSkuMedias() {
        return skuMedias;
    }

    public void setSkuMedias(List<SkuMedia> skuMedias) {
        this.skuMedias = skuMedias;
    }

    public Integer getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(Integer inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    public String getSdpProductId() {
        return sdpProductId;
    }

    public void setSdpProductId(String sdpProductId) {
        this.sdpProductId = sdpProductId;
    }

    public String getRetrievalMethod() {
        return retrievalMethod;
    }

    public void setRetrievalMethod(String retrievalMethod) {
        this.retrievalMethod = retrievalMethod;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Boolean getIsCouponQuantityUnlimited() {
        return isCouponQuantityUnlimited;
    }

    public void setIsCouponQuantityUnlimited(Boolean isCouponQuantityUnlimited) {
        this.isCouponQuantityUnlimited = isCouponQuantityUnlimited;
    }

    /**
     * Null when never set. Callers should check getIsCouponQuantityUnlimited first and must handle
     * null before unboxing this value.
     */
    public Integer getCouponQuantityLimit() {
        return couponQuantityLimit;
    }

    public void setCouponQuantityLimit(Integer couponQuantityLimit) {
        this.couponQuantityLimit = couponQuantityLimit;
    }

    public String getCodeValidityEndDate() {
        return codeValidityEndDate;
    }

    public void setCodeValidityEndDate(String codeValidityEndDate) {
        this.codeValidityEndDate = codeValidityEndDate;
    }

    public String getCouponRenderType() {
        return couponRenderType;
    }

    public void setCouponRenderType(String couponRenderType) {
        this.couponRenderType = couponRenderType;
    }
}
