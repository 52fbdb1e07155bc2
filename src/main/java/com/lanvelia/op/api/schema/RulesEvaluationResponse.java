/*
 * Carries the results for one account: a list of per-SKU outcomes that can be matched back to the
 * request's SKUs through each entry's skuId.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RulesEvaluationResponse implements Serializable{
    private String saasAccountId;
    /**
     * Starts empty and is returned by reference, and nothing here enforces one entry per SKU or
     * any ordering.
     */
    private List<ProductRulesEvaluationResult> restrictionResultSet = new ArrayList();

    public String getSaasAccountId() {
        return saasAccountId;
    }

    public void setSaasAccountId(String saasAccountId) {
        this.saasAccountId = saasAccountId;
    }

    public List<ProductRulesEvaluationResult> getRestrictionResultSet() {
        return restrictionResultSet;
    }

    public void setRestrictionResultSet(List<ProductRulesEvaluationResult> restrictionResultSet) {
        this.restrictionResultSet = restrictionResultSet;
    }
}
