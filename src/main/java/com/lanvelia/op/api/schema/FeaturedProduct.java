package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeaturedProduct implements Serializable {

    private String productId;
    private String defaultSkuId;
    private Integer displayOrder;
    private Boolean displayRestrictedProduct;
    private Boolean isEligible;
    private Product product;
    private List<SkuMedia> skuMedias = new ArrayList<>();
    private String url;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDefaultSkuId() {
        return defaultSkuId;
    }

    public void setDefaultSkuId(String defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getDisplayRestrictedProduct() {
        return displayRestrictedProduct;
    }

    public void setDisplayRestrictedProduct(Boolean displayRestrictedProduct) {
        this.displayRestrictedProduct = displayRestrictedProduct;
    }

    public Boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(Boolean isEligible) {
        this.isEligible = isEligible;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<SkuMedia> getSkuMedias() {
        return skuMedias;
    }

    public void setSkuMedias(List<SkuMedia> skuMedias) {
        this.skuMedias = skuMedias;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
