/*
 * Wraps a plan offer's product usage message and flattens its list of usages into separate limits
 * in seconds, bytes and messages, plus a per-use limit in seconds. Both constructors run
 * initializeInternal, which reads the policy usage type and each usage's unit type to decide which
 * limit a usage fills. The other getters read the message directly and return null when a field is
 * absent. The nested Builder goes the other way: it turns the limits into usage entries, picks a
 * usage type from them and builds the message. The linked ClientServicePolicy lives only on the
 * Java object and is not part of the message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientPolicyUsageType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientShareSchema;
import com.brametor.client.core.model.enums.ClientShareType;
import com.brametor.client.core.model.enums.ClientUsageUnitType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.plan.PlanModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents usage limits and associated information for a planOffer's servicePolicy.
 * ClientPlanOfferServicePolicy encompasses usage limits for a service policy as well as
 * information about how that service policy might be shared among users within an account.
 * <p/>
 * Builders are provided for ClientPlanOfferServicePolicy to support its construction.
 *
 */
public class ClientPlanOfferServicePolicy extends ClientBaseMessage<PlanModel.Product.ProductUsageInfo> {

    private static final Logger LOG = LoggerFactory.getLogger(ClientPlanOfferServicePolicy.class);
    /**
     * Set only through setServicePolicy and not stored in the wrapped message, so an instance
     * restored from bytes starts with null here until a caller sets it.
     */
    private ClientServicePolicy servicePolicy = null;
    /**
     * Each limit stays null unless initializeInternal finds a usage whose unit matches the policy
     * usage type; when several usages match, the later one overwrites the earlier.
     */
    private Long usageLimitInSeconds = null;
    private Long usageLimitInMessages = null;
    private Long usageLimitInBytes = null;
    private Long perUseLimitInSeconds = null;
    /**
     * Read-only view of the wrapped usages in message order, filled once by initializeInternal.
     */
    private List<ClientProductUsage> planUsages = null;

    /**
     * Assigns wrappedMessage before initializeInternal because that method reads it, then derives
     * the serialized form from the same message.
     */
    public ClientPlanOfferServicePolicy(PlanModel.Product.ProductUsageInfo value) throws IOException {
        super(value);
        this.wrappedMessage = value;
        this.initializeInternal();
        initializeSerializedMesssage();

    }

    /**
     * Restores from stored bytes; initializeInternal runs only after super has returned, since it
     * needs wrappedMessage.
     */
    public ClientPlanOfferServicePolicy(byte[] byteArray, PersistableContext persistableContext) throws IOException {
        super(byteArray, persistableContext);
        this.initializeInternal();
    }


    @Override
    public PlanModel.Product.ProductUsageInfo parseMessage() throws IOException {
        // Expects a length-prefixed message, because parseDelimitedFrom reads a varint size before
        // the body; bytes written without that prefix will not parse.
        return PlanModel.Product.ProductUsageInfo.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }


    private void initializeInternal() throws IOException {
        // Each server usage is wrapped so its unit type can be read below through
        // ClientProductUsage.getUnitType.
        planUsages = new ArrayList<>();
        for (PlanModel.Product.ProductUsage serverUsage : wrappedMessage.getUsagesList()) {
            planUsages.add(new ClientProductUsage(serverUsage));
        }

        // Replaced with an unmodifiable view so the list cannot change after the limits have been
        // derived from it.
        planUsages = Collections.unmodifiableList(planUsages);


        // Without a usage type no usage is mapped, so every limit stays null.
        if (wrappedMessage.hasUsageType()) {
            // Map each usage onto the limit field matching the policy usage type and unit type
            for (ClientProductUsage clientProductUsage : planUsages) {
                ClientUsageUnitType clientUsageUnitType = clientProductUsage.getUnitType();

                // The usage type is converted on each pass of the loop, but it is the same value
                // for every usage.
                switch (ClientPolicyUsageType.fromServerModel(wrappedMessage.getUsageType())) {
                    case VOICE:
                        // A usage with no unit type counts as seconds here. Example: a usage with
                        // limit 3600 and per-use limit 60 in USAGE_SECONDS sets
                        // usageLimitInSeconds to 3600 and perUseLimitInSeconds to 60.
                        if (clientUsageUnitType == null ||
                                ClientUsageUnitType.USAGE_SECONDS.equals(clientUsageUnitType)) {
                            usageLimitInSeconds = clientProductUsage.getUsageLimit();
                            perUseLimitInSeconds = clientProductUsage.getPerUseLimit();
                        } else {
                            LOG.warn("Unsupported voice usage unit type {} for ID {}", clientUsageUnitType, getId());
                        }
                        break;
                    case DATA:
                        // A DATA policy accepts two units: bytes, or no unit, fill the bytes
                        // limit, and seconds fill the two seconds limits. Example: usages of 500
                        // bytes and 60 seconds set usageLimitInBytes to 500 and
                        // usageLimitInSeconds to 60. Any other unit is only logged.
                        if (clientUsageUnitType == null ||
                                ClientUsageUnitType.USAGE_BYTES.equals(clientUsageUnitType)) {
                            usageLimitInBytes = clientProductUsage.getUsageLimit();
                        } else if (clientUsageUnitType == null ||
                                ClientUsageUnitType.USAGE_SECONDS.equals(clientUsageUnitType)) {
                            usageLimitInSeconds = clientProductUsage.getUsageLimit();
                            perUseLimitInSeconds = clientProductUsage.getPerUseLimit();
                        } else {
                            LOG.warn("Unsupported data usage unit type {} for ID {}", clientUsageUnitType, getId());
                        }
                        break;
                    case MESSAGING:
                        // Messaging takes USAGE_MESSAGES or no unit; a usage in seconds or bytes
                        // is only logged and leaves usageLimitInMessages null.
                        if (clientUsageUnitType == null ||
                                ClientUsageUnitType.USAGE_MESSAGES.equals(clientUsageUnitType)) {
                            usageLimitInMessages = clientProductUsage.getUsageLimit();
                        } else {
                            LOG.warn("Unsupported text usage unit type {} for ID {}", clientUsageUnitType, getId());
                        }
                        break;
                    // Any other usage type leaves every limit null and logs nothing.
                    default:
                        break;
                }
            }
        }
    }

