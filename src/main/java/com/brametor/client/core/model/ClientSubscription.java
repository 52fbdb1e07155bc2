/*
 * Wraps a subscription protobuf and layers client objects over it. The purchase, the allowances
 * and the subscription attributes are wrapped once at construction. Two further values, the
 * activation status and the list of user activations, are derived from attributes with particular
 * names. Plan and plan UX live only in the wrapper and are never part of the message. The Builder
 * works in the opposite direction: it keeps activation status and user activations as plain
 * fields, and build() turns them back into subscription attributes before producing the message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActivationStatus;
import com.brametor.client.core.model.enums.ClientSubscriptionAttributeName;
import com.brametor.client.core.model.enums.ClientSubscriptionStatusType;
import com.brametor.client.core.model.enums.ClientSubscriptionTerminationReason;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.util.ClientResource;
import com.brametor.services.api.subscriber.SubscriptionModel.ProductSubscriptionAllowance;
import com.brametor.services.api.subscriber.SubscriptionModel.Subscription;
import com.brametor.services.api.subscriber.SubscriptionModel.SubscriptionAttribute;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ClientSubscription extends ClientBaseMessage<Subscription> implements ClientResource {
    private ClientPurchase purchase = null;
    /**
     * Neither read from nor written to the wrapped message. Only the private constructor or
     * setPlan sets it, so an instance restored from bytes starts with plan and planUx both null.
     */
    private ClientPlanOffer plan = null;
    private ClientPlanUx planUx = null;
    /**
     * Null unless an ACTIVATION_STATUS attribute is present.
     */
    private ClientActivationStatus activationStatus = null;
    private List<ClientSubscriptionAttribute> subscriptionAttributes = null;
    private List<ClientPlanSubscriptionAllowance> planSubscriptionAllowances = null;
    /**
     * Built from the USER_ACTIVATION_URL attributes that have a non-null value, kept in attribute
     * order.
     */
    private List<ClientUserActivation> userActivations = null;

    /**
     * Package-private, so outside code creates instances through the Builder or the byte-array
     * constructor.
     */
    ClientSubscription(Subscription wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientSubscription(byte[] buf, PersistableContext persistableContext) throws IOException {
        super(buf, persistableContext);
        // initializeInternal reads wrappedMessage at once, so this depends on the base constructor
        // having set it from buf.
        initializeInternal();
    }

    @Override
    protected Subscription parseMessage() throws IOException {
        return Subscription.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    private ClientSubscription(Subscription subscription, ClientPlanOffer plan, ClientPlanUx planUx) throws IOException {
        // Delegating runs initializeInternal and initializeSerializedMesssage on the message
        // first. Plan and planUx are assigned afterwards because they are not derived from the
        // message.
        this(subscription);
        this.plan = plan;
        this.planUx = planUx;
    }

    private void initializeInternal() throws IOException{
        if (wrappedMessage.hasPurchase()) {
            purchase = new ClientPurchase(wrappedMessage.getPurchase());
        } else {
            purchase = null;
        }

        List<ClientPlanSubscriptionAllowance> builder = new ArrayList<ClientPlanSubscriptionAllowance>();
        for (ProductSubscriptionAllowance allowance : wrappedMessage.getAllowancesList()) {
            builder.add(new ClientPlanSubscriptionAllowance(allowance));
        }
        planSubscriptionAllowances = Collections.unmodifiableList(builder);
        
        //subscription attributes
        subscriptionAttributes = new ArrayList<ClientSubscriptionAttribute>();
        for(SubscriptionAttribute attr : wrappedMessage.getSubscriptionAttributesList()){
            subscriptionAttributes.add(new ClientSubscriptionAttribute(attr));
        }
        subscriptionAttributes = Collections.unmodifiableList(subscriptionAttributes);
        
        //initialize fields derived from subscriptionAttributes
        List<ClientUserActivation> uaList = new ArrayList<ClientUserActivation>();
        // Example: take the attributes [ACTIVATION_STATUS with value x, USER_ACTIVATION_URL with
        // charging policy p and value u, USER_ACTIVATION_URL with no value]. They give
        // activationStatus mapped from x and a single user activation with product id p and URL u.
        // The URL attribute without a value is skipped.
        for(ClientSubscriptionAttribute csa : subscriptionAttributes){
            if(ClientSubscriptionAttributeName.USER_ACTIVATION_URL.equals(csa.getAttribute())){
                if(csa.getValue() != null){
                    // The attribute's charging policy id becomes the activation's product id, and
                    // Builder.build() maps it back the other way.
                    uaList.add(new ClientUserActivation.Builder()
                        .setProductId(csa.getChargingPolicyId())
                        .setUserActivationUrl(csa.getValue()).build());
                }
            }else if(ClientSubscriptionAttributeName.ACTIVATION_STATUS.equals(csa.getAttribute())){
                // This overwrites any earlier match, so when several ACTIVATION_STATUS attributes
                // exist, the last one in message order decides.
                activationStatus = ClientActivationStatus.fromServerModel(csa.getValue());
            }
        }
        this.userActivations = Collections.unmodifiableList(uaList);
        
    }

    @Override
    public String getId() {
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        } else {
            return null;
        }
    }
    
    public String getProductId() {
        // The product id comes from the purchase rather than from the subscription message, so a
        // subscription without a purchase has no product id.
        if (purchase != null) {
            return purchase.getProductId();
        } else {
            return null;
        }
    }

    public ClientPlanOffer getPlan() {
        return plan;
    }

    public void setPlan(ClientPlanOffer plan) {
        this.plan = plan;
    }

    public ClientPlanUx getPlanUx() {
        return planUx;
    }

    public void setPlanUx(ClientPlanUx planUx) {
        this.planUx = planUx;
    }

    public ClientPurchase getPurchase() {
        return purchase;
    }

    public ClientSubscriptionStatusType getSubscriptionStatus() {
        if (wrappedMessage.hasStatus()) {
            return ClientSubscriptionStatusType.fromServerModel(wrappedMessage.getStatus());
        } else {
            return null;
        }
    }

    public Long getActivatedUtcTimestamp() {
        if (wrappedMessage.hasActivatedTimestamp()) {
            return wrappedMessage.getActivatedTimestamp();
        } else {
            return null;
        }
    }

    public Long getDepletedUtcTimestamp() {
        if (wrappedMessage.hasDepletedUtcTimestamp()) {
            return wrappedMessage.getDepletedUtcTimestamp();
        } else {
            return null;
        }
    }

    public Long getTerminatedUtcTimestamp() {
        if (wrappedMessage.hasTerminatedUtcTimestamp()) {
            return wrappedMessage.getTerminatedUtcTimestamp();
        } else {
            return null;
        }
    }

    public ClientSubscriptionTerminationReason getTerminationReason() {
        if (wrappedMessage.hasTerminationReason()) {
            return ClientSubscriptionTerminationReason.fromServerModel(wrappedMessage.getTerminationReason());
        } else {
            return null;
        }
    }

    @Override
    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        } else {
            return null;
        }
    }
    
    public ClientActivationStatus getActivationStatus() { 
        return activationStatus; 
    }

    public List<ClientUserActivation> getUserActivations() { 
        return userActivations; 
    }
    
    public Integer getSubsBillingCycleId() {
        // The active billing cycle takes priority. With active 7 and subs 5 the result is 7; with
        // only subs 5 it is 5; with neither it is null.
        if (wrappedMessage.hasActiveBillingCycleId()) {
            return wrappedMessage.getActiveBillingCycleId();
        } else if (wrappedMessage.hasSubsBillingCycleId()) {
            return wrappedMessage.getSubsBillingCycleId();
        } else {
            return null;
        }
    }
    
    public Long getBillingCycleStartTimestamp() {
        if (wrappedMessage.hasBillingCycleStartTimestamp()) {
            return wrappedMessage.getBillingCycleStartTimestamp();
        } else {
            return null;
        }
    }
    
    public Long getBillingCycleEndTimestamp() {
        if (wrappedMessage.hasBillingCycleEndTimestamp()) {
            return wrappedMessage.getBillingCycleEndTimestamp();
        } else {
            return null;
        }
    }

    public Date getBillingPeriodStart() {
        // Date(long) treats the stored value as milliseconds since the epoch. The getter is called
        // twice, once for the null check and once for the value.
        return getBillingCycleStartTimestamp() == null ? null : new Date(getBillingCycleStartTimestamp());
    }

    public Integer getLastBillingCycleId() {
        if (wrappedMessage.hasLastBillingCycleId()) {
            return wrappedMessage.getLastBillingCycleId();
        } else {
            return null;
        }
    }

    public Boolean getSuspended() {
        if (wrappedMessage.hasSuspended()) {
            return wrappedMessage.getSuspended();
        } else {
            return null;
        }
    }

    public Boolean getInactive() {
        if (wrappedMessage.hasInactive()) {
            return wrappedMessage.getInactive();
        } else {
            return null;
        }
    }

    public Date getBillingPeriodEnd() {
        // Uses the same millisecond reading as getBillingPeriodStart. The Builder's
        // setBillingPeriodEnd stores Date.getTime(), so a Date round-trips unchanged.
        if (wrappedMessage.hasBillingCycleEndTimestamp()){
            return new Date(wrappedMessage.getBillingCycleEndTimestamp());
        } 
        return null;
    }

    public Float getProrationFactor() {
        if (purchase != null) {
            // Taken from the purchase, so this is null whenever the subscription has no purchase.
            return purchase.getProrationFactor();
        } else {
            return null;
        }    
    }
    
    public String getCreatedBy() {
        if (wrappedMessage.hasCreatedBy()) {
            return wrappedMessage.getCreatedBy();
        } else {
            return null;
        }
    }

    /**
     * Plan and planUx are carried over. The builder starts with this subscription's activation
     * status and user activations, which matters for how build() treats the existing attributes.
     */
    public Builder toBuilder() {
        // wrappedMessage.toBuilder() copies every field, attributes included. However, build()
        // clears the attributes and regenerates only ACTIVATION_STATUS and USER_ACTIVATION_URL
        // entries. Attributes with other names, and URL attributes without a value, therefore do
        // not survive a toBuilder().build() round trip.
        return new Builder(wrappedMessage.toBuilder(), plan, planUx)
                .setActivationStatus(activationStatus).setUserActivations(userActivations);
    }
    
    /**
     * @return the planSubscriptionAllowances
     */
    public List<ClientPlanSubscriptionAllowance> getAllowances() {
        return planSubscriptionAllowances;
    }

    @Override
    public String getPersistenceId() {
        // Reads the id without getId's presence check, so it never returns null; an unset id
        // yields the protobuf default string.
        return wrappedMessage.getId();
    }

    @Override
    public String toString(){
        // Absent fields print as null, for example "id:null timestamp:null".
        return "id:" + getId() + " timestamp:" + getUtcTimestamp();
    }
    
    public static class Builder {
        private Subscription.Builder baseBuilder;
        private ClientPlanOffer plan = null;
        private ClientPlanUx planUx = null;
        private ClientActivationStatus activationStatus = null;
        /**
         * Owned by the builder and never null. setUserActivations copies entries into it, so later
         * changes to the caller's list do not reach the built subscription.
         */
        private List<ClientUserActivation> userActivations = new ArrayList<ClientUserActivation>();

        public Builder() {
            baseBuilder = Subscription.newBuilder();
        }

        /**
         * toBuilder uses this constructor. When it is called directly, activation status starts
         * null and user activations start empty. In that case build() clears every attribute in
         * the passed builder unless those setters are called first.
         */
        public Builder(Subscription.Builder baseBuilder, ClientPlanOffer plan, ClientPlanUx planUx) {
            this.baseBuilder = baseBuilder;
            this.plan = plan;
            this.planUx = planUx;
        }

        public Builder setId(String id) {
            // Null clears the field rather than storing a value; every message-backed setter in
            // this builder follows this rule.
            if (id == null) {
                baseBuilder.clearId();
            } else {
                baseBuilder.setId(id);
            }
            return this;
        }

        public Builder setPurchase(ClientPurchase purchase) {
            if (purchase == null) {
                baseBuilder.clearPurchase();
            } else {
                baseBuilder.setPurchase(purchase.getWrappedMessage());
            }
            return this;
        }

        public Builder setActivatedUtcTimestamp(Long activatedUtcTimestamp) {
            if (activatedUtcTimestamp == null) {
                baseBuilder.clearActivatedTimestamp();
            } else {
                baseBuilder.setActivatedTimestamp(activatedUtcTimestamp);
            }
            return this;
        }

        public Builder setUtcTimestamp(Long utcTimestamp) {
            if (utcTimestamp == null) {
                baseBuilder.clearUtcTimestamp();
            } else {
                baseBuilder.setUtcTimestamp(utcTimestamp);
            }
            return this;
        }
        
        public Builder setActiveBillingCycleId(Integer activeBillingCycleId) {
            if (activeBillingCycleId == null) {
                baseBuilder.clearActiveBillingCycleId();
            } else {
                baseBuilder.setActiveBillingCycleId(activeBillingCycleId);
            }
            return this;
        }
        
        public Builder setSubsBillingCycleId(Integer billingCycleId) {
            if (billingCycleId == null) {
                baseBuilder.clearSubsBillingCycleId();
            } else {
                baseBuilder.setSubsBillingCycleId(billingCycleId);
            }
            return this;
        }

        public Builder setBillingCycleStartTimestamp(Long billingCycleStartTimestamp) {
            if (billingCycleStartTimestamp == null) {
                baseBuilder.clearBillingCycleStartTimestamp();
            } else {
                baseBuilder.setBillingCycleStartTimestamp(billingCycleStartTimestamp);
            }
            return this;
        }

        public Builder setBillingPeriodEnd(Date billingCycleEndTimestamp) {
            if (billingCycleEndTimestamp == null) {
                baseBuilder.clearBillingCycleEndTimestamp();
            } else {
                // Only the millisecond value of the Date is stored, which getBillingPeriodEnd
                // turns back into a Date.
                baseBuilder.setBillingCycleEndTimestamp(billingCycleEndTimestamp.getTime());
            }
            return this;
        }

        public Builder setLastBillingCycleId(Integer lastBillingCycleId) {
            if (lastBillingCycleId == null) {
                baseBuilder.clearLastBillingCycleId();
            } else {
                baseBuilder.setLastBillingCycleId(lastBillingCycleId);
            }
            return this;
        }
        
        public Builder setSubscriptionStatus(ClientSubscriptionStatusType status) {
            if (status == null) {
                baseBuilder.clearStatus();
            } else {
                baseBuilder.setStatus(status.toServerModel());
            }
            return this;
        }
        
        public Builder setActivationStatus(ClientActivationStatus clientActivationStatus) { 
            // Held on the builder rather than in the message; it reaches the message as an
            // attribute only when build() runs.
            this.activationStatus = clientActivationStatus; 
            return this;
        }

        public Builder setUserActivations(List<ClientUserActivation> userActivations) {
            // Clearing first gives replace semantics, and a null argument leaves the list empty
            // rather than keeping earlier entries.
            this.userActivations.clear(); 
            
            if(userActivations != null){
                this.userActivations.addAll(userActivations);
            }
            return this;
        }

        public Builder setSuspended(Boolean suspended) {
            if (suspended == null) {
                baseBuilder.clearSuspended();
            } else {
                baseBuilder.setSuspended(suspended);
            }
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

        public Builder setPlan(ClientPlanOffer plan) {
            this.plan = plan;
            return this;
        }

        public Builder setAllowances(List<ClientPlanSubscriptionAllowance> allowances) {
            // Replaces any allowances already in the base builder, including those copied by
            // toBuilder; null leaves none.
            baseBuilder.clearAllowances();
            if (allowances != null) {
                for (ClientPlanSubscriptionAllowance allowance : allowances){
                    baseBuilder.addAllowances(allowance.getWrappedMessage());
                }
            }
            return this;
        }
        
        public Builder setCreatedBy(String createdBy) {
            if (createdBy == null) {
                baseBuilder.clearCreatedBy();
            } else {
                baseBuilder.setCreatedBy(createdBy);
            }
            return this;
        }

        /**
         * When neither activation status nor user activations are set, build clears all
         * subscription attributes on the base builder. Otherwise it replaces whatever the base
         * builder already holds with the derived attributes.
         */
        public ClientSubscription build() {
            // Example: an activation status plus two user activations give three attributes. The
            // status comes first, then one USER_ACTIVATION_URL per activation in list order, each
            // with the activation's product id as its charging policy id.
            List<ClientSubscriptionAttribute> attributes = new ArrayList<ClientSubscriptionAttribute>();
            
            //derived from activationStatus
            if(activationStatus != null){
                attributes.add(new ClientSubscriptionAttribute.Builder()
                                .setAttribute(ClientSubscriptionAttributeName.ACTIVATION_STATUS)
                                .setValue(activationStatus.toServerModel()).build());
            }
            
            for(ClientUserActivation clientUserActivation : userActivations){
                attributes.add(new ClientSubscriptionAttribute.Builder()
                                .setAttribute(ClientSubscriptionAttributeName.USER_ACTIVATION_URL)
                                .setChargingPolicyId(clientUserActivation.getProductId())
                                .setValue(clientUserActivation.getUserActivationUrl()).build());
            }
            
            if(attributes.isEmpty()){
                baseBuilder.clearSubscriptionAttributes();
            }else{
                baseBuilder.clearSubscriptionAttributes();
                for(ClientSubscriptionAttribute attr : attributes){
                    baseBuilder.addSubscriptionAttributes(attr.getWrappedMessage());
                }
            }
            try {
                // The private constructor is used so that plan and planUx carry over to the new
                // instance; an IOException yields null instead of an exception.
                return new ClientSubscription(baseBuilder.build(), plan, planUx);
            } catch (IOException e) {
                return null;
            }
        }

    }
}
