package com.brametor.client.core.cea;

import com.brametor.client.core.model.enums.ClientServicePolicyType;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Changes the usage cap of one cap group (charging policy) of a service type by a delta. No
 * answer is awaited.
 */
public class CEAMessageModifyCap implements CEAMessage {

    private final ClientServicePolicyType servicePolicyType;
    private final long increment;
    private final Long capGroupId;

    public CEAMessageModifyCap(ClientServicePolicyType servicePolicyType, long increment, Long capGroupId) {
        this.servicePolicyType = servicePolicyType;
        this.increment = increment;
        this.capGroupId = capGroupId;
    }

    public ClientServicePolicyType getServicePolicyType() {
        return servicePolicyType;
    }

    public long getIncrement() {
        return increment;
    }

    public Long getCapGroupId() {
        return capGroupId;
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.INCREASE_CAP;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
