/*
 * Wraps a protobuf usage report envelope for the JSON adapter, made either from a parsed message
 * or from raw bytes, which Jackson can also supply.
 */
package com.brametor.client.core.charging;

import com.brametor.services.api.usage.UsageModel;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonCreator;

public class ClientUsageReportingMessage extends ClientProtobufToJsonAdapter<UsageModel.UsageReportEnvelope> {
	
	public ClientUsageReportingMessage(UsageModel.UsageReportEnvelope message) {
		super(message);
	}
	
	@JsonCreator
	public ClientUsageReportingMessage(byte[] data) throws IOException {
		super(UsageModel.UsageReportEnvelope.parseFrom(data));
	}
}
