package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Uniquely identifies a Component: its id within the plan that owns it. A component without a
 * plan has no plan key, and equals only another plan-less key with the same id.
 *
 * @see PlanKey
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public final class ComponentKey {

    private String id;

    private PlanKey planKey;

    /**
     * Called from the Component constructor once its id and plan are assigned.
     */
    public ComponentKey(Component component) {
        id = component.getId();
        if (component.getPlan() != null) {
            planKey = new PlanKey(component.getPlan());
        }
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
