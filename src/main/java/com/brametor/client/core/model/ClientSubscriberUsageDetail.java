/*
 * Wraps one subscriber usage record from the usage search API, a protobuf message, and exposes
 * each optional field as a nullable boxed value. An instance is made either from an already parsed
 * message or from a byte buffer plus a persistence context, in which case parseMessage re-reads a
 * length-delimited message from serializedMessage. The nested Builder collects values on a
 * protobuf builder and wraps the finished message. Getters and setters both map null to an unset
 * field, so a field's presence survives a round trip through the Builder and back.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageSearch.SubscriberUsageDetail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSubscriberUsageDetail extends ClientBaseMessage<SubscriberUsageDetail> {

    public ClientSubscriberUsageDetail(SubscriberUsageDetail wrappedMessage) throws IOException {
        super(wrappedMessage);
        // Assigned before initializeSerializedMesssage is called, so the message is in place when
        // that call runs; the getters below read this field directly.
        this.wrappedMessage = wrappedMessage;
        initializeSerializedMesssage();
    }
    
    @Override
    protected SubscriberUsageDetail parseMessage() throws IOException {
        // serializedMessage must hold a length-delimited encoding, meaning a varint size prefix
        // followed by the message bytes, because that is the format parseDelimitedFrom expects.
        return SubscriberUsageDetail.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Unlike the message constructor, this one neither assigns wrappedMessage nor calls
     * initializeSerializedMesssage, so the getters depend on the base constructor having filled
     * wrappedMessage from buf.
     */
    public ClientSubscriberUsageDetail(byte[] buf, PersistableContext persistableContext) {
        super(buf, persistableContext);
    }

    public Long getUtcStartTime() {
        // The presence check is what separates an absent field from a real zero. Protobuf returns
        // 0 for an unset numeric field, so without it a record with no start time would read as
        // time 0. The getters that follow use the same pattern.
        if (wrappedMessage.hasUtcStartTime()) {
            return wrappedMessage.getUtcStartTime();
        } else {
            return null;
        }
    }
    
    public String getPlanSubscriptionId() {
        if (wrappedMessage.hasPlanSubscriptionId()) {
            return wrappedMessage.getPlanSubscriptionId();
        } else {
            return null;
        }
    }
    
    public String getChargingPolicyId() {
        if (wrappedMessage.hasChargingPolicyId()) {
            return wrappedMessage.getChargingPolicyId();
        } else {
            return null;
        }
    }
    
    public Integer getBillingCycleId() {
        if (wrappedMessage.hasBillingCycleId()) {
            return wrappedMessage.getBillingCycleId();
        } else {
            return null;
        }
    }
    
    public Long getUsageInBytesMO() {
        if (wrappedMessage.hasUsageInBytesMO()) {
            return wrappedMessage.getUsageInBytesMO();
        } else {
            return null;
        }
    }
    
    public Long getUsageInBytesMT() {
        if (wrappedMessage.hasUsageInBytesMT()) {
            return wrappedMessage.getUsageInBytesMT();
        } else {
            return null;
        }
    }
    
    public Integer getUsageInSeconds() {
        if (wrappedMessage.hasUsageInSeconds()) {
            return wrappedMessage.getUsageInSeconds();
        } else {
            return null;
        }
    }
    
    public Integer getUsageInMessages() {
        if (wrappedMessage.hasUsageInMessages()) {
            return wrappedMessage.getUsageInMessages();
        } else {
            return null;
        }
    }
    
    public ClientDirectionType getDirectionType() {
        // This is the one getter with no presence check. An unset direction reaches
        // fromServerModel as the message's default enum value, so absence is not reported as null
        // here unless fromServerModel maps that default to null.
        return ClientDirectionType.fromServerModel(wrappedMessage.getDirection());
    }
    
    public String getCallingParty() {
        if (wrappedMessage.hasCallingParty()) {
            return wrappedMessage.getCallingParty();
        } else {
            return null;
        }
    }

    public String getCalledParty() {
        if (wrappedMessage.hasCalledParty()) {
            return wrappedMessage.getCalledParty();
        } else {
            return null;
        }
    }

    public String getRemoteParty() {
        if (wrappedMessage.hasRemoteParty()) {
            return wrappedMessage.getRemoteParty();
        } else {
            return null;
        }
    }

    public String getApplication() {
        if (wrappedMessage.hasApplication()) {
            return wrappedMessage.getApplication();
        } else {
            return null;
        }
    }

    /**
     * Each build() wraps a fresh message taken from the builder's current state, so one Builder
     * can produce several independent objects.
     */
    public static class Builder {
        private SubscriberUsageDetail.Builder baseBuilder;
        
        public Builder() {
            baseBuilder = SubscriberUsageDetail.newBuilder();
        }
        
        public Builder setUtcStartTime(Long utcStartTime) {
            // Null clears the field instead of storing a value. For example, setUtcStartTime(5L)
            // followed by setUtcStartTime(null) leaves the start time absent, and
            // getUtcStartTime() then returns null. Every setter in this builder follows this rule.
            if (utcStartTime == null) {
                baseBuilder.clearUtcStartTime();
            } else {
                baseBuilder.setUtcStartTime(utcStartTime);
            }
            return this;
        }
        
        public Builder setPlanSubscriptionId(String planSubscriptionId) {
            if (planSubscriptionId == null) {
                baseBuilder.clearPlanSubscriptionId();
            } else {
                baseBuilder.setPlanSubscriptionId(planSubscriptionId);
            }
            return this;
        }
        
        public Builder setChargingPolicyId(String chargingPolicyId) {
            if (chargingPolicyId == null) {
                baseBuilder.clearChargingPolicyId();
            } else {
                baseBuilder.setChargingPolicyId(chargingPolicyId);
            }
            return this;
        }
        
        public Builder setBillingCycleId(Integer billingCycleId) {
            if (billingCycleId == null) {
                baseBuilder.clearBillingCycleId();
            } else {
                baseBuilder.setBillingCycleId(billingCycleId);
            }
            return this;
        }
        
        public Builder setUsageInBytesMO(Long usageInBytesMO) {
            if (usageInBytesMO == null) {
                baseBuilder.clearUsageInBytesMO();
            } else {
                baseBuilder.setUsageInBytesMO(usageInBytesMO);
            }
            return this;
        }
        
        public Builder setUsageInBytesMT(Long usageInBytesMT) {
            if (usageInBytesMT == null) {
                baseBuilder.clearUsageInBytesMT();
            } else {
                baseBuilder.setUsageInBytesMT(usageInBytesMT);
            }
            return this;
        }
        
        public Builder setUsageInSeconds(Integer usageInSeconds) {
            if (usageInSeconds == null) {
                baseBuilder.clearUsageInSeconds();
            } else {
                baseBuilder.setUsageInSeconds(usageInSeconds);
            }
            return this;
        }
        
        public Builder setUsageInMessages(Integer usageInMessages) {
            if (usageInMessages == null) {
                baseBuilder.clearUsageInMessages();
            } else {
                baseBuilder.setUsageInMessages(usageInMessages);
            }
            return this;
        }
        
        public Builder setDirectionType(ClientDirectionType directionType) {
            if (directionType == null) {
                baseBuilder.clearDirection();
            } else {
                // The client enum is mapped to the server enum with toServerModel before it is
                // stored.
                baseBuilder.setDirection(directionType.toServerModel());
            }
            return this;
        }
        
        public Builder setCallingParty(String callingParty) {
            if (callingParty == null) {
                baseBuilder.clearCallingParty();
            } else {
                baseBuilder.setCallingParty(callingParty);
            }
            return this;
        }

        public Builder setCalledParty(String calledParty) {
            if (calledParty == null) {
                baseBuilder.clearCalledParty();
            } else {
                baseBuilder.setCalledParty(calledParty);
            }
            return this;
        }
        
        public Builder setRemoteParty(String remoteParty) {
            if (remoteParty == null) {
                baseBuilder.clearRemoteParty();
            } else {
                baseBuilder.setRemoteParty(remoteParty);
            }
            return this;
        }
        
        public Builder setApplication(String application) {
            if (application == null) {
                baseBuilder.clearApplication();
            } else {
                baseBuilder.setApplication(application);
            }
            return this;
        }
        
        public ClientSubscriberUsageDetail build() {
            try {
                // The IOException from the wrapper constructor is swallowed and null is returned,
                // so callers must check the result for null.
                return new ClientSubscriberUsageDetail(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }

}
