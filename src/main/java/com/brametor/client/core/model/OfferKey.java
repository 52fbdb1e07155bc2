package com.brametor.client.core.model;

import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Uniquely identifies an offer as subscribed: the offer id, the subscription that holds it and
 * the billing period (the offer version) of that subscription.
 *
 * @see PlanKey
 * @see SubscriptionKey
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public final class OfferKey {

    /**
     * Jackson reads and writes these fields by name. Renaming a field changes the JSON property.
     */
    private String id;

    private SubscriptionKey subscriptionKey;

    private Integer billingPeriod;

    /**
     * Bean constructor
     */
    public OfferKey() {
    }

    /**
     * Called from the Offer constructor, once the id and the subscription are assigned. An offer
     * without a subscription gives a key without a subscription key and billing period.
     */
    public OfferKey(Offer offer) {
        this.id = offer.getId();
        Subscription subscription = offer.getSubscription();
        if (subscription != null) {
            this.subscriptionKey = new SubscriptionKey(subscription);
            this.billingPeriod = subscription.getBillingPeriod();
        }
    }

    /**
     * @param record the subscription record; its saas plan id is the offer id
     */
    public OfferKey(SubscriptionInformationRecord record) {
        this(record, record.getSaasPlanId());
    }

    /**
     * @param record the subscription record
     * @param offerId the offer id, used in place of the record's own
     */
    public OfferKey(SubscriptionInformationRecord record, String offerId) {
        this.id = offerId;
        this.subscriptionKey = new SubscriptionKey(record);
        this.billingPeriod = record.getBillingPeriod();
    }

    /**
     * @param id the offer id
     * @param subscriptionId the id of the subscription that holds the offer
     * @param billingPeriod the billing period of that subscription
     */
    public OfferKey(String id, String subscriptionId, int billingPeriod) {
        this.id = id;
        this.subscriptionKey = new SubscriptionKey(subscriptionId);
        this.billingPeriod = billingPeriod;
    }

    /**
     * @return the key of the subscription that holds the offer, or null if the offer had none
     */
    public SubscriptionKey getSubscriptionKey() {
        return subscriptionKey;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
