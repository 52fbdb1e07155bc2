package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class CreditCard implements Serializable {

    private String cardNumber;
    private String cardHolderName;
    private Boolean _default;
    private Boolean recurring;
    private Address billingAddress;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public Boolean getDefault() {
        return _default;
    }

    public void setDefault(Boolean value) {
        this._default = value;
    }

    public Boolean getRecurring() {
        return recurring;
    }

    public void setRecurring(Boolean recurring) {
        this.recurring = recurring;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }
}
