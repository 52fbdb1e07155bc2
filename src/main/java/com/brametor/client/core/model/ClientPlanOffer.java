/*
 * Wraps a protobuf Product describing a plan offer and exposes its fields through getters that
 * return null when a field is unset; expireUponDepletion is treated as true in that case. At
 * construction every ProductUsageInfo in the message is wrapped as a ClientPlanOfferServicePolicy
 * and kept in a side list, which the policy getters read instead of the message. The Builder keeps
 * its own policy list next to a protobuf builder. build() wraps the built message and then
 * replaces the offer's side list with a copy of the builder's list, so the list an offer reports
 * can differ from the usage infos inside its message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientPlanBillingPeriodCycleUnitType;
import com.brametor.client.core.model.enums.ClientProductSubType;
import com.brametor.client.core.model.enums.ClientProductType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.util.ClientResource;
import com.brametor.services.api.partner.plan.PlanModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client wrapper around the Product resource of a plan offer, together with its service policies.
 */
public class ClientPlanOffer extends ClientBaseMessage<PlanModel.Product> implements ClientResource {

	
	/**
	 * Side list of wrapped service policies. It is set by initializeInternal in both constructors
	 * and replaced wholesale by Builder.build().
	 */
	private List<ClientPlanOfferServicePolicy> planOfferServicePolicy = null;

