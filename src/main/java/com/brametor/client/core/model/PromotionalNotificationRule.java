package com.brametor.client.core.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The {@link PromotionalNotificationRule} class associates a CRON firing
 * schedule with a {@link Notification}. The rule cannot be modified after
 * construction.
 */
public final class PromotionalNotificationRule {
    /** The identifier. */
    private final long id;

    /**
     * The CRON firing schedule.
     *
     * The format of the string is specified as a space-delimited representation
     * having one of the following forms:
     * <ul>
     * <li>A literal value.</li>
     * <li>A list of values separated by ','.</li>
     * <li>A range of values separated by '-'; e.g., 0-59.</li>
     * <li>An increment of values separated by '/'; e.g., 0/5 means relative to
     * 0 with an increment of 5.</li>
     * <li>'*' (all values).</li>
     * <li>'?' (none specified).</li>
     * </ul>
     * <p>
     * For example, 0 0 12 * * ? means to fire every day at 12:00 noon.
     * <p>
     * The syntax of the string is as follows (with optional elements as
     * specified):
     * <p>
     * second minute hour dayOfMonth month dayOfWeek <optional>year
     */
    private final String fireDate;

    /** The start date. */
    private final Date startDate;

    /** The termination date. */
    private final Date terminationDate;

    /** The notification to fire. */
    private final Notification notification;

    /**
     * Private constructor to force creation via {@link Builder#build()}.
     *
     * @param builder
     *            The {@link Builder} object.
     */
    private PromotionalNotificationRule(Builder builder) {
        // The dates and the notification are stored by reference, not copied. A Date changed by
        // the caller after build changes this rule too, even though the fields are final.
        this.id = builder.id;

        // The CRON string is stored without parsing, so a malformed or null schedule is accepted
        // here. For example, 0 0/5 * * * ? fires at second 0 of every fifth minute, starting at
        // minute 0 of each hour.
        this.fireDate = builder.fireDate;
        this.startDate = builder.startDate;
        this.terminationDate = builder.terminationDate;
        this.notification = builder.notification;
    }

    /**
     * Returns the identifier of the rule.
     *
     * @return the identifier
     */
    public long getId() {
        return id;
    }

    /**
     * Returns the CRON firing schedule associated with the rule.
     *
     * @return the firing schedule
     */
    public String getFireDate() {
        return fireDate;
    }

    /**
     * Returns the start date of the rule.
     *
     * @return the start date
     */
    public Date getStartDate() {
        // This is null when no start date was set on the builder.
        return startDate;
    }

    /**
     * Returns the termination date of the rule.
     *
     * @return the termination date
     */
    public Date getTerminationDate() {
        // Nothing here requires this to fall after the start date, and it may be null.
        return terminationDate;
    }

    /**
     * Returns the {@link Notification} associated with the rule.
     *
     * @return the notification
     */
    public Notification getNotification() {
        return notification;
    }

    @Override
    public boolean equals(final Object obj) {
        // The id, schedule, both dates and the notification are compared with their own equals, so
        // two rules that share an id but have different schedules are not equal.
        return EqualsBuilder.reflectionEquals(this,
                                              obj,
                                              false);
    }

    @Override
    public int hashCode() {
        // The hash covers the same fields as equals.
        return HashCodeBuilder.reflectionHashCode(this,
                                                  false);
    }

    @Override
    public String toString() {
        // The output embeds the notification's own toString and prints null for any unset value.
        return "PromotionalNotificationRule[id="
            + id
            + ", start="
            + startDate
            + ", stop="
            + terminationDate
            + ", when="
            + fireDate
            + ", notification="
            + notification
            + "]";
    }

    /**
     * The {@link Builder} class allows an incremental construction of a
     * {@link PromotionalNotificationRule} object.
     */
    public static class Builder {
        /** The identifier. */
        private final long id;

        /**
         * The CRON firing schedule.
         */
        private String fireDate;

        /** The start date. */
        private Date startDate;

        /** The termination date. */
        private Date terminationDate;

        /** The notification to fire. */
        private Notification notification;

        /**
         * Instantiates a new promotional notification rule builder.
         *
         * @param id
         *            The identifier
         */
        public Builder(long id) {
            // The identifier is fixed for every rule built by this builder.
            this.id = id;
        }

        /**
         * Assigns the CRON fire date in the {@link PromotionalNotificationRule
         * } being built by this {@link Builder}.
         *
         * @param fireDate
         *            The new fire date; no check is made for null values
         * @return this {@link Builder}
         */
        public Builder setFireDate(String fireDate) {
            this.fireDate = fireDate;

            return this;
        }

        /**
         * Assigns the start date in the
         * {@link PromotionalNotificationRule} being built by this
         * {@link Builder}.
         *
         * @param startDate
         *            The new start date
         * @return this {@link Builder}
         */
        public Builder setStartDate(Date startDate) {
            // Neither this setter nor setTerminationDate checks the other, so the rule keeps
            // whatever pair is set.
            this.startDate = startDate;

            return this;
        }

        /**
         * Assigns the termination date in the
         * {@link PromotionalNotificationRule} being built by this
         * {@link Builder}.
         *
         * @param terminationDate
         *            The new termination date
         * @return this {@link Builder}
         */
        public Builder setTerminationDate(Date terminationDate) {
            this.terminationDate = terminationDate;

            return this;
        }

        /**
         * Assigns the notification to fire in the
         * {@link PromotionalNotificationRule} being built by this
         * {@link Builder}.
         *
         * @param notification
         *            The new notification
         * @return this {@link Builder}
         */
        public Builder setNotification(Notification notification) {
            this.notification = notification;

            return this;
        }

        /**
         * Builds the {@link PromotionalNotificationRule} represented by this
         * object.
         *
         * @return the rule
         */
        public PromotionalNotificationRule build() {
            // Each build copies the builder's current values, so later setter calls affect only
            // rules built afterwards. The Date and notification objects themselves are shared.
            return new PromotionalNotificationRule(this);
        }
    }
}