    public String getId() {
        // This usage charging id is the value logged by the unit-type warnings in
        // initializeInternal; it is null when the field is absent.
        if (wrappedMessage.hasUsageChargingId()) {
            return wrappedMessage.getUsageChargingId();
        }
        return null;
    }

    public String getServicePolicyId() {
        if (wrappedMessage.hasUsageServicePolicyId()) {
            return wrappedMessage.getUsageServicePolicyId();
        }
        return null;
    }

    /**
     * VOICE, DATA and MESSAGING map one to one; any other server value gives null, so
     * getPolicyType can return null even when a usage type is set.
     */
    private ClientServicePolicyType convertPolicyType(PlanModel.Product.UsageType productUsageType) {
        switch (productUsageType) {
            case VOICE:
                return ClientServicePolicyType.VOICE;
            case DATA:
                return ClientServicePolicyType.DATA;
            case MESSAGING:
                return ClientServicePolicyType.MESSAGING;
            default:
                return null;
        }
    }

    public ClientServicePolicyType getPolicyType() {
        if (wrappedMessage.hasUsageType()) {
            return convertPolicyType(wrappedMessage.getUsageType());
        }
        return null;
    }

    public Long getUsageLimitInBytes() {
        return usageLimitInBytes;
    }

    public Long getUsageLimitInSeconds() {
        return usageLimitInSeconds;
    }

    public Long getUsageLimitInMessages() {
        return usageLimitInMessages;
    }

    public Long getPerUseLimitInSeconds(){
        return  perUseLimitInSeconds;
    }

    /**
     * @return whether this policy has a preferred destinations behavior
     */
    public boolean isPreferredDesitinationsPolicy(){

        // True when the behav list has at least one entry; the content of that entry is not
        // checked.
        return wrappedMessage.getBehavCount()>0;
    }

    public String getPreferredDestinationPolicyId(){
        // Returns only the first behav entry, ignores any further entries, and returns null when
        // the list is empty.
        if (wrappedMessage.getBehavCount()>0) {
            return wrappedMessage.getBehav(0);
        }
        return null;
    }


    /**
     * @return the shareType
     */
    public ClientShareType getShareType() {
        if (wrappedMessage.hasShareType()) {
            return ClientShareType.fromServerModel(wrappedMessage.getShareType());
        }
        return null;
    }

    /**
     * @return the share schema
     */
    public ClientShareSchema getShareSchema() {
        if (wrappedMessage.hasShareSchema()) {
            return ClientShareSchema.fromServerModel(wrappedMessage.getShareSchema());
        }
        return null;
    }
    /**
     * @param servicePolicyChargingPolicy the servicePolicy to set
     */
    public void setServicePolicy(ClientServicePolicy servicePolicyChargingPolicy) {
        this.servicePolicy = servicePolicyChargingPolicy;
    }

    public ClientServicePolicy getServicePolicy() {
        return servicePolicy;
    }


