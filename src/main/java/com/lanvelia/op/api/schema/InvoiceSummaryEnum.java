/*
 * Wraps a single Paygo category in a serializable bean. The nested enum maps each constant to and
 * from its string through a table filled once when the enum class loads.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InvoiceSummaryEnum implements Serializable {
    private Paygo paygo;

    public Paygo getPaygo() {
        return paygo;
    }

    public void setPaygo(Paygo value) {
        this.paygo = value;
    }

    public enum Paygo {
        PAYGO_UNKNOWN("PAYGO_UNKNOWN"),
        PAYGO_VOICE("PAYGO_VOICE"),
        PAYGO_DATA("PAYGO_DATA"),
        PAYGO_SMS("PAYGO_SMS"),
        PAYGO_MMS("PAYGO_MMS"),
        PAYGO_CONTENT("PAYGO_CONTENT");

        /**
         * Filled in the static block, not the constructor, because an enum constructor may not
         * touch a non-constant static field.
         */
        private final static Map<String, InvoiceSummaryEnum.Paygo> constants = new HashMap<>();
        private final String value;

        Paygo(String value) {
            this.value = value;
        }

        public String toString() {
            return this.value;
        }

        /**
         * Exact, case-sensitive lookup: "PAYGO_SMS" returns PAYGO_SMS, while "paygo_sms" or null
         * throws IllegalArgumentException.
         */
        public static InvoiceSummaryEnum.Paygo fromValue(String v) {
            InvoiceSummaryEnum.Paygo constant = constants.get(v);
            if (constant == null) {
                throw new IllegalArgumentException(v);
            } else {
                return constant;
            }
        }

        static {
            InvoiceSummaryEnum.Paygo[] paygos = values();
            int count = paygos.length;

            for(int i = 0; i < count; ++i) {
                InvoiceSummaryEnum.Paygo c = paygos[i];
                constants.put(c.value, c);
            }

        }
    }
}
