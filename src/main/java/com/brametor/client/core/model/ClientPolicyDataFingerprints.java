package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberHeloModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a Policy data fingerprints sent from the server prior to getting the actual Policy data.
 */

public class ClientPolicyDataFingerprints extends ClientBaseMessage<SubscriberHeloModel.PolicyDataFingerprints> {
    /**
     * Unmodifiable and in server order. It is empty but never null once construction succeeds.
     */
    private List<ClientResourceFingerprint> fingerprints;

    /**
     * Constructor to create a client object from the server model object.
     * 
     * @param policyDataFingerprints the server model object
     * @throws IOException When an initialization error occurs
     */
    public ClientPolicyDataFingerprints(SubscriberHeloModel.PolicyDataFingerprints policyDataFingerprints) throws IOException {
        super(policyDataFingerprints);

        // Assigned before initializeInternal, which reads the fingerprints from it.
        this.wrappedMessage = policyDataFingerprints;
        initializeInternal();
        initializeSerializedMesssage(); 
    }

    /**
     * Constructor to recreate a client object from its serialized form with a persistable context
     * 
     * @param serializedClientPolicyDataFingerprints a serialized client object
     * @param persistableContext The context for persisting
     * @throws IOException When serialized string cannot be parsed
     */
    public ClientPolicyDataFingerprints(byte[] serializedClientPolicyDataFingerprints, PersistableContext persistableContext) throws IOException {
        // Rebuilds from stored delimited bytes. The base constructor must set wrappedMessage
        // before initializeInternal runs, and no new serialized form is built here.
        super(serializedClientPolicyDataFingerprints, persistableContext);

        initializeInternal();
    }

    /*
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    protected SubscriberHeloModel.PolicyDataFingerprints parseMessage() throws IOException {
        // Expects a varint length prefix before the message bytes.
        return SubscriberHeloModel.PolicyDataFingerprints.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Wraps each server fingerprint. An IOException from one fingerprint aborts construction of
     * the whole object.
     */
    private void initializeInternal() throws IOException {
        List<ClientResourceFingerprint> oneFingerprints;

        oneFingerprints = new ArrayList<ClientResourceFingerprint>();
        for (SubscriberHeloModel.ResourceFingerprint oneFingerprint: wrappedMessage.getFingerprintsList()) {
            ClientResourceFingerprint clientResource = new ClientResourceFingerprint(oneFingerprint);
            oneFingerprints.add(clientResource);
        }

        fingerprints = Collections.unmodifiableList(oneFingerprints);
    }

    /**
     * Get the policy type of the policy data fingerprints
     * 
     * @return The policy type
     */
    public ClientPolicyType getPolicyType() {
        // Reads the type field, whereas ClientPolicyResourceFingerprints reads typeExt. Returns
        // null when type is unset.
        if (wrappedMessage.hasType()) {
            return ClientPolicyType.fromServerModel(wrappedMessage.getType());
        } else {
            return null;
        }
    }

    /**
     * Gets the fingerprints list in this object
     * 
     * @return The fingerprints list
     */
    public List<ClientResourceFingerprint> getFingerprints() {
        return fingerprints;
    }       
}
