package com.brametor.client.core.event;

import com.brametor.client.core.model.ServicePlanBundle2;

/**
 * Carries the current service plan bundle (the subscriptions in force).
 */
public class ServicePlanBundleEvent implements Event {

    private final ServicePlanBundle2 servicePlanBundle;

    public ServicePlanBundleEvent(ServicePlanBundle2 servicePlanBundle) {
        this.servicePlanBundle = servicePlanBundle;
    }

    public ServicePlanBundle2 getServicePlanBundle() {
        return servicePlanBundle;
    }
}
