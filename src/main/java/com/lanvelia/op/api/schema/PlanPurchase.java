package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class PlanPurchase implements Serializable {

    private String planPurchaseId;

    public String getPlanPurchaseId() {
        return planPurchaseId;
    }

    public void setPlanPurchaseId(String planPurchaseId) {
        this.planPurchaseId = planPurchaseId;
    }
}
