/*
 * Holds one kernel match: the filter that matched, its control policy, and the resulting action.
 * Notifications carry a list of these. The handler reads only the last entry's action to judge
 * whether a notification is negative, and it copies the whole list into the published event.
 * Equality, hashing and text form come from reflection over all three fields, so changing a field
 * with a setter changes the hash of an instance already stored in a hash-based collection.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Match information: a filter, its control policy and the resulting action.
 */
public class CEAMatchInfo {
    private Filter filter;
    private ControlPolicy controlPolicy;
    private CEAActionClass action;

    public CEAMatchInfo(Filter filter, ControlPolicy controlPolicy, CEAActionClass action) {
        this.filter = filter;
        this.controlPolicy = controlPolicy;
        this.action = action;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public ControlPolicy getControlPolicy() {
        return controlPolicy;
    }

    public void setControlPolicy(ControlPolicy controlPolicy) {
        this.controlPolicy = controlPolicy;
    }

    public CEAActionClass getAction() {
        return action;
    }

    public void setAction(CEAActionClass action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object pOther){
        // Compares every field by reflection; the false argument excludes transient fields, and
        // this class has none.
        return EqualsBuilder.reflectionEquals(this, pOther, false);
    }

    @Override
    public int hashCode(){
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString(){
        return ToStringBuilder.reflectionToString(this);
    }


}
