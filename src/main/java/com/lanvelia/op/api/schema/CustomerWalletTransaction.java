/*
 * Describes one wallet transaction: the reason, recipient, amount and tax, free-text reason,
 * payment source and token, card security code, and authorization and one-time-password
 * references. Every field is a plain value with a getter and setter and no checks, so which fields
 * must be present for a given reason is decided by the code that builds or reads the object. The
 * nested Reason enum keeps a string-to-constant map built when the class loads, so text values can
 * be turned back into constants.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomerWalletTransaction implements Serializable {

    private Reason reason;
    private String recipientMdn;
    private Money amount;
    /**
     * Held separately from amount; nothing here adds, subtracts or compares the two.
     */
    private Money taxAmount;
    private String reasonText;
    private String paymentSource;
    private String cvc;
    private String paymentToken;
    private String authorizationReference;
    private String otpReference;
    private String otp;

    public Reason getReason() {
        return reason;
    }

    public void setReason(Reason reason) {
        this.reason = reason;
    }

    public String getRecipientMdn() {
        return recipientMdn;
    }

    public void setRecipientMdn(String recipientMdn) {
        this.recipientMdn = recipientMdn;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public Money getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Money taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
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

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public enum Reason {

        API_IT_TESTING("API_IT_TESTING"),
        CASH_CARD_REDEMPTION("CASH_CARD_REDEMPTION"),
        GIFT_TOP_UP("GIFT_TOP_UP"),
        RECHARGE_FAULTY_PIN("RECHARGE_FAULTY_PIN"),
        ADJUSTMENT_INCORRECT_AMOUNT("ADJUSTMENT_INCORRECT_AMOUNT"),
        REFUND_OVER_CHARGED("REFUND_OVER_CHARGED"),
        CREDIT_SERVICE_ISSUE("CREDIT_SERVICE_ISSUE"),
        UNKNOWN("UNKNOWN");
        /**
         * Built by the static initialiser from values(); each constant's string equals its name,
         * so lookups match exactly the names listed above.
         */
        private static Map<String, CustomerWalletTransaction.Reason> constants = new HashMap<String, CustomerWalletTransaction.Reason>();
        private final String value;

        static {
            for (CustomerWalletTransaction.Reason c : CustomerWalletTransaction.Reason.values()) {
                constants.put(c.value, c);
            }
        }

        private Reason(String value) {
            this.value = value;
        }

        /**
         * Returns the stored string rather than name(); for these constants both are the same, and
         * this string is the key that fromValue looks up.
         */
        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Case-sensitive lookup: "GIFT_TOP_UP" yields GIFT_TOP_UP, but "gift_top_up", null or an
         * unlisted code throws IllegalArgumentException instead of falling back to UNKNOWN.
         */
        public static CustomerWalletTransaction.Reason fromValue(String value) {
            CustomerWalletTransaction.Reason constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
