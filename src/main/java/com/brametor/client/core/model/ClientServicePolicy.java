/*
 * Wraps a protobuf ServicePolicy for the client: scalar fields are read through getters that
 * return null when absent, while nested components and control policies are wrapped once into
 * ClientComponent and ClientControlPolicy lists. An instance comes from length-delimited bytes
 * with a persister, from a built message, or from the nested Builder, which edits a
 * ServicePolicy.Builder and also keeps the client wrappers it was given. The Builder path runs the
 * message constructor first and then replaces both lists, and that order decides which wrappers
 * callers see.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientServicePolicyClassType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.util.ClientResource;
import com.brametor.services.api.partner.PartnerModel.Component;
import com.brametor.services.api.partner.PartnerModel.ControlPolicy;
import com.brametor.services.api.partner.PartnerModel.ServicePolicy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ClientServicePolicy extends ClientBaseMessage<ServicePolicy> implements ClientResource {
    /**
     * Both lists are filled by initializeInternal in every constructor; the Builder constructor
     * then swaps in unmodifiable copies, so whether callers may change a returned list depends on
     * how the instance was made.
     */
    List<ClientControlPolicy> clientControlPolicies;
    List<ClientComponent> clientComponents;
    

    /**
     * Instantiates a new service policy.
     *
     * @param data to be parsed for fields
     * @throws IOException thrown when parse fails
     */
    public ClientServicePolicy(byte[] data, PersistableContext persister) throws IOException {
        super(data, persister);
        initializeInternal();
    }

    @Override
    public ServicePolicy parseMessage() throws IOException {
        return ServicePolicy.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    /**
     * The message is stored before initializeInternal reads its components and control policies,
     * and the lists are built before serialization, so a wrapping failure surfaces as IOException
     * from this constructor.
     */
    public ClientServicePolicy(ServicePolicy servicePolicy) throws IOException {
        super(servicePolicy);
        this.wrappedMessage = servicePolicy;
        initializeInternal();
        initializeSerializedMesssage();
    }
    
    public ClientServicePolicy(Builder builder) throws IOException {
        // Delegating to the message constructor first means the message-derived lists exist when
        // the fallback below needs them. Example: a Builder made from a ServicePolicy.Builder that
        // already holds two components, with setComponents never called, keeps an empty builder
        // list, so the two ClientComponent objects built from the message are used.
        this(builder.baseBuilder.build());
        // Replaces the lists built by initializeInternal with unmodifiable copies of the builder's
        // lists, or of the lists built from the message when a builder list is empty. The wrappers
        // passed to setComponents and setControlPolicies are therefore kept as given instead of
        // being rebuilt from the message.
        clientControlPolicies = Collections.unmodifiableList(new ArrayList<>(
                builder.clientControlPolicies.isEmpty() ? clientControlPolicies : builder.clientControlPolicies));
        clientComponents = Collections.unmodifiableList(new ArrayList<>(
                builder.clientComponents.isEmpty() ? clientComponents : builder.clientComponents));
    }
    
    /**
     * Prints null for an id or timestamp the message lacks, e.g. "id:null timestamp:null" for an
     * empty policy.
     */
    public String toString() {
        return "id:" + getId() + " timestamp:" + getUtcTimestamp();
    }

    /**
     * Both lists follow message order and hold fresh wrappers; an IOException from any wrapper
     * constructor propagates out of the constructor that called this.
     */
    private void initializeInternal()
            throws IOException {
        List<ClientComponent> components = new ArrayList<ClientComponent>();
        for (Component comp : wrappedMessage.getComponentsList()) {
            components.add(new ClientComponent(comp));
        }
        this.clientComponents = components;
        List<ClientControlPolicy> policies = new ArrayList<ClientControlPolicy>();
        for (ControlPolicy policy : wrappedMessage.getControlPoliciesList()) {
            policies.add(new ClientControlPolicy(policy));
        }
        this.clientControlPolicies = policies;
    }

    @Override
    public String getId() {
        if (wrappedMessage.hasId())
            return wrappedMessage.getId();
        return null;
    }
    
    public String getPartnerId() {
        if (wrappedMessage.hasPartnerId())
            return wrappedMessage.getPartnerId();
        return null;
    }
    
    public String getName() {
        if (wrappedMessage.hasName())
            return wrappedMessage.getName();
        return null;   
    }
    
    /**
     * Each enum getter converts the server enum through the matching client type's
     * fromServerModel, and returns null instead of a default when the field is absent.
     */
    public ClientServicePolicyType getType() {
        if (wrappedMessage.hasType())
            return ClientServicePolicyType.fromServerModel(wrappedMessage.getType());
        return null;  
    }
    
    public ClientServicePolicyClassType getClassType() {
        if (wrappedMessage.hasClassType())
            return ClientServicePolicyClassType.fromServerModel(wrappedMessage.getClassType());
        return null;  
    }
    
    public ClientMessagePlanType getMessagePlanType() {
        if (wrappedMessage.hasMessagePlanType())
            return ClientMessagePlanType.fromServerModel(wrappedMessage.getMessagePlanType());
        return null;  

    }
    
    public String getLastUpdateBy() {
        if (wrappedMessage.hasLastUpdateBy())
            return wrappedMessage.getLastUpdateBy();
        return null;
    }
    
    @Override
    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp())
            return wrappedMessage.getUtcTimestamp();
        return null;
    }
    
    /**
     * The client name differs from the message field: this reads priorityId.
     */
    public String getPriorityTagId() {
        if (wrappedMessage.hasPriorityId()) {
            return wrappedMessage.getPriorityId();
        }
        return null;
    }
    
    public ClientEnforcementType getEnforcementType() {
        if (wrappedMessage.hasEnforcementType()) {
            return ClientEnforcementType.fromServerModel(wrappedMessage.getEnforcementType());
        }
        return null;
    }
    
    public Integer getNoiseFloorInBps() {
        if (wrappedMessage.hasNoiseFloorInBps())
            return wrappedMessage.getNoiseFloorInBps();
        return null;
    }
    
    public Integer getGracePeriodInSec() {
        if (wrappedMessage.hasGracePeriodInSec())
            return wrappedMessage.getGracePeriodInSec();
        return null;
    }

    public Boolean getInactive() {
        if (wrappedMessage.hasInactive())
            return wrappedMessage.getInactive();
        return null;
    }
    /**
     * Returns the stored list itself, not a copy; see the note on the fields for when it can be
     * modified.
     */
    public List<ClientComponent> getComponentsList() {
        return clientComponents;
    }


    public List<ClientControlPolicy> getControlPoliciesList() {
        return clientControlPolicies;
    }
    
    @Override
    public String getPersistenceId()
    {
      // Reads the id without a presence check, so an unset id gives the field's default value
      // instead of the null that getId returns.
      return wrappedMessage.getId();
    }

    public List<String> getAvaPolicyIdList() {
      if (this.wrappedMessage.getAvaPolicyIdList() != null) {
        return this.wrappedMessage.getAvaPolicyIdList();
      }
      return new ArrayList<String>();
    }
    
    /**
     * Collects scalar fields directly on a ServicePolicy.Builder and the client wrappers in two
     * lists; build turns both into a ClientServicePolicy, or null on failure.
     */
    public static class Builder {
        protected ServicePolicy.Builder baseBuilder = ServicePolicy.newBuilder();
        List<ClientComponent> clientComponents = new ArrayList<>();
        List<ClientControlPolicy> clientControlPolicies = new ArrayList<>();
        
        public Builder() {
            
        }
        
        /**
         * The given protobuf builder is used in place, not copied, so setters here also change it,
         * and any fields it already holds carry into the result.
         */
        public Builder(ServicePolicy.Builder baseBuilder) {
            this.baseBuilder = baseBuilder;
        }
        
        public Builder setId(String id) {
            baseBuilder.setId(id);
            return this;
        }
        
        public Builder setPartnerId(String partnerId) {
            baseBuilder.setPartnerId(partnerId);
            return this;
        }
        
        public Builder setName(String name) {
            baseBuilder.setName(name);
            return this;
        }
        
        /**
         * setType and setClassType call toServerModel on their argument, so they need a non-null
         * type; unlike setEnforcementType they have no clear-on-null path.
         */
        public Builder setType(ClientServicePolicyType type) {
            baseBuilder.setType(type.toServerModel());
            return this;
        }
        
        public Builder setClassType(ClientServicePolicyClassType type) {
            baseBuilder.setClassType(type.toServerModel());
            return this;
        }
        
        /**
         * Null clears priorityId instead of setting it, so the message reports the field as absent
         * and getPriorityTagId returns null.
         */
        public Builder setPriorityTagId(String priorityTagId) {
            if (priorityTagId == null) {
                baseBuilder.clearPriorityId();
            }
            else {
                baseBuilder.setPriorityId(priorityTagId);
            }
            return this;
        }
        
        public Builder setEnforcementType(ClientEnforcementType type) {
            if (type == null) {
                baseBuilder.clearEnforcementType();
            }
            else {
                baseBuilder.setEnforcementType(type.toServerModel());
            }
            return this;
        }
        
        /**
         * Primitive parameters here and in setGracePeriodInSec, setInactive and setUtcTimestamp
         * cannot express absence, and this builder offers no way to clear those fields once set.
         */
        public Builder setNoiseFloorInBps(int noiseFloorInBps) {
            baseBuilder.setNoiseFloorInBps(noiseFloorInBps);
            return this;
        }
        
        public Builder setGracePeriodInSec(int gracePeriodInSec) {
            baseBuilder.setGracePeriodInSec(gracePeriodInSec);
            return this;
        }
        
        public Builder setInactive(boolean inactive) {
            baseBuilder.setInactive(inactive);
            return this;
        }
        
        public Builder setMessagePlanType(ClientMessagePlanType type) {
            if (type == null) {
                baseBuilder.clearMessagePlanType();
            }
            else {
                baseBuilder.setMessagePlanType(type.toServerModel());
            }
            return this;
        }
        
        public Builder setLastUpdateBy(String lastUpdateBy) {
            baseBuilder.setLastUpdateBy(lastUpdateBy);
            return this;
        }
        
        public Builder setUtcTimestamp(long utcTimestamp) {
            baseBuilder.setUtcTimestamp(utcTimestamp);
            return this;
        }
        
        public Builder setComponents(Collection<ClientComponent> clientComponents) {
            // Keeps a copy of the client wrappers and mirrors their wrapped messages into the base
            // builder. Clearing first makes this a replace rather than an append.
            this.clientComponents = new ArrayList<>(clientComponents);
            List<Component> components = new ArrayList<>();
            for (ClientComponent clientComponent: clientComponents) {
                components.add(clientComponent.getWrappedMessage());
            }
            baseBuilder.clearComponents();
            baseBuilder.addAllComponents(components);
            return this;
        }
        
        public Builder setControlPolicies(Collection<ClientControlPolicy> clientControlPolicies) {
            // Same replace semantics as setComponents.
            this.clientControlPolicies = new ArrayList<>(clientControlPolicies);
            List<ControlPolicy> controlPolicies = new ArrayList<>();
            for (ClientControlPolicy clientControlPolicy: clientControlPolicies) {
                controlPolicies.add(clientControlPolicy.getWrappedMessage());
            }
            baseBuilder.clearControlPolicies();
            baseBuilder.addAllControlPolicies(controlPolicies);
            return this;
        }
        
        /**
         * Returns null when constructing the wrapper throws IOException, so callers must
         * null-check; the builder can be reused afterwards, since building the protobuf message
         * does not reset it.
         */
        public ClientServicePolicy build() {
            try {
                return new ClientServicePolicy(this);
            }
            catch (IOException e) {
                // serialization failure yields null
            }
            return null;
        }
    }
    
}