    public ClientPlanOffer(com.brametor.services.api.partner.plan.PlanModel.Product msgWrapped) throws IOException {
        super(msgWrapped);
        this.wrappedMessage = msgWrapped;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Builds from stored length-delimited bytes. wrappedMessage is not assigned here, so
     * initializeInternal reads whatever the superclass constructor stored.
     */
    public ClientPlanOffer(byte[] serializedMessage,
              PersistableContext persistableContext) throws IOException {
        super(serializedMessage, persistableContext);
        initializeInternal();
    }

    @Override
    public PlanModel.Product parseMessage() throws IOException {
        return PlanModel.Product.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    /**
     * Builds the list in a local variable that shadows the field and assigns the field only after
     * every usage info has been wrapped. An IOException from any policy wrapper aborts
     * construction.
     */
    private void initializeInternal() throws IOException {
        List<ClientPlanOfferServicePolicy> planOfferServicePolicy = new ArrayList<ClientPlanOfferServicePolicy>();
        for (PlanModel.Product.ProductUsageInfo item: wrappedMessage.getUsageInfosList()){
        	planOfferServicePolicy.add(new ClientPlanOfferServicePolicy(item));
        }
        this.planOfferServicePolicy = planOfferServicePolicy;
    }

    public String getName() {
        if (wrappedMessage.hasName()) {
            return wrappedMessage.getName();
        }
        return null;
    }
    
    public boolean getExpireUponDepletion() {
        if (wrappedMessage.hasExpireUponDepletion()) {
            return wrappedMessage.getExpireUponDepletion();
        }
        return true; // defaults to true when unset
    }

    @Override
    public String getId() {
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        }
        return null;
    }

    public String getPartnerId() {
        if (wrappedMessage.hasPartnerId()) {
            return wrappedMessage.getPartnerId();
        }
        return null;
    }

    /**
     * Converts the protobuf enum to the client enum through fromServerModel, and returns null
     * rather than a default type when the field is unset.
     */
    public ClientProductType getProductType() {
        if (wrappedMessage.hasProductType()) {
            return ClientProductType.fromServerModel(wrappedMessage.getProductType());
        }
        return null;
    }

    public ClientProductSubType getProductSubType() {
        if (wrappedMessage.hasProductSubType()) {
            return ClientProductSubType.fromServerModel(wrappedMessage.getProductSubType());
        }
        return null;
    }

    @Override
    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    public String getLastUpdateBy() {
        if (wrappedMessage.hasLastUpdateBy()) {
            return wrappedMessage.getLastUpdateBy();
        }
        return null;
    }

    public Long getCreatedUtcTimestamp() {
        if (wrappedMessage.hasCreatedUtcTimestamp()) {
            return wrappedMessage.getCreatedUtcTimestamp();
        }
        return null;
    }

    public String getCreatedBy() {
        if (wrappedMessage.hasCreatedBy()) {
            return wrappedMessage.getCreatedBy();
        }
        return null;
    }
    
    /**
     * Boolean getters here return null when unset, so callers must handle three states instead of
     * unboxing directly, which would throw NullPointerException.
     */
    public Boolean getIsRepurchasable() {
        if(wrappedMessage.hasIsRepurchasable()) {
            return wrappedMessage.getIsRepurchasable();
        }
        return null;
    }
    
    public Boolean getIsRecurring(){
    	if(wrappedMessage.hasIsRecurring()){
    		return wrappedMessage.getIsRecurring();
    	}
    	return null;
    }
    
    public Integer getMinBillingCycles() {
        if (wrappedMessage.hasMinBillingCycles()) {
            return wrappedMessage.getMinBillingCycles();
        }
        return null;
    }
    
    public Integer getMaxBillingCycles() {
        if (wrappedMessage.hasMaxBillingCycles()) {
            return wrappedMessage.getMaxBillingCycles();
        }
        return null;
    }

    public Integer getBillingPeriodCycleLength() {
        if (wrappedMessage.hasBillingPeriodCycleLength()) {
            return wrappedMessage.getBillingPeriodCycleLength();
        }
        return null;
    }
    
    /**
     * Converts the unit through fromServerModel. Paired with getBillingPeriodCycleLength, both
     * must be checked for null, since either can be unset independently.
     */
    public ClientPlanBillingPeriodCycleUnitType getBillingPeriodCycleUnit() {
        if (wrappedMessage.hasBillingPeriodCycleUnit()) {
            return ClientPlanBillingPeriodCycleUnitType.fromServerModel(wrappedMessage.getBillingPeriodCycleUnit());
        }
        return null;
    }

    /**
     * Counts the side list, not the message's usage infos. The two match after construction, but
     * the Builder sets the list independently.
     */
    public int getPlanOfferServicePoliciesCount() {
    	return this.planOfferServicePolicy.size();
    }
    
    /**
     * Returns the live side list, so caller changes affect this offer's later reads and the count
     * above, but not its wrapped message.
     */
    public List<ClientPlanOfferServicePolicy> getPlanOfferServicePolicies() {
    	return this.planOfferServicePolicy;
    }
    
    public Boolean getInactive() {
        if(wrappedMessage.hasInactive()) {
            return wrappedMessage.getInactive();
        }
        return null;
    }

    public String getExternalId() {
        if(wrappedMessage.hasExternalId()) {
            return wrappedMessage.getExternalId();
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints only the id and timestamp, for example id:p1 timestamp:1000, with the word null
        // for an unset field.
        return "id:" + getId() + " timestamp:" + getUtcTimestamp();
    }

    /**
     * Builder for a ClientPlanOffer object
     */
    public static class Builder {
        /**
         * Starts empty for a new offer, or is replaced by a copy of an existing offer's message in
         * the copying constructor.
         */
        private PlanModel.Product.Builder baseBuilder = PlanModel.Product.newBuilder();
        /**
         * Held separately from baseBuilder. Its contents never enter the protobuf message, only
         * the side list of the built wrapper.
         */
        private List<ClientPlanOfferServicePolicy> planOfferServicePolicy = new ArrayList<ClientPlanOfferServicePolicy>();

        public Builder() {
        }
        
        /**
         * Creates a builder object prepopulated with the contents of the given plan offer.
         */
        public Builder(ClientPlanOffer myCPlanOffer) {
        	// toBuilder copies the message's fields, so edits here leave the source offer's
        	// message unchanged. Fields with no setter in this builder, such as maxBillingCycles
        	// or expireUponDepletion, keep the values taken from the source. The policy list is
        	// copied element by element, so the list is new but the policy objects are shared with
        	// the source offer.
        	baseBuilder = myCPlanOffer.getWrappedMessage().toBuilder();
        	setPlanOfferServicePoliciesList(myCPlanOffer.getPlanOfferServicePolicies());
        }

        public Builder setName(String name) {
            if(name == null) {
                baseBuilder.clearName();
            }
            else {
                baseBuilder.setName(name);
            }
            return this;
        }

        public Builder setId(String id) {
            if(id == null) {
                baseBuilder.clearId();
            }
            else {
                baseBuilder.setId(id);
            }
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            if(partnerId == null) {
                baseBuilder.clearPartnerId();
            }
            else {
                baseBuilder.setPartnerId(partnerId);
            }
            return this;
        }
        
        /**
         * Converts through toServerModel. A null argument clears the field, so the built offer's
         * getProductType returns null.
         */
        public Builder setProductType(ClientProductType productType) {
            if (productType == null) {
                baseBuilder.clearProductType();
            }
            else {
                baseBuilder.setProductType(productType.toServerModel());
            }
            return this;
        }

        public Builder setProductSubType(ClientProductSubType productSubType) {
            if (productSubType == null) {
                baseBuilder.clearProductSubType();
            }
            else {
                baseBuilder.setProductSubType(productSubType.toServerModel());
            }
            return this;
        }

        public Builder setUtcTimestamp(Long utcTimestamp) {
            if(utcTimestamp == null) {
                baseBuilder.clearUtcTimestamp();
            }
            else {
                baseBuilder.setUtcTimestamp(utcTimestamp);
            }
            return this;
        }

        public Builder setLastUpdateBy(String lastUpdateBy) {
            if(lastUpdateBy == null) {
                baseBuilder.clearLastUpdateBy();
            }
            else {
                baseBuilder.setLastUpdateBy(lastUpdateBy);
            }
            return this;
        }

        public Builder setCreatedUtcTimestamp(Long createdUtcTimestamp) {
            if (createdUtcTimestamp == null) {
                baseBuilder.clearCreatedUtcTimestamp();
            }
            else {
                baseBuilder.setCreatedUtcTimestamp(createdUtcTimestamp);
            }
            return this;
        }

        public Builder setCreatedBy(String createdBy) {
            if (createdBy == null) {
                baseBuilder.clearCreatedBy();
            }
            else {
                baseBuilder.setCreatedBy(createdBy);
            }
            return this;
        }
        
        public Builder setIsRepurchasable(Boolean value) {
            if(value == null) {
                baseBuilder.clearIsRepurchasable();
            }
            else {
                baseBuilder.setIsRepurchasable(value);
            }
            return this;
        }

        public Builder setIsRecurring(Boolean value) {
            if(value == null){
                baseBuilder.clearIsRecurring();
            }
            else{
                baseBuilder.setIsRecurring(value);
            }
            return this;
        }
        
        public Builder setMinBillingCycles(Integer value) {
            if (value == null) {
                baseBuilder.clearMinBillingCycles();
            } else {
                baseBuilder.setMinBillingCycles(value);
            }
            return this;
        }
        
        public Builder setBillingPeriodCycleLength(Integer value) {
            if (value == null) {
                baseBuilder.clearBillingPeriodCycleLength();
            } else {
                baseBuilder.setBillingPeriodCycleLength(value);
            }
            return this;
        }

        public Builder setBillingPeriodCycleUnit(ClientPlanBillingPeriodCycleUnitType value) {
            if (value == null) {
                baseBuilder.clearBillingPeriodCycleUnit();
            } else {
                baseBuilder.setBillingPeriodCycleUnit(value.toServerModel());
            }
            return this;
        }
        
        /**
         * Sets the service policies of the plan offer via a list of ClientPlanOfferServicePolicy.
         *
         * @param list list of ClientPlanOfferServicePolicy object
         */
        public Builder setPlanOfferServicePoliciesList(List<ClientPlanOfferServicePolicy> list) {
        	// Clears before copying, so the call replaces rather than appends. A null list makes
        	// addAll throw NullPointerException after the clear, leaving the list empty. Only the
        	// side list changes; baseBuilder's usage infos stay as they are.
        	this.planOfferServicePolicy.clear();
        	this.planOfferServicePolicy.addAll(list);
            return this;
        }
        
        
        public Builder setInactive(Boolean inactive) {
            if (inactive == null) {
                baseBuilder.clearInactive();
            } else {
                baseBuilder.setInactive(inactive);
            }
            return this;
        }
        
        public Builder setExternalId(String value) {
            if(value == null) {
                baseBuilder.clearExternalId();
            } else {
                baseBuilder.setExternalId(value);
            }
            return this;
        }
        
        public ClientPlanOffer build() {
            try {
                // The constructor first builds a policy list from the message's usage infos and
                // serializes the message. The next step then swaps in the builder's list, so the
                // built offer's policies come from the builder while its message keeps
                // baseBuilder's usage infos.
                ClientPlanOffer msg = new ClientPlanOffer(baseBuilder.build());
                // After this the offer holds its own copy of the builder's list.
                msg.planOfferServicePolicy = new ArrayList<ClientPlanOfferServicePolicy>(planOfferServicePolicy);
                return msg;
            } catch (IOException e) {
                // An IOException from wrapping yields null rather than an exception, so callers
                // must check the result.
                return null;
            }
        }
    }


}
