/*
 * Fluent wrapper around the protobuf builder for device usage report attributes, whose result is
 * passed to the record builders' setDeviceUsageReportAttributes. Each setter writes its value or,
 * on null, clears the field so it is left unset. Every setter returns this for chaining, and
 * build() returns the message with the fields set so far.
 */
package com.brametor.client.core.charging;

import com.brametor.services.api.usage.UsageModel;

public class DeviceUsageReportAttributesBuilder {
	UsageModel.DeviceUsageReportAttributes.Builder builder = UsageModel.DeviceUsageReportAttributes.newBuilder();
	
	public UsageModel.DeviceUsageReportAttributes build() {
		return builder.build();
	}

	/**
	 * The Integer is unboxed to int only after the null check, so null clears the field instead of
	 * failing.
	 */
	public DeviceUsageReportAttributesBuilder setBillingCycleId(Integer billingCycleId) {
		if(billingCycleId!=null) {
			builder.setBillingCycleId(billingCycleId);
		} else {
			builder.clearBillingCycleId();
		}
		return this;
	}

	public DeviceUsageReportAttributesBuilder setChargingPolicyId(String chargingPolicyId) {
		if(chargingPolicyId!=null) {
			builder.setChargingPolicyId(chargingPolicyId);
		} else {
			builder.clearChargingPolicyId();
		}
		return this;
	}

	public DeviceUsageReportAttributesBuilder setControlPolicyId(String controlPolicyId) {
		if(controlPolicyId!=null) {
			builder.setControlPolicyId(controlPolicyId);
		} else {
			builder.clearControlPolicyId();
		}
		return this;
	}

	public DeviceUsageReportAttributesBuilder setFilterId(String filterId) {
		if(filterId!=null) {
			builder.setFilterId(filterId);
		} else {
			builder.clearFilterId();
		}
		return this;
	}

	public DeviceUsageReportAttributesBuilder setPlanSku(String planSku) {
		if(planSku!=null) {
			builder.setPlanSku(planSku);
		} else {
			builder.clearPlanSku();
		}
		return this;
	}

	public DeviceUsageReportAttributesBuilder setSubscriptionId(String subscriptionId) {
		if(subscriptionId!=null) {
			builder.setSubscriptionId(subscriptionId);
		} else {
			builder.clearSubscriptionId();
		}
		return this;
	}

}
