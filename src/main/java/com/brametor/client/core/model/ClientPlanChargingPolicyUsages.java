/*
 * Wraps a protobuf PlanChargingPolicyUsages collection and keeps alongside it a list of
 * ClientPlanChargingPolicyUsage wrappers. Both constructors fill that list once, from the
 * message's usages, through initializeInternal. The Builder assembles the protobuf collection from
 * existing wrappers before build() wraps it.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.ums.UMSModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientPlanChargingPolicyUsages extends ClientBaseMessage<UMSModel.PlanChargingPolicyUsages> {

    /**
     * Filled by initializeInternal during construction; it is null only before that runs.
     */
    List<ClientPlanChargingPolicyUsage> planChargingPolicyUsages = null;

    public ClientPlanChargingPolicyUsages(UMSModel.PlanChargingPolicyUsages msg) throws IOException {
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * wrappedMessage is not assigned here, so initializeInternal reads whatever the superclass
     * constructor stored.
     */
    public ClientPlanChargingPolicyUsages(byte[] serializedMessage,
            PersistableContext persistableContext) throws IOException {
        super(serializedMessage, persistableContext);
        initializeInternal();
    }

    @Override
    public UMSModel.PlanChargingPolicyUsages parseMessage() throws IOException {
        return UMSModel.PlanChargingPolicyUsages.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Wraps each protobuf usage in its own ClientPlanChargingPolicyUsage, keeping message order.
     * An IOException from any one element aborts construction of the whole collection.
     */
    private void initializeInternal() throws IOException {
        List<ClientPlanChargingPolicyUsage> usagesList = new ArrayList<ClientPlanChargingPolicyUsage>();
        UMSModel.PlanChargingPolicyUsages messageWrapped = wrappedMessage;

        for(UMSModel.PlanChargingPolicyUsage usage: messageWrapped.getUsagesList()) {
            usagesList.add(new ClientPlanChargingPolicyUsage(usage));
        }
        planChargingPolicyUsages = usagesList;
    }

    /**
     * Returns the internal list itself, so edits to it change what later calls see but never
     * change the wrapped protobuf message.
     */
    public List<ClientPlanChargingPolicyUsage> getUsagesList() {
        return planChargingPolicyUsages;
    }

    public String getSnid() {
        if (wrappedMessage.hasSnid()) {
            return wrappedMessage.getSnid();
        }
        return null;
    }


    public static class Builder {
        UMSModel.PlanChargingPolicyUsages.Builder baseBuilder = UMSModel.PlanChargingPolicyUsages.newBuilder();

        public Builder() {
        }

        /**
         * Replaces all usages by clearing first and then appending, so passing null leaves the
         * collection empty.
         */
        public Builder setUsagesList(List<ClientPlanChargingPolicyUsage> list) {
            baseBuilder.clearUsages();
            return addUsagesList(list);
        }

        /**
         * Appends the wrapped message of each item after any usages already added. A null list is
         * ignored, but a null element throws NullPointerException.
         */
        public Builder addUsagesList(List<ClientPlanChargingPolicyUsage> list) {
            if (list != null) {
                for(ClientPlanChargingPolicyUsage item: list) {
                    baseBuilder.addUsages(item.getWrappedMessage());
                }
            }
            return this;
        }

        public Builder setSnid(String snid) {
            if(snid == null) {
                baseBuilder.clearSnid();
            }
            else {
                baseBuilder.setSnid(snid);
            }
            return this;
        }

        /**
         * Returns null instead of throwing if wrapping the built message raises IOException.
         */
        public ClientPlanChargingPolicyUsages build() {
            try {
                return new ClientPlanChargingPolicyUsages(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }
}
