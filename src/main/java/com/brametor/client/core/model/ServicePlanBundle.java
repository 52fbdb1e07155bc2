package com.brametor.client.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Immutable object of the plans that can be used.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class ServicePlanBundle {

    /**
     * List of {@link Subscription} objects.
     */
    private final List<Subscription> subscriptions;

    /**
     * Notification that is triggered whenever the client determines that there
     * is no data plan that makes its data connections capable.
     */
    private final Notification noCapableDataPlanNotification;

    /**
     * Notification that is triggered whenever the client determines that there
     * is no voice plan that makes its voice connections capable.
     */
    private final Notification noCapableVoicePlanNotification;

    /**
     * Notification that is triggered whenever the client determines that there
     * is no messaging plan that makes its messaging connections capable.
     */
    private final Notification noCapableMessagingPlanNotification;

    /**
     * Sorts a copy, so the builder's list keeps insertion order, and later addSubscription calls
     * do not affect this bundle.
     */
    private ServicePlanBundle(final Builder builder) {
        final List<Subscription> subs = new ArrayList<Subscription>(builder.subscriptions);
        // Collections.sort is stable. Subscriptions the comparator ranks equal keep the order in
        // which they were added.
        Collections.sort(subs, new SubscriptionExpirationComparator());
        subscriptions = Collections.unmodifiableList(subs);

        // Each notification is built here from whatever state its builder holds. An unset builder
        // leaves the getter returning null.
        if (builder.noCapableDataPlanNotificationBuilder != null) {
            noCapableDataPlanNotification = builder.noCapableDataPlanNotificationBuilder.build();
        } else {
            noCapableDataPlanNotification = null;
        }

        if (builder.noCapableVoicePlanNotificationBuilder != null) {
            noCapableVoicePlanNotification = builder.noCapableVoicePlanNotificationBuilder.build();
        } else {
            noCapableVoicePlanNotification = null;
        }

        if (builder.noCapableMessagingPlanNotificationBuilder != null) {
            noCapableMessagingPlanNotification = builder.noCapableMessagingPlanNotificationBuilder.build();
        } else {
            noCapableMessagingPlanNotification = null;
        }
    }

    /**
     * Returns the {@link Subscription} objects sorted with {@link SubscriptionExpirationComparator}.
     */
    public List<Subscription> getSubscriptions() {
        // The list is unmodifiable, so add or remove throws UnsupportedOperationException.
        return subscriptions;
    }

    public Notification getNoCapableDataPlanNotification() {
        return noCapableDataPlanNotification;
    }

    public Notification getNoCapableVoicePlanNotification() {
        return noCapableVoicePlanNotification;
    }

    public Notification getNoCapableMessagingPlanNotification() {
        return noCapableMessagingPlanNotification;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the sorted list. Add order matters only among subscriptions the comparator
        // ranks equal.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        // Lists only the subscriptions. The three notifications are not shown.
        return "ServicePlanBundle[" + "subscriptions=" + subscriptions + "]";
    }

    /**
     * Builder used to create {@link ServicePlanBundle} objects.
     */
    public static class Builder {
        private List<Subscription> subscriptions = new ArrayList<Subscription>();
        private Notification.Builder noCapableDataPlanNotificationBuilder;
        private Notification.Builder noCapableVoicePlanNotificationBuilder;
        private Notification.Builder noCapableMessagingPlanNotificationBuilder;

        /**
         * Add a {@link Subscription} object to the builder.
         * 
         * @return builder instance
         */
        public Builder addSubscription(final Subscription subscription) {
            subscriptions.add(subscription);
            return this;
        }

        /**
         * Set the notification to be triggered where there is no capable data plan.
         */
        public Builder setNoCapableDataPlanNotification(
                final Notification.Builder noCapableDataPlanNotificationBuilder) {
            // Stores the builder itself, not a built notification. Changes made to that builder
            // before build() are reflected in the result.
            this.noCapableDataPlanNotificationBuilder = noCapableDataPlanNotificationBuilder;
            return this;
        }

        /**
         * Set the notification to be triggered where there is no capable voice plan.
         */
        public Builder setNoCapableVoicePlanNotification(
                final Notification.Builder noCapableVoicePlanNotificationBuilder) {
            this.noCapableVoicePlanNotificationBuilder = noCapableVoicePlanNotificationBuilder;
            return this;
        }

        /**
         * Set the notification to be triggered where there is no capable messaging plan.
         */
        public Builder setNoCapableMessagingPlanNotification(
                final Notification.Builder noCapableMessagingPlanNotificationBuilder) {
            this.noCapableMessagingPlanNotificationBuilder = noCapableMessagingPlanNotificationBuilder;
            return this;
        }

        /**
         * @return immutable {@link ServicePlanBundle} object
         */
        public ServicePlanBundle build() {
            // Each call re-sorts the current subscriptions and rebuilds the notifications from
            // their builders.
            return new ServicePlanBundle(this);
        }
    }
}
