/*
 * Wraps a list of plan purchases. The list starts empty and mutable, the getter returns it live,
 * and the setter replaces the reference exactly as given.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanPurchaseHistory implements Serializable {

    private List<PlanPurchase> planPurchaseList = new ArrayList<PlanPurchase>();

    public List<PlanPurchase> getPlanPurchaseList() {
        return planPurchaseList;
    }

    public void setPlanPurchaseList(List<PlanPurchase> planPurchaseList) {
        this.planPurchaseList = planPurchaseList;
    }
}
