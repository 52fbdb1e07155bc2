package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The {@link ReportingPolicy} class is a collection of rules for when
 * usage should be reported to the control plane.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class ReportingPolicy {
    /** The threshold in bytes at which usage events must be reported to the control plane */
    private final Integer reportingPeriodInBytes;

    /** The number of seconds between the periodic reports */
    private final Integer reportingPeriodInSeconds;

    /** The number of messages between the periodic reports */
    private final Integer reportingPeriodInMessages;

    /**
     * Private constructor to force creation via {@link Builder#build()}.
     *
     * @param builder
     *            The {@link Builder} object.
     */
    private ReportingPolicy(Builder builder) {
        // Each period is a boxed Integer in which null means unset. NON_EMPTY on the class leaves
        // null periods out of the JSON.
        this.reportingPeriodInBytes = builder.reportingPeriodInBytes;

        // The seconds and messages periods are stored independently of the byte threshold, so any
        // combination of the three may be set.
        this.reportingPeriodInSeconds = builder.reportingPeriodInSeconds;

        this.reportingPeriodInMessages = builder.reportingPeriodInMessages;
    }

    /**
     * Returns the threshold in bytes at which usage must be reported to the
     * control plane.
     *
     * @return the reporting period in bytes
     */
    public Integer getReportingPeriodInBytes() {
        // This may return null, and unboxing the result into an int then throws a
        // NullPointerException.
        return reportingPeriodInBytes;
    }

    /**
     * Returns the number of seconds between the periodic reports of usage
     * to the control plane.
     *
     * @return the reporting period
     */
    public Integer getReportingPeriodInSeconds() {
        return reportingPeriodInSeconds;
    }

    /**
     * Returns the number of messages between the periodic reports of usage
     * to the control plane.
     *
     * @return the reporting period
     */
    public Integer getReportingPeriodInMessages() {
        return reportingPeriodInMessages;
    }

    @Override
    public boolean equals(final Object obj) {
        // All three periods are compared, with two nulls treated as equal, so policies that leave
        // the same periods unset compare equal.
        return EqualsBuilder.reflectionEquals(this,
                                              obj,
                                              false);
    }

    @Override
    public int hashCode() {
        // The hash covers the same three fields as equals.
        return HashCodeBuilder.reflectionHashCode(this,
                                                  false);
    }

    /**
     * The {@link Builder} class allows an incremental construction of a
     * {@link ReportingPolicy} object.
     */
    public static class Builder {
        /** The threshold in bytes at which usage events must be reported to the control plane */
        private Integer reportingPeriodInBytes;

        /** The number of seconds between the periodic reports */
        private Integer reportingPeriodInSeconds;

        /** The number of messages between the periodic reports */
        private Integer reportingPeriodInMessages;

        /**
         * Assigns the reporting period in bytes in the {@link ReportingPolicy} rule
         * being built by this {@link Builder}.
         * @param reportingPeriodInBytes
         * @return this {@link Builder}
         */
        public Builder setReportingPeriodInBytes(Integer reportingPeriodInBytes) {
            // There is no range check: zero, negative and null values are all stored as given.
            this.reportingPeriodInBytes = reportingPeriodInBytes;

            return this;
        }

        /**
         * Assigns the reporting period in seconds in the {@link ReportingPolicy} rule
         * being built by this {@link Builder}.
         * @param reportingPeriodInSeconds
         * @return this {@link Builder}
         */
        public Builder setReportingPeriodInSeconds(Integer reportingPeriodInSeconds) {
            this.reportingPeriodInSeconds = reportingPeriodInSeconds;

            return this;
        }

        /**
         * Assigns the reporting period in messages in the {@link ReportingPolicy} rule
         * being built by this {@link Builder}.
         * @param reportingPeriodInMessages
         * @return this {@link Builder}
         */
        public Builder setReportingPeriodInMessages(Integer reportingPeriodInMessages) {
            this.reportingPeriodInMessages = reportingPeriodInMessages;

            return this;
        }

        /**
         * Builds the {@link ReportingPolicy} represented by this object.
         *
         * @return the reporting policy
         */
        public ReportingPolicy build() {
            // Unset periods stay null. The builder can be reused, and each build copies the
            // current values.
            return new ReportingPolicy(this);
        }
    }
}
