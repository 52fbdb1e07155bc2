/*
 * Wraps a list of plan display settings, converting each entry into a ClientPlanUx once at
 * construction and exposing them as an unmodifiable list. Its persistence id is the plan offer id
 * of the first entry, or null when the list is empty.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientPlanUxs extends ClientBaseMessage<PartnerModel.PlanUxs> {
    /**
     * This initial empty list is replaced in initializeInternal, which both constructors call.
     */
    private List<ClientPlanUx> planUxs = new ArrayList<>();


    public ClientPlanUxs(PartnerModel.PlanUxs value) throws IOException {
        super(value);
        initializeInternal();
        initializeSerializedMesssage();
    }


    public ClientPlanUxs(byte[] byteArray, PersistableContext persistableContext) throws IOException {
        super(byteArray, persistableContext);
        initializeInternal();
    }
    private void initializeInternal() throws IOException {
        List<ClientPlanUx> portableUxsList = new ArrayList<>();

        for (PartnerModel.PlanUx portOffer : wrappedMessage.getPlanUxsList()) {
            // Each entry gets its own serialized form through the ClientPlanUx constructor.
            portableUxsList.add(new ClientPlanUx(portOffer));
        }
        planUxs = Collections.unmodifiableList(portableUxsList);
    }

    @Override
    protected PartnerModel.PlanUxs parseMessage() throws IOException {
        return PartnerModel.PlanUxs.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }
    /**
     * @return the list of plan UXs
     */
    public List<ClientPlanUx> getPlanUxsList() {
        return planUxs;
    }

    @Override
    public String getPersistenceId(){
        // Example: entries with plan offer ids A then B give A. If the first entry lacks a plan
        // offer id, the result is null even when later entries have one.
        return planUxs.size()>0 ? planUxs.get(0).getPlanOfferId(): null;
    }

}
