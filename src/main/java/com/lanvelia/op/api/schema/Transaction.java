package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class Transaction implements Serializable {

    private Double amount;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
