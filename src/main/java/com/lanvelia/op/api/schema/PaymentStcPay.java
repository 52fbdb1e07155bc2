package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * The answer to an STC Pay authorisation. Its references and transaction id are sent back
 * unchanged to finish the payment with the user's OTP.
 */
public class PaymentStcPay implements Serializable {

    private String transactionId;
    private String authorizationReference;
    private String otpReference;
    private Money amount;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAuthorizationReference() {
        return authorizationReference;
    }

    public void setAuthorizationReference(String authorizationReference) {
        this.authorizationReference = authorizationReference;
    }

    public String getOtpReference() {
        return otpReference;
    }

    public void setOtpReference(String otpReference) {
        this.otpReference = otpReference;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }
}
