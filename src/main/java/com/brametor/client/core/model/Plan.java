package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientShareType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The {@link Plan} class represents a service plan and encapsulates details
 * about a provisioned service.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class Plan {
    /** The parent offer for this service plan. */
    @JsonIgnore
    private final Offer offer;

    /** The identifier. */
    private final String id;

    /** The policy identifier. */
    private final String policyId;

    /** The priority tag identifier. */
    private final String priorityTagId;

    /** If true, the client should hide this plan from the customer's service plan list */
    private final boolean hidden;

    /** The name. */
    private final String name;

    /** The short description. */
    private final String shortDescription;

    /** The long description. */
    private final String longDescription;

    /** The service plan type. */
    private final ClientServicePolicyType servicePlanType;

    /** The message plan type for the plan */
    private final ClientMessagePlanType messagePlanType;

    /** The product icon hash */
    private final String productIconHash;

    /** The reporting policy. */
    private final ReportingPolicy reportingPolicy;

    /** The allowance type */
    private final ClientShareType allowanceType;

    /** The components. */
    private volatile List<Component> components;

    /**
     * The notification rules.
     *
     * This field is initialized during the building stage of the factory.
     */
    private volatile List<Rule<Notification>> notificationRules;

    /**
     * The direction control rules.
     *
     * This field is initialized during the building stage of the factory.
     */
    private volatile List<Rule<ControlPolicy>> controlRules;

    /**
     * The charging policy.
     *
     * This field is initialized during the building stage of the factory.
     */
    private volatile ChargingPolicy chargingPolicy;

    /** The AVA policy identifiers. */
    private volatile List<String> avaPolicyIds;

    /**
     * The equality key used for {@link #equals(Object)} and {@link #hashCode()}
     * based on the policy identifier.
     */
    @JsonIgnore
    private final ChargingPolicyKey equalityKey;

    /**
     * Private constructor to force creation via {@link Builder#build()} and
     * {@link Builder#build(Offer)}.
     *
     * @param builder
     *            The {@link Builder} object.
     */
    private Plan(Builder builder,
                 Offer offer) {
        // Only the final fields are filled in here. Components, rules, the charging policy and the
        // AVA identifiers are assigned afterwards by Builder.build(Offer), because their builders
        // take this Plan as their parent and so need it to exist first.
        this.offer = offer;

        // The id and service plan type come from the Builder constructor. The other values are
        // whatever the setters last assigned; they are null if never set, and hidden is false.
        this.id = builder.id;

        this.policyId = builder.policyId;
        this.priorityTagId = builder.priorityTagId;
        this.hidden = builder.hidden;

        this.name = builder.name;
        this.shortDescription = builder.shortDescription;
        this.longDescription = builder.longDescription;
        this.servicePlanType = builder.servicePlanType;
        this.messagePlanType = builder.messagePlanType;
        this.productIconHash = builder.productIconHash;
        this.reportingPolicy = builder.reportingPolicy;
        this.allowanceType = builder.allowanceType;

        // Initialize the equality key
        this.equalityKey = new ChargingPolicyKey(this.policyId, this);
    }

    /**
     * Returns the parent offer for this service plan, if available.
     * <p>
     * The parent offer is null when the plan is built using the
     * {@link Builder#build()} method; it is assigned to the plan via
     * {@link Builder#build(Offer)}.
     *
     * @return the offer
     */
    public Offer getOffer() {
        // This is null for plans built with Builder.build(). In that case toString prints
        // offer=null and PlanKey(Plan) leaves its offer key unset.
        return offer;
    }

    /**
     * Returns the identifier for this service plan.
     *
     * @return the identifier
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the policy identifier for this service plan.
     *
     * @return the policy identifier
     */
    public String getPolicyId() {
        return policyId;
    }

    /**
     * Returns the priority tag identifier for this service plan.
     *
     * @return the priority tag identifier
     */
    public String getPriorityTagId() {
        return priorityTagId;
    }

    /**
     * Returns true if the client should hide this plan from the customer's service plan list
     *
     * @return the hidden Boolean value
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Returns the name for this service plan.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the short description for this service plan.
     *
     * @return the short description
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Returns the long description for this service plan.
     *
     * @return the long description
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * Returns the service plan type.
     *
     * @return the service plan type
     */
    public ClientServicePolicyType getServicePlanType() {
        return servicePlanType;
    }

    public ClientMessagePlanType getMessagePlanType() {
        return messagePlanType;
    }

    /**
     * The product icon md5 hash
     *
     * @return the product icon md5 hash
     */
    public String getProductIconHash() {
        return productIconHash;
    }

    /**
     * Returns the reporting policy.
     *
     * @return the reporting policy
     */
    public ReportingPolicy getReportingPolicy() {
        return reportingPolicy;
    }

    /**
     * Returns the allowance type
     *
     * @return the allowance type
     */
    public ClientShareType getAllowanceType() {
        return allowanceType;
    }

    /**
     * Returns the components.
     *
     * @return the components
     */
    public List<Component> getComponents() {
        // Once build has returned, this is an unmodifiable list sorted with
        // ComponentPriorityComparator, and it is empty rather than null when no component builders
        // were added. A component builder calling this during its own build step sees null,
        // because the list is assigned only after every component is built.
        return components;
    }

    /**
     * Returns the notification rules.
     *
     * @return the notifications
     */
    public List<Rule<Notification>> getNotificationRules() {
        // Once build has returned, this is unmodifiable and sorted with RulePriorityComparator,
        // and it is empty when no notifications were added. Notification builders run before this
        // is assigned, so they see null here but already see the component list.
        return notificationRules;
    }

    /**
     * Returns the direction-based control rules.
     *
     * @return the direction-based control rules
     */
    public List<Rule<ControlPolicy>> getControlRules() {
        // This is unmodifiable, sorted with RulePriorityComparator, and empty when no control
        // policies were added. Control builders run before it is assigned and see null here.
        return controlRules;
    }

    /**
     * Returns the charging policy.
     *
     * @return the charging policy
     */
    public ChargingPolicy getChargingPolicy() {
        // This is null when the builder had no charging policy builder. It is the last child
        // built, so its builder sees the components, notification rules and control rules already
        // set.
        return chargingPolicy;
    }

    /**
     * Returns the AVA policy identifiers.
     *
     * @return the AVA policy identifiers
     */
    public List<String> getAvaPolicyIds() {
        // This is an unmodifiable copy of the builder's list taken at build time. Identifiers
        // added to the same builder after build do not show up here, and each plan built from
        // that builder has its own list.
        return avaPolicyIds;
    }

    /**
     * Plans compare only through equalityKey, which is built from the policy identifier and this
     * plan. Whatever ChargingPolicyKey compares therefore decides equality; id, name and offer are
     * not compared here.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // If the other object does not match the calling object's class,
        // equals fails.
        if (obj.getClass() != getClass()) {
            return false;
        }

        Plan rhs = (Plan)obj;

        return equalityKey.equals(rhs.equalityKey);
    }

    @Override
    public int hashCode() {
        // The hash is derived from the same key as equals, so equal plans hash alike.
        return equalityKey.hashCode();
    }

    @Override
    public String toString() {
        // The output includes the offer's own toString, or null for a plan built without an offer.
        return "Plan[type=" + servicePlanType + ", name=" + name + ", id=" + id + ", offer=" + offer + "]";
    }

    /**
     * The {@link Builder} class allows an incremental construction of a
     * {@link Plan} object.
     */
    public static class Builder {
        /** The identifier. */
        private final String id;

        /** The policy identifier. */
        private String policyId;

        /** The priority tag identifier */
        private String priorityTagId;

        /** The visibility indicator */
        private boolean hidden = false;

        /** The name. */
        private String name;

        /** The short description. */
        private String shortDescription;

        /** The long description. */
        private String longDescription;

        /** The service plan type. */
        private ClientServicePolicyType servicePlanType;

        /** The message plan type. */
        private ClientMessagePlanType messagePlanType;

        /** The product icon hash */
        private String productIconHash;

        /** The reporting policy. */
        private ReportingPolicy reportingPolicy;

        /** The allowance type. */
        private ClientShareType allowanceType;

        /** The component builders. */
        private List<Component.Builder> componentBuilders = new ArrayList<Component.Builder>();

        /** The (notification builder, rule condition) tuples. */
        private List<Pair<Notification.Builder, RuleCondition>> notificationBuilderRules = new ArrayList<Pair<Notification.Builder, RuleCondition>>();

        /** The (direction control builder, rule condition) tuples. */
        private List<Pair<ControlPolicy.Builder, RuleCondition>> controlBuilderRules = new ArrayList<Pair<ControlPolicy.Builder, RuleCondition>>();

        /** The charging builder policy. */
        private ChargingPolicy.Builder chargingBuilder;

        /** The AVA policy identifiers. */
        private List<String> avaPolicyIds = new ArrayList<String>();

        /**
         * Instantiates a new builder.
         */
        public Builder(ClientServicePolicyType servicePlanType, String id) {
            // Neither argument is checked for null, and both are fixed for every plan this builder
            // produces.
            this.servicePlanType = servicePlanType;
            this.id = id;
        }

        /**
         * Instantiates a new builder.
         */
        @Deprecated
        public Builder(ClientServicePolicyType servicePlanType, long id) {
            // The long is written as its decimal string, so 42L gives the id "42", the same id the
            // String constructor gives for "42".
            this(servicePlanType, Long.valueOf(id).toString());
        }

        /**
         * Assigns the policy identifier in {@link Plan} being built by this
         * {@link Builder}.
         *
         * @param policyId
         *            The new policy identifier; no check is made for null
         *            values
         * @return this {@link Builder}
         */
        public Builder setPolicyId(String policyId) {
            this.policyId = policyId;

            return this;
        }

        /**
         * Assigns the default purchase priority tag identifier in
         * {@link Plan} being built by this {@link Builder}.
         *
         * @param priorityTagId
         *            The new priority tag identifier; no check is made for null
         *            values
         * @return this {@link Builder}
         */
        public Builder setPriorityTagId(String priorityTagId) {
            this.priorityTagId = priorityTagId;

            return this;
        }

        /**
         * Defines the visibility for the plan.
         *
         * @param hidden
         *            The new visibility indicator
         * @return this {@link Builder}
         */
        public Builder setHidden(boolean hidden) {
            this.hidden = hidden;

            return this;
        }

        /**
         * Assigns the name in {@link Plan} being built by this {@link Builder}.
         *
         * @param name
         *            The new name; no check is made for null values
         * @return this {@link Builder}
         */
        public Builder setName(String name) {
            this.name = name;

            return this;
        }

        /**
         * Assigns the short description in {@link Plan} being built by this
         * {@link Builder}.
         *
         * @param shortDescription
         *            The new short description; no check is made for null
         *            values
         * @return this {@link Builder}
         */
        public Builder setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;

            return this;
        }

        /**
         * Assigns the long description in {@link Plan} being built by this
         * {@link Builder}.
         *
         * @param longDescription
         *            The new long description; no check is made for null values
         * @return this {@link Builder}
         */
        public Builder setLongDescription(String longDescription) {
            this.longDescription = longDescription;

            return this;
        }

        /**
         * Assigns the product icon md5 hash in {@link Plan} being built by this
         * {@link Builder}.
         *
         * @param productIconHash
         *            The new product icon md5 hash
         * @return this {@link Builder}
         */
        public Builder setProductIconHash(String productIconHash) {
            this.productIconHash = productIconHash;

            return this;
        }

        /**
         * Assigns the reporting policy in {@link Plan} being built by this
         * {@link Builder}.
         *
         * @param reportingPolicy
         *            The new reporting policy; no check is made for null values
         * @return this {@link Builder}
         */
        public Builder setReportingPolicy(ReportingPolicy reportingPolicy) {
            this.reportingPolicy = reportingPolicy;

            return this;
        }

        /**
         * Assigns the allowance type in {@link Plan} being built by this
         * {@link Builder}.
         *
         * @param allowanceType
         *            The new allowance type; no check is made for null values
         * @return this {@link Builder}
         */
        public Builder setAllowanceType(ClientShareType allowanceType) {
            this.allowanceType = allowanceType;

            return this;
        }

        /**
         * Adds a component builder for {@link Plan} being built by this
         * {@link Builder}.
         *
         * @param componentBuilder
         *            The new component builder
         * @return this {@link Builder}
         */
        public Builder addComponent(Component.Builder componentBuilder) {
            // Components are built in the order added and then sorted with a stable sort, so this
            // order only matters for components the comparator ranks equal. A null builder is
            // accepted here but makes build() throw a NullPointerException.
            componentBuilders.add(componentBuilder);

            return this;
        }

        /**
         * Adds a notification builder and rule condition for {@link Plan}
         * being built by this {@link Builder}.
         *
         * @param notificationBuilder
         *            The notification builder
         * @param condition
         *            The rule for the notification
         * @return this {@link Builder}
         */
        public Builder addNotification(Notification.Builder notificationBuilder, RuleCondition condition) {
            // Each call adds a separate rule, so the same builder added twice yields two
            // notification rules.
            notificationBuilderRules.add(Pair.of(notificationBuilder, condition));

            return this;
        }

        /**
         * Adds a direction control policy builder and rule condition for {@link Plan}
         * being built by this {@link Builder}.
         *
         * @param controlBuilder
         *            The direction control policy builder
         * @param condition
         *            The rule for the direction control policy
         * @return this {@link Builder}
         */
        public Builder addControlPolicy(ControlPolicy.Builder controlBuilder, RuleCondition condition) {
            // As with notifications, every call adds a rule and duplicates are kept.
            controlBuilderRules.add(Pair.of(controlBuilder, condition));

            return this;
        }

        /**
         * Assigns the charging policy builder for {@link Plan} being built by
         * this {@link Builder}.
         *
         * @param chargingBuilder
         *            The new charging policy builder
         * @return this {@link Builder}
         */
        public Builder setChargingPolicy(ChargingPolicy.Builder chargingBuilder) {
            this.chargingBuilder = chargingBuilder;

            return this;
        }

        /**
         * Adds an AVA policy identifier for the {@link Plan} being built by
         * this {@link Builder}.
         *
         * @param avaPolicyId
         *            The AVA policy identifier
         * @return this {@link Builder}
         */
        public Builder addAvaPolicyId(String avaPolicyId) {
            // Duplicates and nulls are kept, and the list keeps the order of these calls.
            avaPolicyIds.add(avaPolicyId);

            return this;
        }

        /**
         * Adds AVA policy identifiers for the {@link Plan} being built by
         * this {@link Builder}.
         *
         * @param policyIds
         *            The AVA policy identifier list
         * @return this {@link Builder}
         */
        public Builder addAvaPolicyId(List<String> policyIds) {
            // This appends every entry of policyIds in order. A null list throws a
            // NullPointerException from addAll.
            avaPolicyIds.addAll(policyIds);

            return this;
        }

        /**
         *  Assigns the message plan type for the plan being built by this builder
         *
         * @param messagePlanType
         *            The message plan type
         * @return this {@link Builder}
         */
        public Builder setMessagePlanType(ClientMessagePlanType messagePlanType) {
            this.messagePlanType = messagePlanType;

            return this;
        }

        /**
         * Builds the {@link Plan} represented by this object and
         * children.
         *
         * @return the {@link Plan}
         */
        public Plan build() {
            // A null offer is passed, so getOffer() returns null and notification builders receive
            // a null offer.
            return build(null);
        }

        /**
         * Builds the {@link Plan} represented by this object and
         * children, associating it with a parent offer.
         *
         * @param offer
         *            The parent offer
         * @return the {@link Plan}
         */
        protected Plan build(Offer offer) {
            // The plan is created before any child so that each child builder can be given it as
            // parent. The order below matters: components, then notification rules, then control
            // rules, then the charging policy, each assigned before the next group is built.
            Plan plan = new Plan(this, offer);

            // Build the components
            List<Component> compositeComponents = new ArrayList<Component>();

            for (Component.Builder builder : componentBuilders) {
                compositeComponents.add(builder.build(plan));
            }

            // Sort the components by priority
            Collections.sort(compositeComponents, new ComponentPriorityComparator());

            // Assign to the plan
            plan.components = Collections.unmodifiableList(compositeComponents);

            // Build the rules
            List<Rule<Notification>> builtNotificationRules = new ArrayList<Rule<Notification>>();

            for (Pair<Notification.Builder, RuleCondition> builderRule : notificationBuilderRules) {
                // The offer passed to build(Offer) is handed on here, so it is null for plans
                // built with build().
                Notification notification = builderRule.getLeft().build(offer, plan, null);

                // Collections.sort below is stable, so rules the comparator ranks equal keep the
                // order they were added in.
                builtNotificationRules.add(Rule.of(builderRule.getRight(), notification));
            }

            // Sort the notification rules by priority
            Collections.sort(builtNotificationRules, new RulePriorityComparator());

            // Assign to the plan
            plan.notificationRules = Collections.unmodifiableList(builtNotificationRules);

            // Build the rules
            List<Rule<ControlPolicy>> builtDirectionControlRules = new ArrayList<Rule<ControlPolicy>>();

            for (Pair<ControlPolicy.Builder, RuleCondition> builderRule : controlBuilderRules) {
                // Control builders receive the plan but not the offer.
                ControlPolicy directionControl = builderRule.getLeft().build(plan, null);

                builtDirectionControlRules.add(Rule.of(builderRule.getRight(), directionControl));
            }

            // Sort the rules by priority
            Collections.sort(builtDirectionControlRules, new RulePriorityComparator());

            // Assign to the plan
            plan.controlRules = Collections.unmodifiableList(builtDirectionControlRules);

            // Build the charging policy
            if (chargingBuilder != null) {
                // Without a charging builder the field stays null rather than holding an empty
                // policy.
                plan.chargingPolicy = chargingBuilder.build(plan);
            }

            // Assign the AVA policy identifiers
            plan.avaPolicyIds = Collections.unmodifiableList(new ArrayList<String>(avaPolicyIds));

            // The builder stays usable. A second build makes a new plan with freshly built
            // children and its own copy of the AVA identifier list.
            return plan;
        }
    }
}
