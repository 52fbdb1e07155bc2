package com.brametor.client.core.model;

import com.brametor.client.core.op.model.PlanInformationRecord;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * The {@link PlanKey} class represents a unique service plan
 * identifier.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public final class PlanKey {
    /** The plan identifier */
    private String id;

    /** The offer key */
    private OfferKey offerKey;

    /** Instantiates a new instance */
    public PlanKey() {
    }

    /**
     * Instantiates a new instance
     *
     * @param info
     */
    public PlanKey(PlanInformationRecord info) {
        // Both values are read from the record, so a null record throws a NullPointerException.
        id = info.getServicePlanId();
        offerKey = new OfferKey(info.getSubscriptionInformationRecord());
    }

    /**
     * Instantiates a new instance
     *
     * @param plan
     */
    public PlanKey(Plan plan) {
        // For a plan built with Builder.build() the offer is null and offerKey stays null, so this
        // key only equals other keys that also lack an offer key.
        id = plan.getId();
        if (plan.getOffer() != null) {
            offerKey = new OfferKey(plan.getOffer());
        }
    }

    /**
     * Instantiates a new instance.
     *
     * @param id
     *            The plan identifier
     * @param offerId
     *            The offer identifier
     * @param offerName
     *            The offer name
     * @param offerVersion
     *            The offer version
     */
    public PlanKey(final String id,
                   final String offerId,
                   final String offerName,
                   final int offerVersion) {
        this.id = id;
        offerKey = new OfferKey(offerId,
                                offerName,
                                offerVersion);
    }

    /**
     * Instantiates a new instance.
     *
     * @param info
     *            The plan information record
     * @param offerId
     *            The offer identifier
     */
    public PlanKey(final PlanInformationRecord info,
                   final String offerId) {
        id = info.getServicePlanId();
        offerKey = new OfferKey(info.getSubscriptionInformationRecord(),
                                offerId);
    }

    public SubscriptionKey getSubscriptionKey() {
        // This returns null when no offer key was set, either by the no-argument constructor or by
        // a plan without an offer.
        return offerKey != null ? offerKey.getSubscriptionKey() : null;
    }

    /**
     * Returns true if this key matches the key built from the plan.
     *
     * @param plan
     *            The plan
     * @return true if this key matches the plan
     */
    public boolean matches(final Plan plan) {
        // The key is built through the Plan constructor, so a plan with no offer matches only a
        // key that also has no offer key.
        PlanKey other = new PlanKey(plan);

        return equals(other);
    }

    /**
     * Returns true if this object is equivalent to another object based on
     * equality of the plan identifier and offer key.
     *
     * @param obj
     *            The other object
     * @return true if this key is equivalent to another object
     */
    @Override
    public boolean equals(final Object obj) {
        // Every non-transient field, here id and offerKey, is compared with its own equals. The
        // false flag leaves transient fields out.
        return EqualsBuilder.reflectionEquals(this,
                                              obj,
                                              false);
    }

    @Override
    public int hashCode() {
        // The hash covers the same fields as equals under the same transient rule, so equal keys
        // hash alike.
        return HashCodeBuilder.reflectionHashCode(this,
                                                  false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