    /**
     * Collects ids, sharing settings and limits, and only at build time turns the limits into
     * usage entries and a usage type. Because build resets both, the same builder can be built
     * again after its limits change.
     */
    public static class Builder {
        /**
         * Ids and sharing fields go straight into this message builder, where passing null clears
         * the field; the limits are held aside until build.
         */
        PlanModel.Product.ProductUsageInfo.Builder baseBuilder = PlanModel.Product.ProductUsageInfo.newBuilder();
        ClientServicePolicy servicePolicy = null;
        private Long usageLimitInSeconds = null;
        private Long usageLimitInMessages = null;
        private Long usageLimitInBytes = null;


        public Builder setId(
                String id) {
            if (id == null) {
                baseBuilder.clearUsageChargingId();
            } else {
                baseBuilder.setUsageChargingId(id);
            }
            return this;
        }

        public Builder setServicePolicyId(
                String servicePolicyId) {

            if (servicePolicyId == null) {
                baseBuilder.clearUsageServicePolicyId();
            } else {
                baseBuilder.setUsageServicePolicyId(servicePolicyId);
            }
            return this;
        }

        /**
         * A null limit means build adds no usage entry of that unit.
         */
        public Builder setUsageLimitInBytes(Long usageLimitInBytes) {
            this.usageLimitInBytes = usageLimitInBytes;
            return this;
        }

        public Builder setUsageLimitInSeconds(Long usageLimitInSeconds) {
            this.usageLimitInSeconds = usageLimitInSeconds;
            return this;
        }
        public Builder setUsageLimitInMessages(Long usageLimitInMessages) {
            this.usageLimitInMessages = usageLimitInMessages;
            return this;
        }

        public Builder setServicePolicy(ClientServicePolicy servicePolicy) {
            this.servicePolicy = servicePolicy;
            return this;
        }

        public Builder setShareType(ClientShareType shareType) {
            if (shareType == null) {
                baseBuilder.clearShareType();
            } else {
                baseBuilder.setShareType(shareType.toServerModel());
            }
            return this;
        }

        public Builder setShareSchema(ClientShareSchema shareSchema) {
            if (shareSchema == null) {
                baseBuilder.clearShareSchema();
            } else {
                baseBuilder.setShareSchema(shareSchema.toServerModel());
            }
            return this;
        }

        public ClientPlanOfferServicePolicy build() {
            List<ClientProductUsage> usages = new ArrayList<>();
            // Cleared first so a usage type from an earlier build cannot survive once its limit
            // has been set back to null.
            baseBuilder.clearUsageType();
            if (usageLimitInBytes != null) {
                baseBuilder.setUsageType(ClientPolicyUsageType.DATA.toServerModel());
                ClientProductUsage usage = new ClientProductUsage.Builder().setUsageLimit(usageLimitInBytes).
                        setUnitType(ClientUsageUnitType.USAGE_BYTES).build();
                usages.add(usage);

            }
            // Checked after bytes, so when both bytes and messages are set the usage type ends up
            // MESSAGING, while both usage entries are still added.
            if (usageLimitInMessages != null) {
                baseBuilder.setUsageType(ClientPolicyUsageType.MESSAGING.toServerModel());
                ClientProductUsage usage = new ClientProductUsage.Builder().setUsageLimit(usageLimitInMessages).
                        setUnitType(ClientUsageUnitType.USAGE_MESSAGES).build();
                usages.add(usage);
            }
            if (usageLimitInSeconds != null) {
                // Seconds pick VOICE only when neither bytes nor messages set a type. Example:
                // bytes 500 and seconds 60 keep the type DATA and add two usages, which
                // initializeInternal reads back into both limits.
                if (! baseBuilder.hasUsageType()) {
                    baseBuilder.setUsageType(ClientPolicyUsageType.VOICE.toServerModel());
                }
                ClientProductUsage usage = new ClientProductUsage.Builder().setUsageLimit(usageLimitInSeconds).
                        setUnitType(ClientUsageUnitType.USAGE_SECONDS).build();
                usages.add(usage);
            }

            // Both paths clear the usages first, so repeated builds replace entries rather than
            // append them; usages are added in the order bytes, messages, seconds.
            if (usages.isEmpty()) {
                baseBuilder.clearUsages();
            } else {
                baseBuilder.clearUsages();
                for (ClientProductUsage usage : usages) {
                    baseBuilder.addUsages(usage.getWrappedMessage());
                }
            }


            // The constructor declares IOException; if it is thrown, build returns null rather
            // than throwing, so callers must check the result.
            try {
                ClientPlanOfferServicePolicy value = new ClientPlanOfferServicePolicy(baseBuilder.build());
                // The service policy is attached after construction because the message does not
                // carry it.
                value.setServicePolicy(servicePolicy);
                return value;
            } catch (IOException e) {
                return null;
            }

        }
    }

}
