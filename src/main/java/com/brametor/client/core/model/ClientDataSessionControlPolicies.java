/*
 * Wraps a server DataSessionControlPolicies message and exposes its entries as an unmodifiable
 * list of ClientDataSessionControlPolicy, built once in initializeInternal from either
 * constructor.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List of data session control policies.
 */
public class ClientDataSessionControlPolicies extends ClientBaseMessage<PartnerModel.DataSessionControlPolicies> {

    @SuppressWarnings("unused")
    private static final Logger LOG = LoggerFactory.getLogger(ClientDataSessionControlPolicies.class);

    /**
     * Set by initializeInternal; empty rather than null when the message has no policies.
     */
    List<ClientDataSessionControlPolicy> clientDataSessionControlPolicies;

    public ClientDataSessionControlPolicies(byte[] byteSequence, PersistableContext parent) throws IOException {
        super(byteSequence, parent);
        // wrappedMessage is not assigned here, so initializeInternal relies on the superclass
        // constructor having set it.
        initializeInternal();
    }

    @Override
    public PartnerModel.DataSessionControlPolicies parseMessage() throws IOException {
        // Expects the cached bytes to hold a length-prefixed message.
        return PartnerModel.DataSessionControlPolicies.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() throws IOException {

        List<ClientDataSessionControlPolicy> tmpPolicies = new ArrayList<ClientDataSessionControlPolicy>();
        for( PartnerModel.DataSessionControlPolicy policy : wrappedMessage.getPoliciesList()) {
            // Conversion keeps the server order; an IOException from any policy aborts
            // construction.
            tmpPolicies.add(new ClientDataSessionControlPolicy(policy));
        }
        clientDataSessionControlPolicies = Collections.unmodifiableList(tmpPolicies);
    }

    public ClientDataSessionControlPolicies(PartnerModel.DataSessionControlPolicies wrappedMessage) throws IOException {
        super(wrappedMessage);
        // Assigned before initializeInternal reads it; serialization follows once the policy list
        // exists.
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * repeated DataSessionControlPolicy policies
     */
    public List<ClientDataSessionControlPolicy> getPoliciesList() {
        return clientDataSessionControlPolicies;
    }

    /**
     * Reports this message as encrypted regardless of its content.
     */
    @Override
    public boolean isEncrypted() {
        return true;
    }
}
