package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Uniquely identifies a Filter: its id within the plan and the component that own it. Either
 * owner may be absent, and then only keys that lack it too can be equal.
 *
 * @see PlanKey
 * @see ComponentKey
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public final class FilterKey {

    private String id;

    private PlanKey planKey;

    private ComponentKey componentKey;

    /**
     * Called from the Filter constructor once its id, plan and component are assigned.
     */
    public FilterKey(Filter filter) {
        id = filter.getId();
        if (filter.getPlan() != null) {
            planKey = new PlanKey(filter.getPlan());
        }
        if (filter.getComponent() != null) {
            componentKey = new ComponentKey(filter.getComponent());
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
