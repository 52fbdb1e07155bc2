/*
 * Carries the identifiers that pair a source SKU and subscription with a destination SKU, plus two
 * category identifiers, as a serializable bean with one getter and setter per field and no logic
 * connecting them.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class ProductExchangeSku implements Serializable{
    private String cycleCategoryId;
    /**
     * Only the destination category is a Long, and the other ids are Strings; a missing value is
     * null rather than zero, and unboxing it throws NullPointerException.
     */
    private Long destinationSkuCategoryId;
    private String destinationSkuId;
    private String sourceSkuId;
    private String sourceSubscriptionId;

    public String getSourceSubscriptionId() {
        return sourceSubscriptionId;
    }

    public void setSourceSubscriptionId(String sourceSubscriptionId) {
        this.sourceSubscriptionId = sourceSubscriptionId;
    }

    public String getSourceSkuId() {
        return sourceSkuId;
    }

    public void setSourceSkuId(String sourceSkuId) {
        this.sourceSkuId = sourceSkuId;
    }

    public String getDestinationSkuId() {
        return destinationSkuId;
    }

    public void setDestinationSkuId(String destinationSkuId) {
        this.destinationSkuId = destinationSkuId;
    }

    public Long getDestinationSkuCategoryId() {
        return destinationSkuCategoryId;
    }

    public void setDestinationSkuCategoryId(Long destinationSkuCategoryId) {
        this.destinationSkuCategoryId = destinationSkuCategoryId;
    }

    public String getCycleCategoryId() {
        return cycleCategoryId;
    }

    public void setCycleCategoryId(String cycleCategoryId) {
        this.cycleCategoryId = cycleCategoryId;
    }
}
