/*
 * Holds a list of plan-level allowance messages and converts each one into a
 * ClientPlanSubscriptionAllowance. On the way it renames the plan subscription id to the
 * subscription id and the plan service policy id to the charging policy id. The conversion runs
 * once per construction in initializeInternal, and the resulting list is then handed out as it is.
 * The nested Builder does the reverse mapping, copying only the non-null fields of each allowance
 * into a new plan-level message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list of subscription allowances for a given plan
 *
 */
public class ClientPlanSubscriptionAllowances extends ClientBaseMessage<SubscriptionModel.PlanSubscriptionAllowances> {

    /**
     * Filled by initializeInternal in message order; the getter returns this same list object.
     */
    List<ClientPlanSubscriptionAllowance> planSubscriptionAllowances = null;

    public ClientPlanSubscriptionAllowances(SubscriptionModel.PlanSubscriptionAllowances wrappedMessage)
            throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * initializeInternal runs only after super has returned, because it reads wrappedMessage.
     */
    public ClientPlanSubscriptionAllowances(byte[] byteArray, PersistableContext persistableContext) throws IOException {
        super(byteArray, persistableContext);
        initializeInternal();
    }

    @Override
    public SubscriptionModel.PlanSubscriptionAllowances parseMessage() throws IOException {
        return SubscriptionModel.PlanSubscriptionAllowances.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }

    private void initializeInternal() throws IOException {

        planSubscriptionAllowances = new ArrayList<>();

        // Fields are read with plain getters and no has checks, so an absent field is passed on as
        // the protobuf default, such as 0 or an empty string, and is set rather than absent on the
        // new allowance.
        for (SubscriptionModel.PlanSubscriptionAllowance msg : wrappedMessage.getAllowancesList()) {
            planSubscriptionAllowances.add(new ClientPlanSubscriptionAllowance.Builder()
                    .setId(msg.getId())
                    .setSubscriptionId(msg.getPlanSubscriptionId())
                    .setChargingPolicyId(msg.getPlanServicePolicyId())
                    .setSubscriberNetworkId(msg.getSubscriberNetworkId())
                    .setAllowancePercentage(msg.getAllowancePercentage())
                    .setSuspendedAllowance(msg.getSuspendedAllowance())
                    .setUtcTimestamp(msg.getUtcTimestamp())
                    .build()
            );
        }
    }

    /**
     * Get list of ClientPlanSubscriptionAllowance objects contained in ClientPlanSubscriptionAllowances
     * @return List<ClientPlanSubscriptionAllowance>
     */
    public List<ClientPlanSubscriptionAllowance> getPlanSubscriptionAllowancesList() {
        return planSubscriptionAllowances;
    }

    // Builder simply builds ClientPlanSubscriptionAllowances from a List<ClientPlanSubscriptionAllowance> allowances
    public static class Builder {
        SubscriptionModel.PlanSubscriptionAllowances.Builder baseBuilder = SubscriptionModel.PlanSubscriptionAllowances.newBuilder();

        public Builder setPlanSubscriptionAllowancesList(List<ClientPlanSubscriptionAllowance> allowances) {
            // Appends to any allowances already added, so calling this twice keeps both lists; a
            // null list throws NullPointerException at the loop.
            for (ClientPlanSubscriptionAllowance allowance : allowances) {
                SubscriptionModel.PlanSubscriptionAllowance.Builder allowanceBuilder = SubscriptionModel.PlanSubscriptionAllowance.newBuilder();
                // A null getter result means the field was absent on the source allowance, so
                // skipping it keeps the field absent on the plan-level message.
                if (allowance.getId() != null) {
                    allowanceBuilder.setId(allowance.getId());
                }
                if (allowance.getSubscriptionId() != null) {
                    allowanceBuilder.setPlanSubscriptionId(allowance.getSubscriptionId());
                }
                if (allowance.getChargingPolicyId() != null) {
                    allowanceBuilder.setPlanServicePolicyId(allowance.getChargingPolicyId());
                }
                if (allowance.getSubscriberNetworkId() != null) {
                    allowanceBuilder.setSubscriberNetworkId(allowance.getSubscriberNetworkId());
                }
                if (allowance.getAllowancePercentage() != null) {
                    allowanceBuilder.setAllowancePercentage(allowance.getAllowancePercentage());
                }
                if (allowance.getSuspendedAllowance() != null) {
                    allowanceBuilder.setSuspendedAllowance(allowance.getSuspendedAllowance());
                }
                if (allowance.getUtcTimestamp() != null) {
                    allowanceBuilder.setUtcTimestamp(allowance.getUtcTimestamp());
                }
                baseBuilder.addAllowances(allowanceBuilder.build());
            }

            return this;
        }

        /**
         * Returns null instead of throwing if the constructor raises IOException.
         */
        public ClientPlanSubscriptionAllowances build() {
            try {
                return new ClientPlanSubscriptionAllowances(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }
}
