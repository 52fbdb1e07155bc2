package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel.IOChargingPolicyEvent;

import java.io.IOException;

/**
 * Used by the client to be notified via PUSH of charging policy state
 * 
 */
public class ClientIOChargingPolicyEvent
        extends ClientBaseMessage<IOChargingPolicyEvent>
{
    /**
     * Builder for IOChargingPolicyEvent
     */
    public static class Builder
    {
        IOChargingPolicyEvent.Builder baseBuilder = IOChargingPolicyEvent.newBuilder();

        /**
         * Setter for subscriptionId
         * 
         * @param subscriptionId
         * @return
         */
        public Builder setSubscriptionId(String subscriptionId)
        {
            baseBuilder.setSubscriptionId(subscriptionId);
            return this;
        }

        /**
         * Setter for chargingPolicyId
         * 
         * @param chargingPolicyId
         * @return
         */
        public Builder setChargingPolicyId(String chargingPolicyId)
        {
            baseBuilder.setChargingPolicyId(chargingPolicyId);
            return this;
        }

        /**
         * Setter for billingCycleId
         * 
         * @param billingCycleId
         * @return
         */
        public Builder setBillingCycleId(int billingCycleId)
        {
            baseBuilder.setBillingCycleId(billingCycleId);
            return this;
        }

        /**
         * Setter for depleted
         * 
         * @param depleted
         * @return
         */
        public Builder setDepleted(boolean depleted)
        {
            baseBuilder.setDepleted(depleted);
            return this;
        }

        /**
         * Setter for units remaining
         * 
         * @param unitsRemaining
         * @return
         */
        public Builder setUnitsRemaining(long unitsRemaining)
        {
            baseBuilder.setUnitsRemaining(unitsRemaining);
            return this;
        }

        /**
         * Creates the ClientIOChargingPolicyEvent object
         * 
         * @return
         */
        public ClientIOChargingPolicyEvent build()
        {
            // Returns null without logging when construction throws IOException, so callers must
            // check the result for null.
            try
            {
                return new ClientIOChargingPolicyEvent(baseBuilder.build());
            }
            catch (IOException e)
            {
            }
            return null;
        }
    };

    /**
     * Construct a ClientIOChargingPolicyEvent from the serialized form
     * 
     * @param serializedData the serialized form of this ClientIOChargingPolicyEvent object
     * @throws IOException
     */
    public ClientIOChargingPolicyEvent(byte[] serializedData, PersistableContext persistableContext)
            throws IOException
    {
        super(serializedData,persistableContext);
        initializeInternal();
    }

    @Override
    public IOChargingPolicyEvent parseMessage()
            throws IOException
    {
        // Reads the whole byte array as one message with no length prefix, unlike the delimited
        // parse in ClientHelo.
        return IOChargingPolicyEvent.parseFrom(serializedMessage);
    }

    /**
     * Constructor from wrapped IOChargingPolicyEvent message
     * 
     * @param wrappedMessage wrapped IOChargingPolicyEvent message
     * @throws IOException
     */
    public ClientIOChargingPolicyEvent(IOChargingPolicyEvent wrappedMessage)
            throws IOException
    {
        super(wrappedMessage);
        // Must be assigned before initializeInternal and initializeSerializedMesssage, which both
        // work from wrappedMessage.
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Returns the subscriptionId
     * 
     * @return the subscriptionId
     */
    public String getSubscriptionId()
    {
        // Like the other getters here, returns null for an absent field rather than the protobuf
        // default.
        if (wrappedMessage.hasSubscriptionId())
        {
            return wrappedMessage.getSubscriptionId();
        }
        return null;
    }

    /**
     * Returns the chargingPolicyId
     * 
     * @return the chargingPolicyId
     */
    public String getChargingPolicyId()
    {
        if (wrappedMessage.hasChargingPolicyId())
        {
            return wrappedMessage.getChargingPolicyId();
        }
        return null;
    }

    /**
     * Returns billing cycle id
     * 
     * @return the billingCycleId
     */
    public Integer getBillingCycleId()
    {
        if (wrappedMessage.hasBillingCycleId())
        {
            return wrappedMessage.getBillingCycleId();
        }
        return null;
    }

    /**
     * Returns depleted
     * 
     * @return the depleted
     */
    public Boolean getDepleted()
    {
        // The boxed Boolean lets null mean unset, distinct from false.
        if (wrappedMessage.hasDepleted())
        {
            return wrappedMessage.getDepleted();
        }
        return null;
    }

    /**
     * Returns units remaining
     * 
     * @return the unitsRemaining
     */
    public Long getUnitsRemaining()
    {
        if (wrappedMessage.hasUnitsRemaining())
        {
            return wrappedMessage.getUnitsRemaining();
        }
        return null;
    }

    /**
     * Initializes internal data
     * 
     * @throws IOException
     */
    private void initializeInternal()
            throws IOException
    {
    }
}
