package com.brametor.client.core.event;

import com.brametor.client.core.model.enums.ClientServicePolicyType;

/**
 * Changes the usage cap of one cap group (charging policy) of a service type by a delta.
 */
public class ModifyCapEvent implements Event {

    private final ClientServicePolicyType servicePlanType;
    private final long usageLimitDelta;
    private final Long capGroupId;

    public ModifyCapEvent(ClientServicePolicyType servicePlanType, long usageLimitDelta, Long capGroupId) {
        this.servicePlanType = servicePlanType;
        this.usageLimitDelta = usageLimitDelta;
        this.capGroupId = capGroupId;
    }

    public ClientServicePolicyType getServicePlanType() {
        return servicePlanType;
    }

    public long getUsageLimitDelta() {
        return usageLimitDelta;
    }

    public Long getCapGroupId() {
        return capGroupId;
    }
}
