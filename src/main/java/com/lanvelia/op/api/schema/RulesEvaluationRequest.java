/*
 * Asks for rule evaluation of a set of SKU ids under one account id.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class RulesEvaluationRequest implements Serializable{
    private String saasAccountId;
    /**
     * LinkedHashSet keeps SKUs in the order they were added and drops repeats, so adding one id
     * twice leaves a single entry; setSkuSet replaces it with whatever Set is passed.
     */
    private Set<String> skuSet = new LinkedHashSet();

    public String getSaasAccountId() {
        return saasAccountId;
    }

    public void setSaasAccountId(String saasAccountId) {
        this.saasAccountId = saasAccountId;
    }

    public Set<String> getSkuSet() {
        return skuSet;
    }

    public void setSkuSet(Set<String> skuSet) {
        this.skuSet = skuSet;
    }
}
