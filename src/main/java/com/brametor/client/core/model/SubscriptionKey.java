package com.brametor.client.core.model;

import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Uniquely identifies a subscription by its subscription id, whichever form the subscription
 * comes in: the internal Subscription, the server's ClientSubscription, a usage entry of it, or a
 * subscription information record.
 *
 * @see OfferKey
 * @see PlanKey
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public final class SubscriptionKey {

    /**
     * Jackson reads and writes this field by name.
     */
    private String id;

    /**
     * Bean constructor
     */
    public SubscriptionKey() {
    }

    public SubscriptionKey(String id) {
        this.id = id;
    }

    public SubscriptionKey(Subscription subscription) {
        this.id = subscription.getId();
    }

    public SubscriptionKey(ClientSubscription subscription) {
        this.id = subscription.getId();
    }

    /**
     * The key of the subscription the usage was counted for.
     */
    public SubscriptionKey(ClientPlanChargingPolicyUsage usage) {
        this.id = usage.getPlanSubscriptionId();
    }

    public SubscriptionKey(SubscriptionInformationRecord record) {
        this.id = record.getServicePlanSubscriptionId();
    }

    public String getId() {
        return id;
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
