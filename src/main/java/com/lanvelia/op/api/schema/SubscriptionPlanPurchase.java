/*
 * Describes one purchase of a subscription plan: who bought it and who sent it, which plan, SKU,
 * price and currency, proration, gift and renewal flags, and creation, activation and event
 * timestamps. Its allowances list and additionalProperties map are created empty at construction,
 * and no setter replaces the map, so these methods never leave it null. All other fields are plain
 * values whose setters store what they are given without checks.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionPlanPurchase implements Serializable {
    private String accountId;
    private String applicabilityPeriod;
    /**
     * Starts empty, so getAllowances is non-null until setAllowances stores null; the getter
     * returns this list itself, so changes made through it show up in this object.
     */
    private List<Allowance> allowances = new ArrayList<Allowance>();
    private Long createdUtcTimestamp;
    private String currencyCode;
    private String cycleCategoryId;
    private String id;
    /**
     * Catch-all for named values outside the fixed fields; as a HashMap it returns entries in no
     * guaranteed order and allows a null key.
     */
    private Map<String, Object> additionalProperties = new HashMap();
    /**
     * Boolean flags here are boxed, so each can be null as well as true or false, and unboxing a
     * null one throws NullPointerException.
     */
    private Boolean inactive;
    private Boolean gift;
    private Boolean isDelayed;
    private Boolean userRenew;
    /**
     * Held only as a String id, and no link to another purchase object is kept here.
     */
    private String originSubscriptionId;
    private String planCategoryId;
    private String planId;
    private Long planActivatedUtcTimestamp;
    /**
     * Stored as a Double, so arithmetic on it follows binary floating-point rules: 0.1 + 0.2
     * evaluates to 0.30000000000000004.
     */
    private Double price;
    private String procurementEvent;
    /**
     * Stored as given; no range is enforced, and nothing here applies it to price.
     */
    private Double prorationFactor;
    private String sku;
    private String subscriberNetworkId;
    private String purchaseCategoryType;
    private String senderAccountId;
    /**
     * One of three separate timestamps, with createdUtcTimestamp and planActivatedUtcTimestamp,
     * each a nullable Long that no code here orders or compares.
     */
    private Long utcTimestamp;

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId( String accountId ) {
        this.accountId = accountId;
    }

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId( String subscriberNetworkId ) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId( String planId ) {
        this.planId = planId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku( String sku ) {
        this.sku = sku;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice( Double price ) {
        this.price = price;
    }

    public Boolean getInactive() {
        return inactive;
    }

    public void setInactive( Boolean inactive ) {
        this.inactive = inactive;
    }

    public Long getUtcTimestamp() {
        return utcTimestamp;
    }

    public void setUtcTimestamp( Long utcTimestamp ) {
        this.utcTimestamp = utcTimestamp;
    }

    public List<Allowance> getAllowances() {
        return allowances;
    }

    public void setAllowances( List<Allowance> allowances ) {
        this.allowances = allowances;
    }

    public String getApplicabilityPeriod() {
        return applicabilityPeriod;
    }

    public void setApplicabilityPeriod( String applicabilityPeriod ) {
        this.applicabilityPeriod = applicabilityPeriod;
    }

    public String getProcurementEvent() {
        return procurementEvent;
    }

    public void setProcurementEvent( String procurementEvent ) {
        this.procurementEvent = procurementEvent;
    }

    public Boolean getGift() {
        return gift;
    }

    public void setGift( Boolean gift ) {
        this.gift = gift;
    }

    public String getPlanCategoryId() {
        return planCategoryId;
    }

    public void setPlanCategoryId( String planCategoryId ) {
        this.planCategoryId = planCategoryId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode( String currencyCode ) {
        this.currencyCode = currencyCode;
    }

    public Double getProrationFactor() {
        return prorationFactor;
    }

    public void setProrationFactor( Double prorationFactor ) {
        this.prorationFactor = prorationFactor;
    }

    public Boolean getIsDelayed() {
        return isDelayed;
    }

    public void setIsDelayed( Boolean isDelayed ) {
        this.isDelayed = isDelayed;
    }

    public String getOriginSubscriptionId() {
        return originSubscriptionId;
    }

    public void setOriginSubscriptionId( String originSubscriptionId ) {
        this.originSubscriptionId = originSubscriptionId;
    }

    public Long getCreatedUtcTimestamp() {
        return createdUtcTimestamp;
    }

    public void setCreatedUtcTimestamp( Long createdUtcTimestamp ) {
        this.createdUtcTimestamp = createdUtcTimestamp;
    }

    public Long getPlanActivatedUtcTimestamp() {
        return planActivatedUtcTimestamp;
    }

    public void setPlanActivatedUtcTimestamp( Long planActivatedUtcTimestamp ) {
        this.planActivatedUtcTimestamp = planActivatedUtcTimestamp;
    }

    public String getCycleCategoryId() {
        return cycleCategoryId;
    }

    public void setCycleCategoryId( String cycleCategoryId ) {
        this.cycleCategoryId = cycleCategoryId;
    }

    public Boolean getUserRenew() {
        return userRenew;
    }

    public void setUserRenew( Boolean userRenew ) {
        this.userRenew = userRenew;
    }

    public String getSenderAccountId() {
        return senderAccountId;
    }

    public void setSenderAccountId( String senderAccountId ) {
        this.senderAccountId = senderAccountId;
    }

    public String getPurchaseCategoryType() {
        return purchaseCategoryType;
    }

    public void setPurchaseCategoryType( String purchaseCategoryType ) {
        this.purchaseCategoryType = purchaseCategoryType;
    }

    /**
     * Returns the live map, not a copy, so a caller's put or remove changes this object directly.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Adds or replaces one entry: putting a then 1, then a then 2, leaves a mapped to 2 and the
     * first value gone.
     */
    public void setAdditionalProperty( String name, Object value ) {
        this.additionalProperties.put( name, value );
    }

}
