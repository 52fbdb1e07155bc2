/*
 * Requests a credit to an account: a card, a Money amount, and whether to save the payment. The
 * values are stored as given.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class CreditAccountRequest implements Serializable {
    private CreditCard creditCard;
    private Money creditAmount;
    /**
     * Boxed Boolean, so it has three states: true, false and null (not specified). Unboxing it
     * directly throws NullPointerException when it is null.
     */
    private Boolean savePayment;

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(final CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public Money getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(final Money creditAmount) {
        this.creditAmount = creditAmount;
    }

    public Boolean getSavePayment() {
        return savePayment;
    }

    public void setSavePayment(final Boolean savePayment) {
        this.savePayment = savePayment;
    }
}
