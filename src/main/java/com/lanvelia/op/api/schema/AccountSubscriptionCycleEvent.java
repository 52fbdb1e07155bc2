/*
 * Groups subscription, product-subscription and fee cycle events under one account and billing
 * cycle, tagged with an invoice Type. The three lists start empty rather than null. Type converts
 * between its wire strings and constants through a static lookup map, and fromValue rejects
 * anything it does not know.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSubscriptionCycleEvent implements Serializable {
    private String accountId;
    /**
     * Each list is created as an empty ArrayList, so a new instance yields an empty, mutable list
     * from its getter instead of null. Raw constructors are used, but the field types keep them
     * generic.
     */
    private List<SubscriptionCycleEvent> subscriptionCycleEvents = new ArrayList();
    private List<ProductSubscriptionCycleEvent> productSubscriptionCycleEvents = new ArrayList();
    private Long billingCycleId;
    private Type type;
    private List<FeeCycleEvent> feeCycleEvents = new ArrayList();

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the live internal list, so a caller's add or remove changes this object directly.
     */
    public List<SubscriptionCycleEvent> getSubscriptionCycleEvents() {
        return subscriptionCycleEvents;
    }

    /**
     * Replaces the list reference as given. Passing null makes later getter calls return null,
     * which undoes the empty-list default.
     */
    public void setSubscriptionCycleEvents(final List<SubscriptionCycleEvent> subscriptionCycleEvents) {
        this.subscriptionCycleEvents = subscriptionCycleEvents;
    }

    public List<ProductSubscriptionCycleEvent> getProductSubscriptionCycleEvents() {
        return productSubscriptionCycleEvents;
    }

    public void setProductSubscriptionCycleEvents(final List<ProductSubscriptionCycleEvent> productSubscriptionCycleEvents) {
        this.productSubscriptionCycleEvents = productSubscriptionCycleEvents;
    }

    public Long getBillingCycleId() {
        return billingCycleId;
    }

    public void setBillingCycleId(final Long billingCycleId) {
        this.billingCycleId = billingCycleId;
    }

    public Type getType() {
        return type;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public List<FeeCycleEvent> getFeeCycleEvents() {
        return feeCycleEvents;
    }

    public void setFeeCycleEvents(final List<FeeCycleEvent> feeCycleEvents) {
        this.feeCycleEvents = feeCycleEvents;
    }

    /**
     * Each constant's wire value equals its name, so toString() and name() give the same text. For
     * example, PRODUCTSUBSCRIPTIONS_INVOICE maps to "PRODUCTSUBSCRIPTIONS_INVOICE".
     */
    public enum Type {
        SUBSCRIPTIONS_INVOICE("SUBSCRIPTIONS_INVOICE"),
        ACCOUNT_INVOICE("ACCOUNT_INVOICE"),
        PRODUCTSUBSCRIPTIONS_INVOICE("PRODUCTSUBSCRIPTIONS_INVOICE");

        /**
         * The static block fills this map once, at class initialization, after all constants
         * exist. It is then only read.
         */
        private final static Map<String, Type> CONSTANTS = new HashMap<String, Type>();

        static {
            // Two constants sharing a value would leave the later one in the map. The three
            // current values are distinct.
            for (final Type c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        Type(final String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * The lookup is exact and case-sensitive. fromValue("ACCOUNT_INVOICE") returns
         * ACCOUNT_INVOICE, while "account_invoice" or null finds nothing and throws
         * IllegalArgumentException with that value as its message.
         */
        public static Type fromValue(final String value) {
            final Type constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
