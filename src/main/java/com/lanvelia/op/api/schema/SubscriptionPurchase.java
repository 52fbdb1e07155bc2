/*
 * Describes one subscription purchase by product id, type and subtype, SKU, partner and price,
 * with gift details that name sender and giftee accounts and purchases. Like the plan purchase
 * bean, it keeps an additionalProperties map that is created empty, never replaced by a setter and
 * filled one entry at a time. Every other field is a plain value stored and returned as given, so
 * nothing here keeps the gift fields consistent with each other.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SubscriptionPurchase implements Serializable
{
    private String accountId;
    private String applicabilityPeriod;
    private Long createdUtcTimestamp;
    private String currencyCode;
    /**
     * The gift, isDelayed and isGifterPurchase fields are boxed, so null, true and false are all
     * possible, and unboxing null throws NullPointerException.
     */
    private Boolean gift;
    private String id;

    /**
     * HashMap gives no iteration order, allows null keys and values, and lets a repeated name
     * overwrite the earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap();

    private Boolean isDelayed;
    /**
     * Set apart from gift, and no code requires the two to agree, so this can be true while gift
     * is false or null.
     */
    private Boolean isGifterPurchase;
    private String partnerId;
    private String procurementEvent;
    private String productId;
    private String productSubType;
    private String productType;
    /**
     * Stored without range checks, and no code here applies it to purchasePrice.
     */
    private Double prorationFactor;
    /**
     * A Double, so arithmetic on it follows binary floating-point rules; for example, 0.1 + 0.2
     * yields 0.30000000000000004.
     */
    private Double purchasePrice;
    private String purchaseCategoryType;
    private String senderAccountId;
    private String sku;
    private String subscriberNetworkId;
    /**
     * The senderPurchaseId and gifteePurchaseId fields are plain String references to other
     * purchases, and setting one neither fills in nor checks the other.
     */
    private String senderPurchaseId;
    private String gifteePurchaseId;
    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getAccountId()
    {
        return this.accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getApplicabilityPeriod()
    {
        return this.applicabilityPeriod;
    }

    public void setApplicabilityPeriod(String applicabilityPeriod)
    {
        this.applicabilityPeriod = applicabilityPeriod;
    }

    public Long getCreatedUtcTimestamp()
    {
        return this.createdUtcTimestamp;
    }

    public void setCreatedUtcTimestamp(Long createdUtcTimestamp)
    {
        this.createdUtcTimestamp = createdUtcTimestamp;
    }

    public String getCurrencyCode()
    {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public Boolean getGift()
    {
        return this.gift;
    }

    public void setGift(Boolean gift)
    {
        this.gift = gift;
    }

    public Boolean getIsDelayed()
    {
        return this.isDelayed;
    }

    public void setIsDelayed(Boolean isDelayed)
    {
        this.isDelayed = isDelayed;
    }

    public String getPartnerId()
    {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
    }

    public String getProcurementEvent()
    {
        return this.procurementEvent;
    }

    public void setProcurementEvent(String procurementEvent)
    {
        this.procurementEvent = procurementEvent;
    }

    public String getProductId()
    {
        return this.productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public Double getProrationFactor()
    {
        return this.prorationFactor;
    }

    public void setProrationFactor(Double prorationFactor)
    {
        this.prorationFactor = prorationFactor;
    }

    public String getProductType()
    {
        return this.productType;
    }

    public void setProductType(String productType)
    {
        this.productType = productType;
    }

    public String getProductSubType()
    {
        return this.productSubType;
    }

    public void setProductSubType(String productSubType)
    {
        this.productSubType = productSubType;
    }

    public String getPurchaseCategoryType()
    {
        return this.purchaseCategoryType;
    }

    public void setPurchaseCategoryType(String purchaseCategoryType)
    {
        this.purchaseCategoryType = purchaseCategoryType;
    }

    public Double getPurchasePrice()
    {
        return this.purchasePrice;
    }

    public void setPurchasePrice(Double purchasePrice)
    {
        this.purchasePrice = purchasePrice;
    }

    public String getSenderAccountId()
    {
        return this.senderAccountId;
    }

    public void setSenderAccountId(String senderAccountId)
    {
        this.senderAccountId = senderAccountId;
    }

    public String getSku()
    {
        return this.sku;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public String getSubscriberNetworkId()
    {
        return this.subscriberNetworkId;
    }

    public void setSubscriberNetworkId(String subscriberNetworkId)
    {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public String getSenderPurchaseId()
    {
        return this.senderPurchaseId;
    }

    public void setSenderPurchaseId(String senderPurchaseId)
    {
        this.senderPurchaseId = senderPurchaseId;
    }

    public String getGifteePurchaseId()
    {
        return this.gifteePurchaseId;
    }

    public void setGifteePurchaseId(String gifteePurchaseId)
    {
        this.gifteePurchaseId = gifteePurchaseId;
    }

    public Boolean getIsGifterPurchase()
    {
        return this.isGifterPurchase;
    }

    public void setIsGifterPurchase(Boolean isGifterPurchase)
    {
        this.isGifterPurchase = isGifterPurchase;
    }

    /**
     * Hands back the live map rather than a copy, so the caller's changes alter this purchase.
     */
    public Map<String, Object> getAdditionalProperties()
    {
        return this.additionalProperties;
    }

    /**
     * Adds or overwrites one entry; when the name is already present, the new value replaces the
     * old one and the previous value is lost.
     */
    public void setAdditionalProperty(String name, Object value)
    {
        this.additionalProperties.put(name, value);
    }
}
