package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItem implements Serializable {

    private Long id;
    private String name;
    private String skuId;
    private Long categoryId;
    private Integer quantity;
    private String productType;
    private String displayTitle;
    private String subtitle;
    private String iconUrl;
    private String shortDescription;
    private String longDescription;
    private Boolean isHidden;
    private Money retailPrice;
    private Money salePrice;
    private Money priceAfterAdjustments;
    private Money displayExchangeDifference;
    private List<OrderItemAttribute> orderItemAttributes = new ArrayList<>();
    private List<OrderItemPriceDetail> orderItemPriceDetails = new ArrayList<>();
    private List<OfferData> offerDataCollection = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public Boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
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

    public Money getPriceAfterAdjustments() {
        return priceAfterAdjustments;
    }

    public void setPriceAfterAdjustments(Money priceAfterAdjustments) {
        this.priceAfterAdjustments = priceAfterAdjustments;
    }

    public Money getDisplayExchangeDifference() {
        return displayExchangeDifference;
    }

    public void setDisplayExchangeDifference(Money displayExchangeDifference) {
        this.displayExchangeDifference = displayExchangeDifference;
    }

    public List<OrderItemAttribute> getOrderItemAttributes() {
        return orderItemAttributes;
    }

    public void setOrderItemAttributes(List<OrderItemAttribute> orderItemAttributes) {
        this.orderItemAttributes = orderItemAttributes;
    }

    public List<OrderItemPriceDetail> getOrderItemPriceDetails() {
        return orderItemPriceDetails;
    }

    public void setOrderItemPriceDetails(List<OrderItemPriceDetail> orderItemPriceDetails) {
        this.orderItemPriceDetails = orderItemPriceDetails;
    }

    public List<OfferData> getOfferDataCollection() {
        return offerDataCollection;
    }

    public void setOfferDataCollection(List<OfferData> offerDataCollection) {
        this.offerDataCollection = offerDataCollection;
    }
}
