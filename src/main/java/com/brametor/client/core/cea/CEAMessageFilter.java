/*
 * A filter request carrying its control policies, a capped flag, an optional charging policy id
 * and byte limit, and a validity flag. sendFilter logs its filter and each policy with the capped
 * flag, passes it to the adapter, then waits for FILTER_OK. getMessageType reports FILTER, a type
 * process() does not handle, so this message only travels outward. Equality and hashing use
 * reflection over all fields, including the policy map built in the constructor.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.model.ControlPolicyMap;
import com.brametor.client.core.model.Filter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A CEAMessage representation of a filter that is sent to the kernel.
 */
public class CEAMessageFilter implements CEAMessage {

    private Filter filter;
    private ControlPolicyMap controlPolicies;
    private boolean capped;
    /**
     * Wrapper types allow null here, unlike the primitive capped and isValid flags.
     */
    private Long chargingPolicyId;
    private Long maxBytes;
    private boolean isValid;

    public CEAMessageFilter(Filter filter, ControlPolicyMap controlPolicyMap, boolean capped, Long chargingPolicyId,
            Long maxBytes, boolean isValid) {
        this.filter = filter;
        // getControlPolicies returns this newly built ControlPolicyMap, not the instance passed
        // in.
        this.controlPolicies = new ControlPolicyMap (controlPolicyMap);
        this.capped = capped;
        this.chargingPolicyId = chargingPolicyId;
        this.maxBytes = maxBytes;
        this.isValid = isValid;
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.FILTER;
    }

    public Filter getFilter() { return filter; }

    public ControlPolicyMap getControlPolicies() {
        return controlPolicies;
    }

    public boolean isCapped() {
        return capped;
    }

    public Long getChargingPolicyId() {
        return chargingPolicyId;
    }

    public Long getMaxBytes() {
        return maxBytes;
    }

    public boolean isValid() {
        return isValid;
    }

    @Override
    public boolean equals(Object pOther){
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
