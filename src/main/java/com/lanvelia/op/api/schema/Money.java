package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * An amount with its currency code. The amount is a boxed Double, so an unset amount reads back as
 * null; nothing here rounds it or checks the currency.
 */
public class Money implements Serializable {

    private Double amount;
    private String currency;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
