/*
 * Immutable control policy identified by an id, carrying a ClientActionClass action, an optional
 * rate in kbps and a no-capable-plan flag. It may also hold back references to a plan and a
 * component. Component.Builder creates these through build(plan, component) so that the references
 * point to the owners, while the public build() gives a policy attached to neither. Equality and
 * hashing use a ControlPolicyKey created in the constructor, and Jackson skips the back references
 * and the key.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActionClass;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class ControlPolicy {

     @JsonIgnore
     private final Plan plan;

     @JsonIgnore
     private final Component component;

     private final String id;

     private final ClientActionClass action;
     /**
      * Boxed so that "no rate" can be null, in which case NON_EMPTY serialization leaves it out.
      */
     private final Integer rateInKbps;
     private boolean noCapablePlan;

     @JsonIgnore
     private final ControlPolicyKey equalityKey;

     private ControlPolicy(Builder builder, Plan plan, Component component) {
            this.plan = plan;
            this.component = component;
            this.id = builder.id;
            this.action = builder.action;
            this.rateInKbps = builder.rateInKbps;
            this.noCapablePlan = builder.noCapablePlan;
            // Created last, after every other field has been assigned.
            this.equalityKey = new ControlPolicyKey(this);
     }

     public Plan getPlan() {
            return plan;
     }

     public Component getComponent() {
            return component;
     }

     public String getId() {
            return id;
     }

     public ClientActionClass getAction() {
            return action;
     }

     public Integer getRateInKbps() {
            return rateInKbps;
     }

     public boolean isNoCapablePlan() {
        return noCapablePlan;
     }

     @Override
     public boolean equals(Object obj) {
            if (obj == null) {
                   return false;
            }
            if (obj == this) {
                   return true;
            }
            if (obj.getClass() != getClass()) {
                   return false;
            }
            ControlPolicy that = (ControlPolicy) obj;
            return this.equalityKey.equals(that.equalityKey);
     }

     @Override
     public int hashCode() {
            return equalityKey.hashCode();
     }

     @Override
     public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ControlPolicy[");
            sb.append("action=");
            sb.append(action);
            sb.append(", id=");
            sb.append(id);
            // Shows the component when attached to one, otherwise the plan; the component's own
            // string already includes its plan.
            if (component != null) {
                   sb.append(", component=");
                   sb.append(component);
            } else {
                   sb.append(", plan=");
                   sb.append(plan);
            }
            sb.append("]");
            return sb.toString();
     }

     public static class Builder {
            private final String id;

            private ClientActionClass action;
            private Integer rateInKbps;
            private boolean noCapablePlan;

            public Builder(String id) {
                   this.id = id;
            }

            @Deprecated
            public Builder(long id) {
                   this(Long.valueOf(id).toString());
            }

            public Builder setAction(ClientActionClass action) {
                   this.action = action;
                   return this;
            }

            public Builder setRateInKbps(Integer rateInKbps) {
                   this.rateInKbps = rateInKbps;
                   return this;
            }

            public Builder setNoCapablePlan(boolean noCapablePlan) {
                   this.noCapablePlan = noCapablePlan;
                   return this;
            }

            public ControlPolicy build() {
                   // Attaches no plan and no component, so toString prints plan=null.
                   return build(null, null);
            }

            /**
             * Protected, so classes in this package such as Component.Builder can attach the
             * policy to its owning plan and component.
             */
            protected ControlPolicy build(Plan plan, Component component) {
                   return new ControlPolicy(this, plan, component);
            }
     }
}
