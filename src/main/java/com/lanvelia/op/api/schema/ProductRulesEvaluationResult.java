/*
 * Holds one SKU's rule outcome: its id plus an eligible flag and a hidden flag, each set and read
 * on its own with no rule relating them.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class ProductRulesEvaluationResult implements Serializable{
    /**
     * Boxed flags may be null, a third state distinct from false, so test them with
     * Boolean.TRUE.equals before branching.
     */
    private Boolean isEligible;
    private Boolean isHidden;
    private String skuId;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public Boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(Boolean isEligible) {
        this.isEligible = isEligible;
    }

    public Boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }
}
