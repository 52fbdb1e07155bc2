/*
 * Fluent wrapper around the protobuf builder for usage record network details, whose built message
 * goes into the SMS and voice record builders' setUsageRecordNetworkDetails. Numeric ids, enum
 * types and strings all follow the same pattern: a value is copied in, null clears the field, and
 * the builder is returned for chaining. build() returns a message with whatever fields were set
 * before the call.
 */
package com.brametor.client.core.charging;

import com.brametor.services.api.usage.UsageModel;

public class UsageRecordNetworkDetailsBuilder {
	UsageModel.UsageRecordNetworkDetails.Builder builder = UsageModel.UsageRecordNetworkDetails.newBuilder();
	
	public UsageModel.UsageRecordNetworkDetails build() {
		return builder.build();
	}

	/**
	 * Integer rather than int lets callers pass null to mean unknown, which leaves the field unset
	 * in the message instead of storing 0.
	 */
	public UsageRecordNetworkDetailsBuilder setBsid(Integer bsid) {
		if(bsid!=null) {
			builder.setBsid(bsid);
		} else {
			builder.clearBsid();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setMcc(Integer mcc) {
		if(mcc!=null) {
			builder.setMcc(mcc);
		} else {
			builder.clearMcc();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setMnc(Integer mnc) {
		if(mnc!=null) {
			builder.setMnc(mnc);
		} else {
			builder.clearMnc();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setNetworkGroup(String networkGroup) {
		if(networkGroup!=null) {
			builder.setNetworkGroup(networkGroup);
		} else {
			builder.clearNetworkGroup();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setNetworkId(Integer networkId) {
		if(networkId!=null) {
			builder.setNetworkId(networkId);
		} else {
			builder.clearNetworkId();
		}
		return this;
	}

	/**
	 * A null enum clears the field, so the message reports it as absent rather than as any
	 * particular speed.
	 */
	public UsageRecordNetworkDetailsBuilder setNetworkSpeed(UsageModel.NetworkSpeedType networkSpeed) {
		if(networkSpeed!=null) {
			builder.setNetworkSpeed(networkSpeed);
		} else {
			builder.clearNetworkSpeed();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setNetworkTopology(UsageModel.NetworkTopologyType networkTopology) {
		if(networkTopology!=null) {
			builder.setNetworkTopology(networkTopology);
		} else {
			builder.clearNetworkTopology();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setNetworkType(UsageModel.NetworkType networkType) {
		if(networkType!=null) {
			builder.setNetworkType(networkType);
		} else {
			builder.clearNetworkType();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setSsid(String ssid) {
		if(ssid!=null) {
			builder.setSsid(ssid);
		} else {
			builder.clearSsid();
		}
		return this;
	}

	public UsageRecordNetworkDetailsBuilder setSystemId(Integer systemId) {
		if(systemId!=null) {
			builder.setSystemId(systemId);
		} else {
			builder.clearSystemId();
		}
		return this;
	}

}
