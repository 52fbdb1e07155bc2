/*
 * Wraps one protobuf PlanChargingPolicyUsage record, built either from length-delimited serialized
 * bytes or from an existing message, and exposes its fields through getters. Scalar getters return
 * null when a field is unset, so callers can tell an absent value from the protobuf default. The
 * three usage getters instead return base usage plus carry-over as a primitive total. The nested
 * Builder collects fields in a protobuf builder, where a null argument clears the field, and
 * build() wraps the result in a new instance.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.ums.UMSModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPlanChargingPolicyUsage extends ClientBaseMessage<UMSModel.PlanChargingPolicyUsage> {

    /**
     * Builds an instance from stored bytes and a persistence context, both handed to the
     * superclass. Unlike the message constructor, it neither assigns wrappedMessage here nor calls
     * initializeSerializedMesssage, because the bytes are supplied by the caller.
     */
    public ClientPlanChargingPolicyUsage(byte[] serializedMessage,
              PersistableContext persistableContext) throws IOException {
        super(serializedMessage, persistableContext);
        initializeInternal();
    }

    @Override
    public UMSModel.PlanChargingPolicyUsage parseMessage(
            ) throws IOException {
        // Reads one length-prefixed message from the start of serializedMessage with
        // parseDelimitedFrom. The stored bytes must therefore carry a varint size prefix ahead of
        // the message body, and plain unprefixed protobuf bytes would be misread.
        return UMSModel.PlanChargingPolicyUsage.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Wraps an already built message. wrappedMessage is assigned before initializeInternal runs,
     * and initializeSerializedMesssage is called last so it sees the fully set-up instance. Any
     * IOException from these steps propagates to the caller.
     */
    public ClientPlanChargingPolicyUsage( UMSModel.PlanChargingPolicyUsage msgWrapped) throws IOException {
        super(msgWrapped);
        this.wrappedMessage = msgWrapped;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Returns null rather than the protobuf default empty string when the id is unset; the other
     * scalar getters below follow the same has-check pattern.
     */
    public String getId() {
        if(wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        }
        return null;
    }

    public String getAccountId() {
        if(wrappedMessage.hasAccountId()) {
            return wrappedMessage.getAccountId();
        }
        return null;
    }

    public String getSnid() {
        if(wrappedMessage.hasSnid()) {
            return wrappedMessage.getSnid();
        }
        return null;
    }
    public String getPlanSubscriptionId() {
        if(wrappedMessage.hasPlanSubscriptionId()) {
            return wrappedMessage.getPlanSubscriptionId();
        }
        return null;
    }

    public String getChargingPolicyId() {
        if(wrappedMessage.hasChargingPolicyId()) {
            return wrappedMessage.getChargingPolicyId();
        }
        return null;
    }

    /**
     * Numeric fields are returned boxed so that an unset field maps to null instead of 0.
     */
    public Long getUtcStartTime() {
        if(wrappedMessage.hasUtcStartTime()) {
            return wrappedMessage.getUtcStartTime();
        }
        return null;
    }

    public Long getUtcEndTime() {
        if(wrappedMessage.hasUtcEndTime()) {
            return wrappedMessage.getUtcEndTime();
        }
        return null;
    }

    public Integer getBillingCycleId() {
        if(wrappedMessage.hasBillingCycleId()) {
            return wrappedMessage.getBillingCycleId();
        }
        return null;
    }

    public Long getUtcTimestamp() {
        if(wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    public String getLastUpdateBy() {
        if(wrappedMessage.hasLastUpdateBy()) {
            return wrappedMessage.getLastUpdateBy();
        }
        return null;
    }

    /**
     * Total byte usage is the base usage plus the carry-over amount, and each part is counted only
     * when present. An unset part contributes 0, so the result is never null. For example, usage
     * 500 with carry-over 200 gives 700, and usage 500 with no carry-over gives 500.
     */
    public long getUsageInBytes() {
        long totalAmount = 0L;
        if ( wrappedMessage.hasUsageInBytes() ) {
            totalAmount += wrappedMessage.getUsageInBytes();
        }
        if ( wrappedMessage.hasCarryOverUsageInBytes() ) {
            // The addition is plain long arithmetic with no range check, so a sum above
            // Long.MAX_VALUE wraps to a negative number.
            totalAmount += wrappedMessage.getCarryOverUsageInBytes();
        }
        return totalAmount;
    }

    /**
     * Uses the same summing rule for seconds: base usage plus carry-over, each defaulting to 0.
     * For example, 60 and 30 give 90.
     */
    public long getUsageInSecs() {
        long totalAmount = 0L;
        if ( wrappedMessage.hasUsageInSecs() ) {
            totalAmount += wrappedMessage.getUsageInSecs();
        }
        if ( wrappedMessage.hasCarryOverUsageInSeconds() ) {
            totalAmount += wrappedMessage.getCarryOverUsageInSeconds();
        }
        return totalAmount;
    }

    /**
     * Uses the same summing rule for message counts. With neither field set the result is 0, which
     * cannot be told apart from a recorded usage of zero.
     */
    public long getUsageInMessageCount() {
        long totalAmount = 0L;
        if ( wrappedMessage.hasUsageInMessageCount() ) {
            totalAmount += wrappedMessage.getUsageInMessageCount();
        }
        if ( wrappedMessage.hasCarryOverUsageInMessages() ) {
            totalAmount += wrappedMessage.getCarryOverUsageInMessages();
        }
        return totalAmount;
    }

    /**
     * Quota getters, unlike the usage totals, return null when unset and add no carry-over.
     */
    public Long getQuotaAllocatedInSeconds() {
        if(wrappedMessage.hasQuotaAllocatedInSeconds()) {
            return wrappedMessage.getQuotaAllocatedInSeconds();
        }
        return null;
    }

    public Long getQuotaAllocatedInMessages() {
        if(wrappedMessage.hasQuotaAllocatedInMessages()) {
            return wrappedMessage.getQuotaAllocatedInMessages();
        }
        return null;
    }
    public Long getQuotaAllocatedInBytes() {
        if(wrappedMessage.hasQuotaAllocatedInBytes()) {
            return wrappedMessage.getQuotaAllocatedInBytes();
        }
        return null;
    }

    /**
     * No derived state is kept for this message, so this step does nothing, but both constructors
     * still call it.
     */
    private void initializeInternal() throws IOException {
    }

    /**
     * Accumulates fields in a fresh protobuf builder, and each setter returns the builder for
     * chaining. Passing null clears the field, so the matching getter on the built object returns
     * null.
     */
    public static class Builder {
        /**
         * Starts empty, so any field never set stays unset in the built message.
         */
        private UMSModel.PlanChargingPolicyUsage.Builder baseBuilder = UMSModel.PlanChargingPolicyUsage.newBuilder();



        public Builder setId(String id) {
            if(id == null) {
                baseBuilder.clearId();
            }
            else {
                baseBuilder.setId(id);
            }
            return this;
        }

        public Builder setAccountId(String accountId) {
            if(accountId == null) {
                baseBuilder.clearAccountId();
            }
            else {
                baseBuilder.setAccountId(accountId);
            }
            return this;
        }

        public Builder setSnid(String value) {
            if(value == null) {
                baseBuilder.clearSnid();
            }
            else {
                baseBuilder.setSnid(value);
            }
            return this;
        }

        public Builder setPlanSubscriptionId(String value) {
            if(value == null) {
                baseBuilder.clearPlanSubscriptionId();
            }
            else {
                baseBuilder.setPlanSubscriptionId(value);
            }
            return this;
        }

        public Builder setChargingPolicyId(String value) {
            if(value == null) {
                baseBuilder.clearChargingPolicyId();
            }
            else {
                baseBuilder.setChargingPolicyId(value);
            }
            return this;
        }

        /**
         * Boxed parameters let null express clearing; a non-null value is unboxed when handed to
         * the protobuf setter.
         */
        public Builder setUtcStartTime(Long value) {
            if(value == null) {
                baseBuilder.clearUtcStartTime();
            }
            else {
                baseBuilder.setUtcStartTime(value);
            }
            return this;
        }

        public Builder setUtcEndTime(Long value) {
            if(value == null) {
                baseBuilder.clearUtcEndTime();
            }
            else {
                baseBuilder.setUtcEndTime(value);
            }
            return this;
        }

        public Builder setBillingCycleId(Integer value) {
            if(value == null) {
                baseBuilder.clearBillingCycleId();
            }
            else {
                baseBuilder.setBillingCycleId(value);
            }
            return this;
        }

        public Builder setUtcTimestamp(Long value) {
            if(value == null) {
                baseBuilder.clearUtcTimestamp();
            }
            else {
                baseBuilder.setUtcTimestamp(value);
            }
            return this;
        }

        public Builder setLastUpdateBy(String value) {
            if(value == null) {
                baseBuilder.clearLastUpdateBy();
            }
            else {
                baseBuilder.setLastUpdateBy(value);
            }
            return this;
        }

        /**
         * This builder starts empty and never sets a carry-over field. getUsageInSecs on the built
         * object therefore returns exactly this value, or 0 after a null. The same holds for the
         * message-count and byte setters below.
         */
        public Builder setUsageInSecs(Long value) {
            if ( value == null ) {
                baseBuilder.clearUsageInSecs();
            }
            else {
                baseBuilder.setUsageInSecs(value);
            }
            return this;
        }

        public Builder setUsageInMessageCount(Long value) {
            if ( value == null ) {
                baseBuilder.clearUsageInMessageCount();
            }
            else {
                baseBuilder.setUsageInMessageCount(value);
            }
            return this;
        }

        public Builder setUsageInBytes(Long value) {
            if ( value == null ) {
                baseBuilder.clearUsageInBytes();
            }else {
                baseBuilder.setUsageInBytes(value);
            }
            return this;
        }
        public Builder setQuotaAllocatedInSeconds(Long value) {
            if ( value == null ) {
                baseBuilder.clearQuotaAllocatedInSeconds();
            }else {
                baseBuilder.setQuotaAllocatedInSeconds(value);
            }
            return this;
        }
        public Builder setQuotaAllocatedInMessages(Long value) {
            if ( value == null ) {
                baseBuilder.clearQuotaAllocatedInMessages();
            }else {
                baseBuilder.setQuotaAllocatedInMessages(value);
            }
            return this;
        }
        public Builder setQuotaAllocatedInBytes(Long value) {
            if ( value == null ) {
                baseBuilder.clearQuotaAllocatedInBytes();
            }else {
                baseBuilder.setQuotaAllocatedInBytes(value);
            }
            return this;
        }

        /**
         * Builds the protobuf message and wraps it. An IOException from the wrapper constructor is
         * swallowed and null is returned, so callers must check the result. The builder can be
         * reused, because the built protobuf message is immutable and later setter calls do not
         * change it.
         */
        public ClientPlanChargingPolicyUsage build() {
            try {
                return new ClientPlanChargingPolicyUsage(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }

    }
}
