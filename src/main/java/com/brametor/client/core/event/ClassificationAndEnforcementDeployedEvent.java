package com.brametor.client.core.event;

import com.brametor.client.core.model.ServicePlanBundle2;

/**
 * A classification and enforcement (CAE) was deployed; carries the uuid of its
 * ClassificationAndEnforcementEvent and the service plan bundle it was built from.
 */
public class ClassificationAndEnforcementDeployedEvent implements Event {

    private final String uuid;
    private final ServicePlanBundle2 servicePlanBundle;

    public ClassificationAndEnforcementDeployedEvent(String uuid, ServicePlanBundle2 servicePlanBundle) {
        this.uuid = uuid;
        this.servicePlanBundle = servicePlanBundle;
    }

    public String getUuid() {
        return uuid;
    }

    public ServicePlanBundle2 getServicePlanBundle() {
        return servicePlanBundle;
    }
}
