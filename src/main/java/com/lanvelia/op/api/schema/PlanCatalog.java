/*
 * Wraps the top level of a plan catalog as a list of nodes. The list starts empty and mutable, the
 * getter returns that live list, and the setter replaces the reference as given, null included.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanCatalog implements Serializable {
    private List<PlanCatalogNode> planCatalogNodes = new ArrayList<PlanCatalogNode>();

    public List<PlanCatalogNode> getPlanCatalogNodes() {
        return planCatalogNodes;
    }

    public void setPlanCatalogNodes(List<PlanCatalogNode> planCatalogNodes) {
        this.planCatalogNodes = planCatalogNodes;
    }
}
