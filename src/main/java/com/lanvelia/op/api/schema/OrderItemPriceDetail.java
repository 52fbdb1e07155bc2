package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItemPriceDetail implements Serializable {

    private Money totalAdjustmentValue;
    private List<Adjustment> adjustments = new ArrayList<>();

    public Money getTotalAdjustmentValue() {
        return totalAdjustmentValue;
    }

    public void setTotalAdjustmentValue(Money totalAdjustmentValue) {
        this.totalAdjustmentValue = totalAdjustmentValue;
    }

    public List<Adjustment> getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(List<Adjustment> adjustments) {
        this.adjustments = adjustments;
    }
}
