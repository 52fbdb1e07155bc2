/*
 * Wraps per-account charging policy usage data and turns each nested per-SNID entry into a
 * ClientPlanChargingPolicyUsages list that is built once at construction. The nested Builder fills
 * the protobuf builder from client-side usage objects and an account id, and build then wraps the
 * result. The order of steps matters: the wrapped message must be set before initializeInternal
 * reads its list.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.ums.UMSModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientAccountPlanChargingPolicyUsages extends ClientBaseMessage<UMSModel.AccountPlanChargingPolicyUsages> {

    List<ClientPlanChargingPolicyUsages> usagesPerSnid = null;

    public ClientAccountPlanChargingPolicyUsages(
            UMSModel.AccountPlanChargingPolicyUsages wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        // Runs before serialization, and both steps read wrappedMessage, which the super call and
        // the assignment above have already set.
        this.initializeInternal();
        this.initializeSerializedMesssage();
    }

    public ClientAccountPlanChargingPolicyUsages(byte[] serializedData,
            PersistableContext persistenceContext) throws IOException {
        super(serializedData, persistenceContext);
        this.initializeInternal();
    }

    @Override
    public UMSModel.AccountPlanChargingPolicyUsages parseMessage() throws IOException {
        return UMSModel.AccountPlanChargingPolicyUsages.parseDelimitedFrom(new ByteArrayInputStream(
                this.serializedMessage));
    }

    /**
     * Keeps the order of the message's usagesPerSnid entries; an empty message list gives an empty
     * list, not null.
     */
    private void initializeInternal() throws IOException {
        List<ClientPlanChargingPolicyUsages> temp = new ArrayList<ClientPlanChargingPolicyUsages>();
        for (UMSModel.PlanChargingPolicyUsages usage : this.wrappedMessage
                .getUsagesPerSnidList()) {
            temp.add(new ClientPlanChargingPolicyUsages(usage));
        }
        this.usagesPerSnid = temp;
    }

    public List<ClientPlanChargingPolicyUsages> getUsagesPerSnidList() {
        return this.usagesPerSnid;
    }

    public String getAccountId() {
        return wrappedMessage.hasAccountId()? wrappedMessage.getAccountId() : null;
    }

    public static class Builder {
        private UMSModel.AccountPlanChargingPolicyUsages.Builder baseBuilder = UMSModel.AccountPlanChargingPolicyUsages
                .newBuilder();

        public Builder setUsagesPerSnidList(List<ClientPlanChargingPolicyUsages> usages) {
            // Clearing first makes this a replacement, and with a null argument the list simply
            // ends up empty.
            this.baseBuilder.clearUsagesPerSnid();
            return this.addUsagesPerSnidList(usages);
        }

        public Builder addUsagesPerSnidList(List<ClientPlanChargingPolicyUsages> usages) {
            // A null list clears every entry added so far, so calling addUsagesPerSnidList(null)
            // after earlier adds leaves none; a non-null list is appended, and duplicates are
            // kept.
            if (usages == null) {
                this.baseBuilder.clearUsagesPerSnid();
            } else {
                for (ClientPlanChargingPolicyUsages usage : usages) {
                    this.baseBuilder.addUsagesPerSnid(usage.getWrappedMessage());
                }
            }
            return this;
        }

        public Builder setAccountId(String accountId) {
            if (accountId == null) {
                baseBuilder.clearAccountId();
            } else {
                baseBuilder.setAccountId(accountId);
            }

            return this;
        }

        public ClientAccountPlanChargingPolicyUsages build() {
            ClientAccountPlanChargingPolicyUsages rval = null;
            try {
                rval = new ClientAccountPlanChargingPolicyUsages(this.baseBuilder.build());
            } catch (IOException e) {
            }

            return rval;
        }
    }
}
