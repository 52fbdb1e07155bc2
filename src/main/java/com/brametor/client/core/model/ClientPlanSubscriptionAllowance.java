/*
 * Wraps a single subscription allowance message and exposes each of its fields through a getter
 * that returns null when the field is absent, so a missing value can be told apart from a zero or
 * empty one. It is created either from stored bytes with a persistence context or from a message,
 * usually through the nested Builder, whose setters clear a field when given null. Nothing is
 * derived or cached, so every getter reads the wrapped message on each call.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Represents an allowance for a Plan offer subscription.
 *
 */
public class ClientPlanSubscriptionAllowance extends ClientBaseMessage<SubscriptionModel.ProductSubscriptionAllowance> {

    public ClientPlanSubscriptionAllowance (byte[] serializedPlanSubscriptionAllowance, PersistableContext persistableContext) throws IOException {
        super(serializedPlanSubscriptionAllowance, persistableContext);
        initializeInternal();
    }

    /**
     * Parses the array passed in rather than the stored serializedMessage, using the same
     * length-prefixed format as parseMessage().
     */
    public SubscriptionModel.ProductSubscriptionAllowance parseMessage(byte[] serializedMessage) throws IOException {
        return SubscriptionModel.ProductSubscriptionAllowance.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Sets wrappedMessage before deriving the serialized bytes so that both describe the same
     * message.
     */
    public ClientPlanSubscriptionAllowance (SubscriptionModel.ProductSubscriptionAllowance productSubscriptionAllowance) throws IOException {
        super(productSubscriptionAllowance);
        this.wrappedMessage = productSubscriptionAllowance;
        this.initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected  SubscriptionModel.ProductSubscriptionAllowance parseMessage() throws IOException {
        return SubscriptionModel.ProductSubscriptionAllowance.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }
    public String getId() {
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        }
        return null;
    }

    public String getSubscriptionId() {
        if (wrappedMessage.hasSubscriptionId()) {
            return wrappedMessage.getSubscriptionId();
        }
        return null;
    }


    /**
     * Unique subscriber identifier
     */
    public String getSubscriberNetworkId() {
        if (wrappedMessage.hasSubscriberNetworkId()) {
            return wrappedMessage.getSubscriberNetworkId();
        }
        return null;
    }

    /**
     * Reads the product service policy id field, which is the field the builder's
     * setChargingPolicyId writes.
     */
    public String getChargingPolicyId() {
        if (wrappedMessage.hasProductServicePolicyId()) {
            return wrappedMessage.getProductServicePolicyId();
        }
        return null;
    }

    /**
     * Returns Integer rather than int so an unset percentage comes back as null instead of 0.
     */
    public Integer getAllowancePercentage() {
        if (wrappedMessage.hasAllowancePercentage()) {
            return wrappedMessage.getAllowancePercentage();
        }
        return null;
    }

    /**
     * Returned exactly as stored; no unit or time-zone conversion is applied.
     */
    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    public Integer getSuspendedAllowance() {
        if (wrappedMessage.hasSuspendedAllowance()) {
            return wrappedMessage.getSuspendedAllowance();
        }
        return null;
    }

    /**
     * Called by both constructors. It does nothing yet, but any state derived from wrappedMessage
     * belongs here so that both construction paths get it.
     */
    private void initializeInternal() throws IOException {

        // No auxiliary initialization needed at this time
    }


    /**
     * Each setter writes directly into the message builder and returns this for chaining; passing
     * null clears the field, so the built allowance reports it as absent.
     */
    public static class Builder {
        SubscriptionModel.ProductSubscriptionAllowance.Builder baseBuilder = SubscriptionModel.ProductSubscriptionAllowance.newBuilder();

        /**
         * Sets the id for this allowance
         */
        public Builder setId(String id) {
            if (id == null) {
                baseBuilder.clearId();
            } else {
                baseBuilder.setId(id);
            }

            return this;
        }

        public Builder setSubscriptionId(String subscriptionId) {
            if (subscriptionId == null) {
                baseBuilder.clearSubscriptionId();
            } else {
                baseBuilder.setSubscriptionId(subscriptionId);
            }
            return this;
        }

        public Builder setSubscriberNetworkId(String subscriberNetworkId) {
            if (subscriberNetworkId == null) {
                baseBuilder.clearSubscriberNetworkId();
            } else {
                baseBuilder.setSubscriberNetworkId(subscriberNetworkId);
            }
            return this;
        }

        public Builder setChargingPolicyId(String chargingPolicyId) {
            if (chargingPolicyId == null) {
                baseBuilder.clearProductServicePolicyId();
            } else {
                baseBuilder.setProductServicePolicyId(chargingPolicyId);
            }

            return this;
        }

        public Builder setAllowancePercentage(Integer allowancePercentage) {
            if (allowancePercentage == null) {
                baseBuilder.clearAllowancePercentage();
            } else {
                baseBuilder.setAllowancePercentage(allowancePercentage);
            }

            return this;
        }

        public Builder setUtcTimestamp(Long utcTimestamp) {
            if (utcTimestamp == null) {
                baseBuilder.clearUtcTimestamp();
            } else {
                baseBuilder.setUtcTimestamp(utcTimestamp);
            }

            return this;
        }

        public Builder setSuspendedAllowance(Integer suspendedAllowance) {
            if (suspendedAllowance == null) {
                baseBuilder.clearSuspendedAllowance();
            } else {
                baseBuilder.setSuspendedAllowance(suspendedAllowance);
            }

            return this;
        }

        /**
         * Returns null instead of throwing when the constructor raises IOException, so callers
         * should check the result.
         */
        public ClientPlanSubscriptionAllowance build() {
            try {
                return new ClientPlanSubscriptionAllowance(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }
}
