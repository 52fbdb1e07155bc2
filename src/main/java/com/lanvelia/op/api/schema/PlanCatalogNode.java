/*
 * Describes one entry in a nested plan catalog. A node may carry a category, a plan product and a
 * plan type, and it nests further nodes in children, so walking the catalog means recursing
 * through getChildren. Nothing here requires a node to hold exactly one of category or plan
 * product, or sorts children by priority; both are left to callers.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanCatalogNode implements Serializable {
    /**
     * The id and priority are Doubles, so a whole-number id reads back as, for example, 12.0.
     * Compare boxed values with equals rather than ==.
     */
    private Double id;
    private Double priority;
    private String displayType;
    private Category category;
    private Plan planProduct;
    private String planType;
    /**
     * Starts as an empty mutable list, so a leaf node returns an empty list rather than null
     * unless a caller explicitly sets null.
     */
    private List<PlanCatalogNode> children = new ArrayList<PlanCatalogNode>();

    public List<PlanCatalogNode> getChildren() {
        return children;
    }

    public void setChildren(List<PlanCatalogNode> children) {
        this.children = children;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public Double getPriority() {
        return priority;
    }

    public void setPriority(Double priority) {
        this.priority = priority;
    }

    public Double getId() {
        return id;
    }

    public void setId(Double id) {
        this.id = id;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Plan getPlanProduct() {
        return planProduct;
    }

    public void setPlanProduct(Plan planProduct) {
        this.planProduct = planProduct;
    }
}
