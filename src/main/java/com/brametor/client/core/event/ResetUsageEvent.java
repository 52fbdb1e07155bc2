package com.brametor.client.core.event;

import com.brametor.client.core.model.enums.ClientServicePolicyType;

/**
 * Resets the usage of one cap group (charging policy) of a service type: a new usage limit and the
 * usage to start from. Any value may be null.
 */
public class ResetUsageEvent implements Event {

    private final ClientServicePolicyType servicePlanType;
    private final Long usageLimit;
    private final Long capGroupId;
    private final Long initialValue;

    public ResetUsageEvent(ClientServicePolicyType servicePlanType, Long usageLimit, Long capGroupId, Long initialValue) {
        this.servicePlanType = servicePlanType;
        this.usageLimit = usageLimit;
        this.capGroupId = capGroupId;
        this.initialValue = initialValue;
    }

    public ClientServicePolicyType getServicePlanType() {
        return servicePlanType;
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
}
