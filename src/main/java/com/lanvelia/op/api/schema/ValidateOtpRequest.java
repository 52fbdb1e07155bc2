package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class ValidateOtpRequest implements Serializable {

    private String transactionId;
    private String otp;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
