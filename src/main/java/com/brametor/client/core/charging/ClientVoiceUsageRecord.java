/*
 * Wraps a protobuf voice usage record in ClientProtobufToJsonAdapter, from a built message or from
 * serialized bytes. The nested Builder keeps one protobuf builder. Each setter either copies a
 * value in or, for null, clears that field, and build() wraps a message holding the fields set so
 * far. The call start time is kept as epoch milliseconds taken from a Date.
 */
package com.brametor.client.core.charging;

import com.brametor.services.api.usage.UsageModel;

import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonCreator;

public class ClientVoiceUsageRecord extends ClientProtobufToJsonAdapter<UsageModel.VoiceUsageRecord> {

	public ClientVoiceUsageRecord(UsageModel.VoiceUsageRecord message) {
		super(message);
	}
	
	/**
	 * Jackson can use this to create the record from a byte array. Malformed bytes make parseFrom
	 * throw an IOException, and no object is created.
	 */
	@JsonCreator
	public ClientVoiceUsageRecord(byte[] data) throws IOException {
		super(UsageModel.VoiceUsageRecord.parseFrom(data));
	}
	

	public static class Builder {
		UsageModel.VoiceUsageRecord.Builder builder = UsageModel.VoiceUsageRecord.newBuilder();
		
		public ClientVoiceUsageRecord build() {
			return new ClientVoiceUsageRecord(builder.build());
		}

		public Builder setCalledParty(String calledParty) {
			if(calledParty!=null) {
				builder.setCalledParty(calledParty);
			} else {
				builder.clearCalledParty();
			}
			return this;
		}

		public Builder setCallingParty(String callingParty) {
			if(callingParty!=null) {
				builder.setCallingParty(callingParty);
			} else {
				builder.clearCallingParty();
			}
			return this;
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
		 * Null clears the amount, leaving it unset rather than zero. Otherwise the Integer is
		 * unboxed to int.
		 */
		public Builder setUsageAmount(Integer usageAmount) {
			if(usageAmount!=null) {
				builder.setUsageAmount(usageAmount);
			} else {
				builder.clearUsageAmount();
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
		 * getTime gives milliseconds since the epoch, so a Date two seconds after it becomes 2000.
		 * Null clears the field instead of writing 0.
		 */
		public Builder setUtcCallStartTime(Date utcCallStartTime) {
			if(utcCallStartTime!=null) {
				builder.setUtcCallStartTime(utcCallStartTime.getTime());
			} else {
				builder.clearUtcCallStartTime();
			}
			return this;
		}
	}
}
