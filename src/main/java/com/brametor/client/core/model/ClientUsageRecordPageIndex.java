/*
 * Client wrapper for one page position in a usage record search: usage type, subscription,
 * charging policy, billing cycle, time, report id, record index and page size. It is built from a
 * parsed message, from length-delimited bytes with a persistence context, or from the nested
 * Builder. Every getter maps an unset field to null instead of the protobuf default. The usage
 * type is stored as its numeric value and converted back to ClientUsageType on read.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageSearch;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientUsageRecordPageIndex extends
		ClientBaseMessage<UsageSearch.UsageRecordPageIndex> {

	public ClientUsageRecordPageIndex(UsageSearch.UsageRecordPageIndex msg)
			throws IOException {
		super(msg);
		wrappedMessage = msg;
		initializeSerializedMesssage();
	}

	/**
	 * Leaves all setup to the super constructor. The getters read wrappedMessage directly, so
	 * there are no derived fields to build here.
	 */
	public ClientUsageRecordPageIndex(byte[] serializedMessage,
			PersistableContext config) {
		super(serializedMessage, config);
	}

	@Override
	protected UsageSearch.UsageRecordPageIndex parseMessage()
			throws IOException {
		return UsageSearch.UsageRecordPageIndex
				.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}

	/**
	 * The stored value is an int, so this goes through ClientUsageType.fromServerModel(Integer). A
	 * number with no matching protobuf UsageType yields null from valueOf, and so null here.
	 */
	public ClientUsageType getUsageType() {
		if(wrappedMessage.hasUsageType()){
			return ClientUsageType.fromServerModel(wrappedMessage.getUsageType());
		}
		return null;
	}

	public String getSubscriptionId() {
		if(wrappedMessage.hasSubscriptionId()){
			return wrappedMessage.getSubscriptionId();
		}
		return null;
	}

	public String getChargingPolicyId() {
		if(wrappedMessage.hasChargingPolicyId()){
			return wrappedMessage.getChargingPolicyId();
		}
		return null;
	}

	/**
	 * Boxed so an unset billing cycle returns null rather than zero. Record index and page size
	 * below follow the same rule.
	 */
	public Integer getBillingCycleId() {
		if(wrappedMessage.hasBillingCycleId()){
			return wrappedMessage.getBillingCycleId();
		}
		return null;
	}

	public Long getUtcTime() {
		if(wrappedMessage.hasUtcTime()){
			return wrappedMessage.getUtcTime();
		}
		return null;
	}

	public String getReportId() {
		if(wrappedMessage.hasReportId()){
			return wrappedMessage.getReportId();
		}
		return null;
	}

	public Integer getRecordIndex() {
		if(wrappedMessage.hasRecordIndex()){
			return wrappedMessage.getRecordIndex();
		}
		return null;
	}

	public Integer getPageSize() {
		if(wrappedMessage.hasPageSize()){
			return wrappedMessage.getPageSize();
		}
		return null;
	}

	public static class Builder {
		private UsageSearch.UsageRecordPageIndex.Builder baseBuilder;

        public Builder() {
            baseBuilder = UsageSearch.UsageRecordPageIndex.newBuilder();
        }

        /**
         * Writes the enum's protobuf number, matching how getUsageType reads it back. Null clears
         * the field.
         */
        public Builder setUsageType(ClientUsageType valEnum) {
        	if(valEnum == null) {
        		baseBuilder.clearUsageType();
        	} else {
        		baseBuilder.setUsageType(valEnum.toServerModel().getNumber());
        	}
            return this;
        }

        public Builder setSubscriptionId(String valStringVal) {
        	if(valStringVal == null) {
        		baseBuilder.clearSubscriptionId();
        	} else {
        		baseBuilder.setSubscriptionId(valStringVal);
        	}
            return this;
        }

        public Builder setChargingPolicyId(String valStringVal) {
        	if(valStringVal == null) {
        		baseBuilder.clearChargingPolicyId();
        	} else {
        		baseBuilder.setChargingPolicyId(valStringVal);
        	}
            return this;
        }

        public Builder setBillingCycleId(Integer valInt) {
        	if(valInt == null) {
        		baseBuilder.clearBillingCycleId();
        	} else {
        		baseBuilder.setBillingCycleId(valInt);
        	}
            return this;
        }

        /**
         * Example: setUtcTime(5L) followed by setUtcTime(null) clears the field, so getUtcTime on
         * the built object returns null.
         */
        public Builder setUtcTime(Long valLong) {
        	if(valLong == null) {
        		baseBuilder.clearUtcTime();
        	} else {
        		baseBuilder.setUtcTime(valLong);
        	}
            return this;
        }

        public Builder setReportId(String valStringVal) {
        	if(valStringVal == null) {
        		baseBuilder.clearReportId();
        	} else {
        		baseBuilder.setReportId(valStringVal);
        	}
            return this;
        }

        public Builder setRecordIndex(Integer valInt) {
        	if(valInt == null) {
        		baseBuilder.clearRecordIndex();
        	} else {
        		baseBuilder.setRecordIndex(valInt);
        	}
            return this;
        }

        public Builder setPageSize(Integer valInt) {
        	if(valInt == null) {
        		baseBuilder.clearPageSize();
        	} else {
        		baseBuilder.setPageSize(valInt);
        	}
            return this;
        }

        /**
         * Returns null if the wrapping constructor throws IOException.
         */
        public ClientUsageRecordPageIndex build() {
            try {
                return new ClientUsageRecordPageIndex(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }

}
