package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A catalog category with its products, featured products and subcategories, which nest further.
 * The fulfillment fields are the server's text; ClientCategory maps them to its own enum.
 */
public class ProductCategory implements Serializable {

    private Long id;
    private String guid;
    private String name;
    private String description;
    private String url;
    private String urlKey;
    private String structure;
    private Integer displayOrder;
    private Boolean active;
    private String activeStartDate;
    private String activeEndDate;
    private Boolean isEligible;
    private Set<String> restrictionMessages = new LinkedHashSet<>();
    private String upgradeFulfillmentOccurs;
    private String downgradeFulfillmentOccurs;
    private List<ProductCategory> subcategories = new ArrayList<>();
    private List<Product> products = new ArrayList<>();
    private List<FeaturedProduct> featuredProducts = new ArrayList<>();
    /**
     * Holds properties that have no named field, as in Customer.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getActiveStartDate() {
        return activeStartDate;
    }

    public void setActiveStartDate(String activeStartDate) {
        this.activeStartDate = activeStartDate;
    }

    public String getActiveEndDate() {
        return activeEndDate;
    }

    public void setActiveEndDate(String activeEndDate) {
        this.activeEndDate = activeEndDate;
    }

    public Boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(Boolean isEligible) {
        this.isEligible = isEligible;
    }

    public Set<String> getRestrictionMessages() {
        return restrictionMessages;
    }

    public void setRestrictionMessages(Set<String> restrictionMessages) {
        this.restrictionMessages = restrictionMessages;
    }

    public String getUpgradeFulfillmentOccurs() {
        return upgradeFulfillmentOccurs;
    }

    public void setUpgradeFulfillmentOccurs(String upgradeFulfillmentOccurs) {
        this.upgradeFulfillmentOccurs = upgradeFulfillmentOccurs;
    }

    public String getDowngradeFulfillmentOccurs() {
        return downgradeFulfillmentOccurs;
    }

    public void setDowngradeFulfillmentOccurs(String downgradeFulfillmentOccurs) {
        this.downgradeFulfillmentOccurs = downgradeFulfillmentOccurs;
    }

    public List<ProductCategory> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<ProductCategory> subcategories) {
        this.subcategories = subcategories;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<FeaturedProduct> getFeaturedProducts() {
        return featuredProducts;
    }

    public void setFeaturedProducts(List<FeaturedProduct> featuredProducts) {
        this.featuredProducts = featuredProducts;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
