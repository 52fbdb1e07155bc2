/*
 * Holds one invoice line as a mutable, serializable bean: identifiers that link it to its invoice,
 * category, line item and billing cycle, plus its prices, quantity, SKU and display position.
 * Every field is a boxed type or reference with no initializer, so each value reads as null until
 * its setter runs. No getter or setter checks, converts or derives anything.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class InvoiceRegister implements Serializable {
    private String id;
    private String invoicesId;
    private String externalRefId;
    private String bundleItemId;
    private String categoryGuid;
    private String categoryLabel;
    private String lineItemId;
    private String lineItemLabel;
    /**
     * Stored on its own. Nothing here computes it from unitPrice and quantity or checks it against
     * them, so a caller that changes one must update the total itself.
     */
    private Double lineItemTotal;
    private Double unitPrice;
    /**
     * Two price fields use Money, while unitPrice, lineItemTotal and balanceAdjustment use Double,
     * so code that combines them must convert between the two types.
     */
    private Money retailPrice;
    private Money salePrice;
    private Double balanceAdjustment;
    /**
     * A Long, unlike the Integer displayOrder. Null here means the quantity was never set, which
     * callers must not treat as zero.
     */
    private Long quantity;
    /**
     * Kept as one opaque String; this class neither parses nor validates its contents.
     */
    private String customAttributes;
    /**
     * Only stored. The class neither sorts lines by it nor keeps it unique, so ordering lines is
     * up to whoever reads them.
     */
    private Integer displayOrder;
    private String sku;
    private String billingCycleId;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getInvoicesId() {
        return invoicesId;
    }

    public void setInvoicesId(String value) {
        this.invoicesId = value;
    }

    public String getExternalRefId() {
        return externalRefId;
    }

    public void setExternalRefId(String value) {
        this.externalRefId = value;
    }

    public String getBundleItemId() {
        return bundleItemId;
    }

    public void setBundleItemId(String value) {
        this.bundleItemId = value;
    }

    public String getCategoryGuid() {
        return categoryGuid;
    }

    public void setCategoryGuid(String value) {
        this.categoryGuid = value;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String value) {
        this.categoryLabel = value;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public void setLineItemId(String value) {
        this.lineItemId = value;
    }

    public String getLineItemLabel() {
        return lineItemLabel;
    }

    public void setLineItemLabel(String value) {
        this.lineItemLabel = value;
    }

    public Double getLineItemTotal() {
        return lineItemTotal;
    }

    public void setLineItemTotal(Double value) {
        this.lineItemTotal = value;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double value) {
        this.unitPrice = value;
    }

    public Money getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(Money value) {
        this.retailPrice = value;
    }

    public Money getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Money value) {
        this.salePrice = value;
    }

    public Double getBalanceAdjustment() {
        return balanceAdjustment;
    }

    public void setBalanceAdjustment(Double value) {
        this.balanceAdjustment = value;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long value) {
        this.quantity = value;
    }

    public String getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(String value) {
        this.customAttributes = value;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer value) {
        this.displayOrder = value;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String value) {
        this.sku = value;
    }

    public String getBillingCycleId() {
        return billingCycleId;
    }

    public void setBillingCycleId(String value) {
        this.billingCycleId = value;
    }

}
