/*
 * Wraps a protobuf SMS usage record in ClientProtobufToJsonAdapter, either from a built message or
 * by parsing serialized bytes. The nested Builder keeps a single protobuf builder. Each setter
 * copies its value in or, on null, clears that field. build() wraps a message holding the fields
 * set so far.
 */
package com.brametor.client.core.charging;

import com.brametor.services.api.usage.UsageModel;

import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonCreator;

public class ClientSMSUsageRecord extends ClientProtobufToJsonAdapter<UsageModel.SMSUsageRecord> {

	public ClientSMSUsageRecord(UsageModel.SMSUsageRecord message) {
		super(message);
	}
	
	/**
	 * Jackson can use this to create the record from a byte array. Malformed bytes make parseFrom
	 * throw an IOException, so nothing is built.
	 */
	@JsonCreator
	public ClientSMSUsageRecord(byte[] data) throws IOException {
		super(UsageModel.SMSUsageRecord.parseFrom(data));
	}
	

	public static class Builder {
		UsageModel.SMSUsageRecord.Builder builder = UsageModel.SMSUsageRecord.newBuilder();
		
		public ClientSMSUsageRecord build() {
			return new ClientSMSUsageRecord(builder.build());
		}

		public Builder setDeviceUsageReportAttributes(UsageModel.DeviceUsageReportAttributes attributes) {
			if(attributes!=null) {
				builder.setDeviceUsageReportAttributes(attributes);
			} else {
				builder.clearDeviceUsageReportAttributes();
			}
			return this;
		}

		public Builder setDirection(UsageModel.DirectionType direction) {
			if(direction!=null) {
				builder.setDirection(direction);
			} else {
				builder.clearDirection();
			}
			return this;
		}

		/**
		 * Null clears the count so it reads as unset, not as zero.
		 */
		public Builder setMessageCount(Integer messageCount) {
			if(messageCount!=null) {
				builder.setMessageCount(messageCount);
			} else {
				builder.clearMessageCount();
			}
			return this;
		}

		public Builder setRemoteParty(String remoteParty) {
			if(remoteParty!=null) {
				builder.setRemoteParty(remoteParty);
			} else {
				builder.clearRemoteParty();
			}
			return this;
		}

		public Builder setUsageRecordNetworkDetails(UsageModel.UsageRecordNetworkDetails usageRecordNetworkDetails) {
			if(usageRecordNetworkDetails!=null) {
				builder.setUsageRecordNetworkDetails(usageRecordNetworkDetails);
			} else {
				builder.clearUsageRecordNetworkDetails();
			}
			return this;
		}

		/**
		 * The end of the range is stored as milliseconds since the epoch, so a Date one and a half
		 * seconds after the epoch becomes 1500.
		 */
		public Builder setUtcEndRange(Date utcEndRange) {
			if(utcEndRange!=null) {
				builder.setUtcEndRange(utcEndRange.getTime());
			} else {
				builder.clearUtcEndRange();
			}
			return this;
		}

		public Builder setUtcStartRange(Date utcStartRange) {
			if(utcStartRange!=null) {
				builder.setUtcStartRange(utcStartRange.getTime());
			} else {
				builder.clearUtcStartRange();
			}
			return this;
		}

	}
}
