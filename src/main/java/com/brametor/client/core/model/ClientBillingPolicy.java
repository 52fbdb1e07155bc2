/*
 * Immutable value describing a billing policy: whether it recurs, how many cycles are mandatory,
 * and the cycle length and unit. Instances come only from Builder, whose fields the private
 * constructor copies, and toBuilder goes the other way so a copy can be changed and rebuilt
 * without touching the original. Equality and hashing compare all four fields by reflection.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientBillingPeriod;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The class represents a Billing Policy
 */
public final class ClientBillingPolicy {

	private final boolean isRecurring;
	private final Integer numMandatoryCycles;
	private final Integer billingPeriodCycleLength;
	private final ClientBillingPeriod billingPeriodCycleUnits;

	public boolean isRecurring() {
		return isRecurring;
	}

	public Integer getNumMandatoryCycles() {
		return numMandatoryCycles;
	}

	public Integer getBillingPeriodCycleLength() {
		return billingPeriodCycleLength;
	}

	public ClientBillingPeriod getBillingPeriodCycleUnits() {
		return billingPeriodCycleUnits;
	}

	@Override
	public boolean equals(Object obj) {
		// The false argument leaves out transient fields; since none are transient here, two
		// policies are equal exactly when all four values match, nulls included.
		return EqualsBuilder.reflectionEquals(this, obj, false);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	public Builder toBuilder() {
		return new Builder(this);
	}

	private ClientBillingPolicy(Builder builder) {
		this.isRecurring = builder.isRecurring;
		this.numMandatoryCycles = builder.numMandatoryCycles;
		this.billingPeriodCycleLength = builder.billingPeriodCycleLength;
		this.billingPeriodCycleUnits = builder.billingPeriodCycleUnits;
	}

	public static class Builder {

		/**
		 * Defaults to non-recurring, and the Integer and unit fields stay null unless set, because
		 * build does no checking.
		 */
		private boolean isRecurring = false;
		private Integer numMandatoryCycles;
		private Integer billingPeriodCycleLength;
		private ClientBillingPeriod billingPeriodCycleUnits;

		public Builder() {
		}

		/**
		 * Copies every field, so new Builder(p).build() equals p.
		 */
		public Builder(ClientBillingPolicy clientBillingPolicy) {
			this.isRecurring = clientBillingPolicy.isRecurring;
			this.numMandatoryCycles = clientBillingPolicy.numMandatoryCycles;
			this.billingPeriodCycleLength = clientBillingPolicy.billingPeriodCycleLength;
			this.billingPeriodCycleUnits = clientBillingPolicy.billingPeriodCycleUnits;
		}

		public Builder setRecurring(boolean isRecurring) {
			this.isRecurring = isRecurring;
			return this;
		}

		public Builder setNumMandatoryCycles(Integer numMandatoryCycles) {
			this.numMandatoryCycles = numMandatoryCycles;
			return this;
		}

		public Builder setBillingPeriodCycleLength(Integer billingPeriodCycleLength) {
			this.billingPeriodCycleLength = billingPeriodCycleLength;
			return this;
		}

		public Builder setBillingPeriodCycleUnits(ClientBillingPeriod billingPeriodCycleUnits) {
			this.billingPeriodCycleUnits = billingPeriodCycleUnits;
			return this;
		}

		public ClientBillingPolicy build() {
			return new ClientBillingPolicy(this);
		}

	}
}
