package com.brametor.client.core.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Represents a service plan subscription.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class Subscription {

    /**
     * Jackson reads these fields directly, whatever getters exist. Null or empty values are left
     * out of the JSON.
     */
    private final String id;
    private final Integer billingPeriod;
    private final Date billingPeriodStart;
    private final Date billingPeriodEnd;
    private final boolean suspended;
    private final boolean renewNextCycle;

    /**
     * Not final because build() assigns it after the constructor runs. Volatile so other threads
     * see that late write.
     */
    private volatile Offer offer;

    /**
     * Copies everything from the builder except the offer, which build() attaches afterwards.
     */
    private Subscription(Builder builder) {
        this.id = builder.id;
        this.billingPeriod = builder.billingPeriod;
        this.billingPeriodStart = builder.billingPeriodStart;
        this.billingPeriodEnd = builder.billingPeriodEnd;
        this.suspended = builder.suspended;
        this.renewNextCycle = builder.renewNextCycle;
    }

    /**
     * @return the provider-assigned unique id of this subscription.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Returns the billing period.
     *
     * @return the billing period
     */
    public Integer getBillingPeriod() {
        return billingPeriod;
    }

    /**
     * @return the start of the billing period
     */
    public Date getBillingPeriodStart() {
        return billingPeriodStart;
    }

    /**
     * @return the end of the billing period
     */
    public Date getBillingPeriodEnd() {
        return billingPeriodEnd;
    }

        /**
     * Indicates if subscription has been suspended
     *
     * @return whether the subscription is suspended
     */
    public boolean isSuspended() {
        return suspended;
    }

    /**
     * Indicates if subscription should be automatically renewed at term end
     *
     * @return whether the subscription is auto renew
     */
    public boolean isRenewNextCycle() {
        return renewNextCycle;
    }


    /**
     * @return the offer
     */
    public Offer getOffer() {
        return offer;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every non-transient field, including offer. Two subscriptions are equal only if
        // their offers are equal too. Keep this in step with hashCode.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, offer included.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        // Prints only the id, the billing period and the offer's name, sku and id. Dates and flags
        // are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("Subscription[");
        sb.append("id=" + id + ", ");
        sb.append("billingPeriod=" + billingPeriod + ", ");
        sb.append("offer=Offer[name=" + offer.getName() + ", ");
        sb.append("sku=" + offer.getSku() + ", ");
        sb.append("id=" + offer.getId() + "]");
        sb.append("]");
        return sb.toString();
    }

    /**
     * id and offerBuilder are required. The billing fields stay null and the flags stay false
     * unless set.
     */
    public static class Builder {
        private final String id;
        private Offer.Builder offerBuilder;
        private Integer billingPeriod;
        private Date billingPeriodStart;
        private Date billingPeriodEnd;
        private boolean suspended = false;
        private boolean renewNextCycle = false;

        /**
         * To create a Subscription, the provider-assigned subscription identifier and the offer pricing must
         * be given.
         *
         * @param id
         *            - The store-assigned subscription id
         * @param offerBuilder
         *            - The offer pricing
         */
        public Builder(String id, Offer.Builder offerBuilder) {
            this.id = id;
            this.offerBuilder = offerBuilder;
        }

        /**
         * The constructor taking subscriber id as long type is no longer to be used and is provided for backward compatibility.
         *
         * @deprecated
         * @param id
         * @param offerBuilder
         */
        @Deprecated
        public Builder(long id, Offer.Builder offerBuilder) {
            // The numeric id becomes its decimal text, so 42L becomes "42".
            this(Long.valueOf(id).toString(), offerBuilder);
        }

        public Builder setBillingPeriod(Integer billingPeriod) {
            this.billingPeriod = billingPeriod;
            return this;
        }

        public Builder setBillingPeriodStart(Date billingPeriodStart) {
            this.billingPeriodStart = billingPeriodStart;
            return this;
        }

        public Builder setBillingPeriodEnd(Date billingPeriodEnd) {
            this.billingPeriodEnd = billingPeriodEnd;
            return this;
        }

        public Builder setSuspended(boolean suspended) {
            this.suspended = suspended;
            return this;
        }

        /**
         * Set whether the subscription should automatically renew for the next term
         */
        public void setRenewNextCycle(boolean enabled) {
            // Unlike the other setters this returns void, so it cannot be chained.
            this.renewNextCycle = enabled;
        }

        /**
         * Generates the subscription instance from the provided data
         *
         * @return - the generated subscription instance
         */
        public Subscription build() {
            // The subscription must exist before the offer is built, because the offer builder is
            // handed this instance.
            Subscription subscription = new Subscription(this);
            subscription.offer = offerBuilder.build(subscription);
            return subscription;
        }
    }

}
