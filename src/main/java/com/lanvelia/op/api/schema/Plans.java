/*
 * Pairs a list of plans with a separate total record count. Nothing here ties the count to the
 * list's size, so the two can differ, and readers should not derive one value from the other.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Plans implements Serializable {
    private Long totalRecordCount;
    /**
     * Starts as an empty mutable list; the getter returns this same list, so callers that add to
     * it change this object.
     */
    private List<Plan> ioPlanProducts = new ArrayList<Plan>();

    public Long getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setTotalRecordCount(Long totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public List<Plan> getIoPlanProducts() {
        return ioPlanProducts;
    }

    public void setIoPlanProducts(List<Plan> ioPlanProducts) {
        this.ioPlanProducts = ioPlanProducts;
    }
}
