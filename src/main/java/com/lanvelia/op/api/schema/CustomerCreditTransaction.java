/*
 * Holds a credit to a customer as a reason code plus a money amount, neither checked. The nested
 * Reason enum has one constant and converts between it and its string form.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomerCreditTransaction implements Serializable {

    private Reason reason;
    private Money amount;

    public Reason getReason() {
        return reason;
    }

    public void setReason(Reason reason) {
        this.reason = reason;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public enum Reason {

        UNKNOWN("UNKNOWN");
        /**
         * Filled once by the static block below, keyed by each constant's string, and not written
         * again afterwards.
         */
        private static Map<String, CustomerCreditTransaction.Reason> constants = new HashMap<String, CustomerCreditTransaction.Reason>();
        private final String value;

        static {
            for (CustomerCreditTransaction.Reason c : CustomerCreditTransaction.Reason.values()) {
                constants.put(c.value, c);
            }
        }

        private Reason(String value) {
            this.value = value;
        }

        public String toString() {
            return this.value;
        }

        /**
         * Exact, case-sensitive lookup: "UNKNOWN" returns the constant, while "unknown", null or
         * any other string throws IllegalArgumentException.
         */
        public static CustomerCreditTransaction.Reason fromValue(String value) {
            CustomerCreditTransaction.Reason constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
