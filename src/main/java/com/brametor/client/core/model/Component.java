/*
 * Immutable component of a plan, holding an id, priority and name, priority-sorted filters,
 * notification rules and control rules, and a list of avaPolicyIds. Components are created only
 * through Builder. build(plan) constructs the component first, then builds the filters,
 * notifications and control policies with it and the plan as back references, sorts them by
 * priority and stores them as unmodifiable lists. Equality and hashing go through a ComponentKey
 * created in the constructor. Jackson writes the fields directly, skipping the plan and the key
 * and omitting empty values.
 */
package com.brametor.client.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class Component {

     @JsonIgnore
     private final Plan plan;

     private final String id;
     private final int priority;
     private final String name;
     /**
      * Volatile and not final because Builder.build assigns these lists after the constructor
      * returns; volatile makes those assignments visible to other threads.
      */
     private volatile List<Filter> filters;
     private volatile List<Rule<Notification>> notificationRules;
     private volatile List<Rule<ControlPolicy>> controlRules;
     private volatile List<String> avaPolicyIds;

     @JsonIgnore
     private final ComponentKey equalityKey;

     private Component(Builder builder, Plan plan) {
            this.plan = plan;
            this.id = builder.id;
            this.priority = builder.priority;
            this.name = builder.name;
            // Created once id, priority, name and plan are set; the lists are still unassigned
            // here and are filled in later by Builder.build.
            this.equalityKey = new ComponentKey(this);
     }

     public Plan getPlan() {
            return plan;
     }

     public String getId() {
            return id;
     }

     public int getPriority() {
            return priority;
     }

     public String getName() {
            return name;
     }

     public List<Filter> getFilters() {
            return filters;
     }

     public List<Rule<Notification>> getNotificationRules() {
            // An empty list of its own means the component inherits the plan's notification rules;
            // with no plan the empty list itself is returned.
            if (notificationRules.isEmpty() && plan != null) {
                   return plan.getNotificationRules();
            }
            return notificationRules;
     }

     public List<Rule<ControlPolicy>> getControlRules() {
            // Same fallback as for notification rules: an empty own list defers to the plan's
            // control rules.
            if (controlRules.isEmpty() && plan != null) {
                   return plan.getControlRules();
            }
            return controlRules;
     }

     public List<String> getAvaPolicyIds() {
            // Same fallback again for policy ids: an empty own list returns the plan's ids when a
            // plan exists.
            if (avaPolicyIds.isEmpty() && plan != null) {
                   return plan.getAvaPolicyIds();
            }
            return avaPolicyIds;
     }

     @Override
     public boolean equals(Object obj) {
            if (obj == null) {
                   return false;
            }
            if (obj == this) {
                   return true;
            }
            // Compares exact classes; since Component is final this only rejects objects of other
            // types.
            if (obj.getClass() != getClass()) {
                   return false;
            }
            Component that = (Component) obj;
            return this.equalityKey.equals(that.equalityKey);
     }

     @Override
     public int hashCode() {
            return equalityKey.hashCode();
     }

     @Override
     public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Component[");
            sb.append("name=");
            sb.append(name);
            sb.append(", id=");
            sb.append(id);
            sb.append(", plan=");
            sb.append(plan);
            sb.append("]");
            return sb.toString();
     }

     public static class Builder {
            private final String id;
            /**
             * Default Integer.MAX_VALUE puts a component without an explicit priority after all
             * others under ComponentPriorityComparator.
             */
            private int priority = Integer.MAX_VALUE;
            private String name;
            private Filter.InterlinkedBuilder interlinkedBuilder = new Filter.InterlinkedBuilder();
            private List<Pair<Notification.Builder, RuleCondition>> notificationBuilderRules = new ArrayList<Pair<Notification.Builder, RuleCondition>>();
            private List<Pair<ControlPolicy.Builder, RuleCondition>> controlBuilderRules = new ArrayList<Pair<ControlPolicy.Builder, RuleCondition>>();
            private List<String> avaPolicyIds = new ArrayList<>();

            public Builder(String id) {
                   this.id = id;
            }

            @Deprecated
            public Builder(long id) {
                   // Converts the numeric id to its decimal string, e.g. 42 becomes "42".
                   this(Long.valueOf(id).toString());
            }

            public Builder setPriority(int priority) {
                   this.priority = priority;
                   return this;
            }

            public Builder setName(String name) {
                   this.name = name;
                   return this;
            }

            /**
             * Filter builders are collected on one Filter.InterlinkedBuilder and built together in
             * build, not one by one.
             */
            public Builder addFilter(Filter.Builder builder) {
                   interlinkedBuilder.add(builder);
                   return this;
            }

            /**
             * The notification builder is kept with its condition and built only in build(plan),
             * because the built notification needs the offer, the plan and this component.
             */
            public Builder addNotification(Notification.Builder notification, RuleCondition condition) {
                   notificationBuilderRules.add(Pair.of(notification, condition));
                   return this;
            }

            public Builder addControlPolicy(ControlPolicy.Builder controlPolicy, RuleCondition condition) {
                   controlBuilderRules.add(Pair.of(controlPolicy, condition));
                   return this;
            }

            public Builder addAvaPolicyId(String policyId) {
                 avaPolicyIds.add(policyId);
                 return this;
            }

            /**
             * Appends every id in the given list; a null list makes addAll throw
             * NullPointerException.
             */
            public Builder addAvaPolicyId(List<String> policyIdList) {
                 avaPolicyIds.addAll(policyIdList);
                 return this;
            }

            public Component build() {
                   // Builds a component with no plan, so the offer is null, filters and rules get
                   // a null plan, and the getters never fall back.
                   return build(null);
            }

            protected Component build(Plan plan) {
                   // The offer is read from the plan and is passed only to the notification
                   // builders.
                   Offer offer = plan == null ? null : plan.getOffer();
                   // The component must exist before its filters and rules are built, since each
                   // of them receives it as a back reference.
                   Component component = new Component(this, plan);

                   List<Filter> filters = interlinkedBuilder.build(plan, component);
                   Collections.sort(filters, new FilterPriorityComparator());
                   component.filters = Collections.unmodifiableList(filters);

                   List<Rule<Notification>> notificationRules = new ArrayList<Rule<Notification>>();
                   for (Pair<Notification.Builder, RuleCondition> pair : notificationBuilderRules) {
                          // A pair whose notification builder is null is skipped, so it produces
                          // no rule.
                          if (pair.getLeft() != null) {
                                 notificationRules.add(Rule.of(pair.getRight(), pair.getLeft().build(offer, plan, component)));
                          }
                   }
                   Collections.sort(notificationRules, new RulePriorityComparator());
                   component.notificationRules = Collections.unmodifiableList(notificationRules);

                   List<Rule<ControlPolicy>> controlRules = new ArrayList<Rule<ControlPolicy>>();
                   for (Pair<ControlPolicy.Builder, RuleCondition> pair : controlBuilderRules) {
                          controlRules.add(Rule.of(pair.getRight(), pair.getLeft().build(plan, component)));
                   }
                   Collections.sort(controlRules, new RulePriorityComparator());
                   component.controlRules = Collections.unmodifiableList(controlRules);

                   // Copies the builder's ids, so later addAvaPolicyId calls on the builder leave
                   // this component unchanged.
                   component.avaPolicyIds = Collections.unmodifiableList(new ArrayList<String>(avaPolicyIds));

                   return component;
            }
     }
}
