package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberHeloModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a Policy resource fingerprints sent from the server prior to getting the actual Policy resource .
 */

public class ClientPolicyResourceFingerprints extends ClientBaseMessage<SubscriberHeloModel.PolicyResourceFingerprints> {
    /**
     * Unmodifiable and in server order. It is empty but never null once construction succeeds.
     */
    private List<ClientResourceFingerprint> fingerPrints;

    /**
     * Constructor to create a client object from the server model object.
     * 
     * @param policyResourceFingerpringsSubscription the server model object
     * @throws IOException When an initialization error occurs
     */
    public ClientPolicyResourceFingerprints(SubscriberHeloModel.PolicyResourceFingerprints policyResourceFingerpringsSubscription) throws IOException {
        super(policyResourceFingerpringsSubscription);

        // Assigned before initializeInternal, which reads the fingerprints from it.
        this.wrappedMessage = policyResourceFingerpringsSubscription;
        initializeInternal();
        initializeSerializedMesssage(); 
    }

    /**
     * Constructor to recreate a client object from its serialized form with a persistable context
     * 
     * @param serializedClientResouceFingerpringsSubscription a serialized client object
     * @param persistableContext The context for persisting
     * @throws IOException When serialized string cannot be parsed
     */
    public ClientPolicyResourceFingerprints(byte[] serializedClientResouceFingerpringsSubscription, PersistableContext persistableContext) throws IOException {
        // Rebuilds from stored delimited bytes. The base constructor must set wrappedMessage
        // before initializeInternal runs.
        super(serializedClientResouceFingerpringsSubscription, persistableContext);

        initializeInternal();
    }

    /*
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    protected SubscriberHeloModel.PolicyResourceFingerprints parseMessage() throws IOException {
        // Expects a varint length prefix before the message bytes.
        return SubscriberHeloModel.PolicyResourceFingerprints.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Wraps each server fingerprint. An IOException from one fingerprint aborts construction of
     * the whole object.
     */
    private void initializeInternal() throws IOException {
        List<ClientResourceFingerprint> oneFingerPrints;

        oneFingerPrints = new ArrayList<ClientResourceFingerprint>();
        for (SubscriberHeloModel.ResourceFingerprint oneFingerPrint: wrappedMessage.getFingerprintsList()) {
            ClientResourceFingerprint clientResource = new ClientResourceFingerprint(oneFingerPrint);
            oneFingerPrints.add(clientResource);
        }

        fingerPrints = Collections.unmodifiableList(oneFingerPrints);
    }

    /**
     * Get the policy type of the policy resource fingerprints
     * 
     * @return The policy type
     */
    public ClientPolicyType getPolicyType() {
        // Reads typeExt rather than type, unlike ClientPolicyDataFingerprints. A message carrying
        // only type therefore returns null here.
        if (wrappedMessage.hasTypeExt()) {
            return ClientPolicyType.fromServerModel(wrappedMessage.getTypeExt());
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
        return fingerPrints;
    }
}
