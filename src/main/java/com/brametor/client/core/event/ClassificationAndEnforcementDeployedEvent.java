package com.brametor.client.core.event;

import com.brametor.client.core.model.ServicePlanBundle;

/**
 * A classification and enforcement (CAE) was deployed; carries the uuid of its
 * ClassificationAndEnforcementEvent and the service plan bundle it was built from.
 */
public class ClassificationAndEnforcementDeployedEvent implements Event {

    private final String uuid;
    private final ServicePlanBundle servicePlanBundle;

    public ClassificationAndEnforcementDeployedEvent(String uuid, ServicePlanBundle servicePlanBundle) {
        this.uuid = uuid;
        this.servicePlanBundle = servicePlanBundle;
    }

    public String getUuid() {
        return uuid;
    }

    public ServicePlanBundle getServicePlanBundle() {
        return servicePlanBundle;
    }
}
