/*
 * Client wrapper for one usage record search criterion: a usage type, subscription id, charging
 * policy id and a list of billing cycles. Both constructors turn the protobuf billing cycles into
 * ClientBillingCycle objects once and keep them as a read-only list. The scalar getters read the
 * wrapped message directly and return null for unset fields. The nested Builder sets or clears
 * each protobuf field from client values and wraps the built message through the message
 * constructor.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageSearch;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientUsageRecordSearchDetail extends ClientBaseMessage<UsageSearch.UsageRecordSearchDetail> {
	/**
	 * Null only until initializeInternal runs. Afterwards it is an unmodifiable list, empty when
	 * the message has no billing cycles.
	 */
	private List<ClientBillingCycle> billingCycles = null;
	
	public ClientUsageRecordSearchDetail(UsageSearch.UsageRecordSearchDetail msg) throws IOException {
		super(msg);
		wrappedMessage = msg;
		initializeInternal();
		initializeSerializedMesssage();
	}
	
	/**
	 * Persistence constructor.
	 */
	public ClientUsageRecordSearchDetail(byte[] serializedMessage, PersistableContext config) throws IOException {
		super(serializedMessage, config);
		initializeInternal();
	}

	/**
	 * Depends on wrappedMessage already being set, so both constructors call it only after super
	 * returns. Cycles keep their message order.
	 */
	private void initializeInternal() throws IOException {
		ArrayList<ClientBillingCycle> billingCyclesBuffer = new ArrayList<ClientBillingCycle>();
		for(UsageSearch.BillingCycle billingCycle : wrappedMessage.getBillingCyclesList()){
			billingCyclesBuffer.add(new ClientBillingCycle(billingCycle));
		}
		billingCycles = Collections.unmodifiableList(billingCyclesBuffer);
	}

	/**
	 * Parse the serialized message and return the protobuf message
	 */
	@Override
	protected UsageSearch.UsageRecordSearchDetail parseMessage() throws IOException {
		return UsageSearch.UsageRecordSearchDetail.parseDelimitedFrom( new ByteArrayInputStream(serializedMessage) );
	}

	/**
	 * Here the field holds the protobuf UsageType enum itself, so the enum overload of
	 * fromServerModel is used. It throws IllegalArgumentException if that value has no client
	 * constant.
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
	
	public List<ClientBillingCycle> getBillingCycles() {
		return billingCycles;
	}

    public static class Builder {
        private UsageSearch.UsageRecordSearchDetail.Builder baseBuilder;

        public Builder() {
            baseBuilder = UsageSearch.UsageRecordSearchDetail.newBuilder();
        }

        /**
         * Stores the protobuf enum from toServerModel, not its number as the page index builder
         * does.
         */
        public Builder setUsageType(ClientUsageType valClientUsageType) {
            if (valClientUsageType == null) {
                baseBuilder.clearUsageType();
            } else {
                baseBuilder.setUsageType(valClientUsageType.toServerModel());
            }
            return this;
        }

        public Builder setSubscriptionId(String valStringVal) {
            if (valStringVal == null) {
                baseBuilder.clearSubscriptionId();
            } else {
                baseBuilder.setSubscriptionId(valStringVal);
            }
            return this;
        }

        public Builder setChargingPolicyId(String valStringVal) {
            if (valStringVal == null) {
                baseBuilder.clearChargingPolicyId();
            } else {
                baseBuilder.setChargingPolicyId(valStringVal);
            }
            return this;
        }

        /**
         * Clears existing cycles first, then adds each cycle's wrapped message in order. A null
         * list only clears, and null entries are not allowed.
         */
        public Builder setBillingCycles(List<ClientBillingCycle> valClientBillingCycleList) {
            baseBuilder.clearBillingCycles();
            if (valClientBillingCycleList != null) {
                for (ClientBillingCycle valClientBillingCycle : valClientBillingCycleList) {
                    baseBuilder.addBillingCycles(valClientBillingCycle.getWrappedMessage());
                }
            }
            return this;
        }

        public ClientUsageRecordSearchDetail build() {
            try {
                return new ClientUsageRecordSearchDetail(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }

}
