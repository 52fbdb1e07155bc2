package com.brametor.client.core.cea;

import com.brametor.client.core.model.enums.ClientServicePolicyType;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Resets the usage of one cap group (charging policy) of a service type: a new usage limit and the
 * usage to start from. Any value may be null. No answer is awaited.
 */
public class CEAMessageResetUsage implements CEAMessage {

    private final ClientServicePolicyType servicePolicyType;
    private final Long usageLimit;
    private final Long capGroupId;
    private final Long initialValue;

    public CEAMessageResetUsage(ClientServicePolicyType servicePolicyType, Long usageLimit, Long capGroupId, Long initialValue) {
        this.servicePolicyType = servicePolicyType;
        this.usageLimit = usageLimit;
        this.capGroupId = capGroupId;
        this.initialValue = initialValue;
    }

    public ClientServicePolicyType getServicePolicyType() {
        return servicePolicyType;
    }

    public Long getUsageLimit() {
        return usageLimit;
    }

    public Long getCapGroupId() {
        return capGroupId;
    }

    public Long getInitialValue() {
        return initialValue;
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.RESET_USAGE;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
