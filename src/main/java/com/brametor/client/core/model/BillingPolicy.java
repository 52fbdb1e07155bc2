package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientPlanBillingPeriodCycleUnitType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Immutable class that describes the policy for billing accounts associated with
 * this type of policy.
 *
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public final class BillingPolicy {

    /**
     * Field visibility is ANY and getters are disabled, so Jackson reads and writes these fields
     * by name. Renaming a field changes the JSON property.
     */
    private final boolean isRecurring;
    private final Integer numMandatoryCycles;
    private final Integer billingPeriodCycleLength;
    private final ClientPlanBillingPeriodCycleUnitType billingPeriodCycleUnits;

    /**
     * Constructs an instance using the data from the specified builder.
     */
    private BillingPolicy(Builder builder) {
        // The values are copied out, so changing or reusing the builder afterward does not affect
        // this instance.
        isRecurring = builder.isRecurring;
        numMandatoryCycles = builder.numMandatoryCycles;
        billingPeriodCycleLength = builder.billingPeriodCycleLength;
        billingPeriodCycleUnits = builder.billingPeriodCycleUnits;
    }

    /**
     * The property returns true if this is a recurring policy, meaning that it is
     * renewed automatically until it is explicitly cancelled.  In this case,
     * the properties #getNumMandatoryCycles() may be null.
     * If this method returns false, then the associated policy stops renewing
     * automatically once the endpoint has used the policy for the number of cycles
     * indicated by the property #getNumMandatoryCycles().
     *
     * @return true if this is a recuring policy
     */
    public boolean isRecurring() {
        return isRecurring;
    }

    /**
     * The number of policy cycles that will be charged for the associating policy.
     * If the policy is recurring, then the provided value may be null.
     *
     * @return the number of policy cycles that will be charges
     */
    public Integer getNumMandatoryCycles() {
        return numMandatoryCycles;
    }

    /**
     * @return the length of the policy cycle in the units described by the result
     * to #getBillingPeriodCycleUnits().  For example, if this method returns 2 and
     * #getBillingPeriodCycleUnits() returns ClientPlanBillingPeriodCycleUnitType.WEEK,
     * then each cycle length should be interpreted as 2 weeks.
     */
    public Integer getBillingPeriodCycleLength() {
        return billingPeriodCycleLength;
    }

    /**
     * @return the units to which the value of #getBillingPeriodCycleLength() applies
     */
    public ClientPlanBillingPeriodCycleUnitType getBillingPeriodCycleUnits() {
        return billingPeriodCycleUnits;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every non-transient field. Two policies with the same four values are equal. A
        // newly added field joins equality automatically.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping the two consistent.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    /**
     * Builds new BillingPolicy obejcts
     */
    public static class Builder {

        /**
         * Unless set, a built policy is non-recurring and its three other properties are null.
         */
        private boolean isRecurring = false;
        private Integer numMandatoryCycles;
        private Integer billingPeriodCycleLength;
        private ClientPlanBillingPeriodCycleUnitType billingPeriodCycleUnits;

        /**
         * Initializes a new instance of this class.
         */
        public Builder() {
        }

        /**
         * Sets the property #isRecurring()
         */
        public Builder setRecurring(boolean isRecurring) {
            this.isRecurring = isRecurring;
            return this;
        }

        /**
         * Sets the property #getNumMandatoryCycles()
         */
        public Builder setNumMandatoryCycles(Integer numMandatoryCycles) {
            this.numMandatoryCycles = numMandatoryCycles;
            return this;
        }

        /**
         * Sets the property #getBillingPeriodCycleLength()
         */
        public Builder setBillingPeriodCycleLength(Integer cycleLength) {
            billingPeriodCycleLength = cycleLength;
            return this;
        }

        /**
         * Sets the property #getBillingPeriodCycleUnits()
         */
        public Builder setBillingPeriodCycleUnits(ClientPlanBillingPeriodCycleUnitType cycleUnits) {
            billingPeriodCycleUnits = cycleUnits;
            return this;
        }

        /**
         * Constructs a new BillingPolicy object.
         */
        public BillingPolicy build() {
            // Nothing is validated here. Null cycle counts, lengths or units pass through even
            // when isRecurring is false.
            return new BillingPolicy(this);
        }
    }
}
