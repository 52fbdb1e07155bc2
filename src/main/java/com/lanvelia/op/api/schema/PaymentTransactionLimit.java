/*
 * Serializable pair naming one payment limit and its numeric value. Both start null and are stored
 * with no range check and no link between them.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class PaymentTransactionLimit implements Serializable
{
    private String paymentLimitName;
    private Double paymentLimitValue;

    public String getPaymentLimitName() {
        return paymentLimitName;
    }

    public void setPaymentLimitName(String value) {
        this.paymentLimitName = value;
    }

    public Double getPaymentLimitValue() {
        return paymentLimitValue;
    }

    public void setPaymentLimitValue(Double value) {
        this.paymentLimitValue = value;
    }

}
