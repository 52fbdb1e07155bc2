/*
 * Gathers the inputs for a cart operation: customer, one or several subscription state events,
 * subscriber network id, one-time code, SaaS account id and a CartType. Nothing here requires any
 * field or makes the single and plural event fields exclusive. CartType maps its wire strings to
 * constants through a static map filled at class load.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CartRequest implements Serializable {
    private Customer customer;
    /**
     * Both a single event and a SubscriptionStateEvents holder can be set at once. Which one takes
     * effect is left to the code that reads this request.
     */
    private SubscriptionStateEvent subscriptionStateEvent;
    private SubscriptionStateEvents subscriptionStateEvents;
    private String subscriberNetworkId;
    /**
     * The one-time code is held as a plain string and sits in the serialized form like every other
     * field.
     */
    private String otp;
    private String saasAccountId;
    private CartType cartType;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    public SubscriptionStateEvent getSubscriptionStateEvent() {
        return subscriptionStateEvent;
    }

    public void setSubscriptionStateEvent(final SubscriptionStateEvent subscriptionStateEvent) {
        this.subscriptionStateEvent = subscriptionStateEvent;
    }

    public SubscriptionStateEvents getSubscriptionStateEvents() {
        return subscriptionStateEvents;
    }

    public void setSubscriptionStateEvents(final SubscriptionStateEvents subscriptionStateEvents) {
        this.subscriptionStateEvents = subscriptionStateEvents;
    }

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(final String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(final String otp) {
        this.otp = otp;
    }

    public String getSaasAccountId() {
        return saasAccountId;
    }

    public void setSaasAccountId(final String saasAccountId) {
        this.saasAccountId = saasAccountId;
    }

    public CartType getCartType() {
        return cartType;
    }

    public void setCartType(final CartType cartType) {
        this.cartType = cartType;
    }

    /**
     * Each constant's wire value equals its name, so toString() returns the same text as name().
     */
    public enum CartType {
        ACCOUNT_REGISTRATION("ACCOUNT_REGISTRATION"),
        STANDARD("STANDARD"),
        SUBSCRIBER_JOIN("SUBSCRIBER_JOIN"),
        RESUME_ACCOUNT("RESUME_ACCOUNT"),
        RESUME_SUBSCRIBER("RESUME_SUBSCRIBER"),
        RESUME_SUBSCRIPTION("RESUME_SUBSCRIPTION");

        /**
         * Filled once in the static block after all six constants are built, and only read
         * afterwards.
         */
        private final static Map<String, CartType> CONSTANTS = new HashMap<String, CartType>();

        static {
            for (final CartType c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        CartType(final String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * The lookup is exact: "STANDARD" returns STANDARD, but "standard", an unknown string or
         * null throws IllegalArgumentException carrying that value.
         */
        public static CartType fromValue(final String value) {
            final CartType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
