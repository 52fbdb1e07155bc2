/*
 * Wraps a protobuf DataUsageRecord so Jackson writes it as the message's serialized bytes and
 * rebuilds it from those bytes. Construction goes through the builder, where each setter sets a
 * field when given a value and clears it when given null, so optional values can be passed
 * straight through.
 */
package com.brametor.client.core.charging;

import com.brametor.services.api.usage.UsageModel;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonCreator;

public class ClientDataUsageRecord
  extends ClientProtobufToJsonAdapter<UsageModel.DataUsageRecord>
{
  /**
   * Jackson uses this constructor to rebuild the record from the byte array that
   * getSerializedMessage emits; bytes that protobuf cannot parse fail here with an IOException.
   */
  @JsonCreator
  public ClientDataUsageRecord(byte[] serializedMessage)
    throws IOException
  {
    super(UsageModel.DataUsageRecord.parseFrom(serializedMessage));
  }

  public ClientDataUsageRecord(UsageModel.DataUsageRecord wrappedMessage)
  {
    super(wrappedMessage);
  }

  /**
   * Wraps the generated protobuf builder; setters return this for chaining, and fields that are
   * never set keep their protobuf defaults.
   */
  public static class Builder
  {
    UsageModel.DataUsageRecord.Builder builder;

    public Builder()
    {
      builder = UsageModel.DataUsageRecord.newBuilder();
    }

    /**
     * Each call builds a fresh message from the current builder state, so one builder can produce
     * several records.
     */
    public ClientDataUsageRecord build()
    {
      return new ClientDataUsageRecord(builder.build());
    }

    public Builder setApn(String apn) {
      if (apn != null) {
        builder.setApn(apn);
      } else {
        builder.clearApn();
      }

      return this;
    }

    public Builder setApplication(String application) {
      if (application != null) {
        builder.setApplication(application);
      } else {
        builder.clearApplication();
      }

      return this;
    }

    public Builder setAssociative(UsageModel.AssociativeType associative) {
      if (associative != null) {
        builder.setAssociative(associative);
      } else {
        builder.clearAssociative();
      }

      return this;
    }

    public Builder setDeviceUsageReportAttributes(UsageModel.DeviceUsageReportAttributes attributes) {
      if (attributes != null) {
        builder.setDeviceUsageReportAttributes(attributes);
      } else {
        builder.clearDeviceUsageReportAttributes();
      }

      return this;
    }

    public Builder setForeground(Boolean foreground) {
      if (foreground != null) {
        builder.setForeground(foreground);
      } else {
        builder.clearForeground();
      }

      return this;
    }

    public Builder setProtocol(UsageModel.DataProtocolType protocol) {
      if (protocol != null) {
        builder.setProtocol(protocol);
      } else {
        builder.clearProtocol();
      }

      return this;
    }

    public Builder setRemoteHostName(String remoteHostName) {
      if (remoteHostName != null) {
        builder.setRemoteHostName(remoteHostName);
      } else {
        builder.clearRemoteHostName();
      }

      return this;
    }

    public Builder setRemoteIPAddress(String remoteIPAddress) {
      if (remoteIPAddress != null) {
        builder.setRemoteIPAddress(remoteIPAddress);
      } else {
        builder.clearRemoteIPAddress();
      }

      return this;
    }

    public Builder setRemotePort(Integer remotePort) {
      if (remotePort != null) {
        builder.setRemotePort(remotePort);
      } else {
        builder.clearRemotePort();
      }

      return this;
    }

    /**
     * Boxed types let callers pass a missing MO or MT value; null clears the field rather than
     * setting it to zero.
     */
    public Builder setUsageMO(Long usageMO) {
      if (usageMO != null) {
        builder.setUsageMO(usageMO);
      } else {
        builder.clearUsageMO();
      }

      return this;
    }

    public Builder setUsageMT(Long usageMT) {
      if (usageMT != null) {
        builder.setUsageMT(usageMT);
      } else {
        builder.clearUsageMT();
      }

      return this;
    }

    public Builder setUsageRecordNetworkDetails(UsageModel.UsageRecordNetworkDetails usageRecordNetworkDetails) {
      if (usageRecordNetworkDetails != null) {
        builder.setUsageRecordNetworkDetails(usageRecordNetworkDetails);
      } else {
        builder.clearUsageRecordNetworkDetails();
      }

      return this;
    }

    public Builder setUsageTime(Integer usageTime) {
      if (usageTime != null) {
        builder.setUsageTime(usageTime);
      } else {
        builder.clearUsageTime();
      }

      return this;
    }
  };
}
