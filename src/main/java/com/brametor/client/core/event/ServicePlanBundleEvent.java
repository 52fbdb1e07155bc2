package com.brametor.client.core.event;

import com.brametor.client.core.model.ServicePlanBundle;

/**
 * Carries the current service plan bundle (the subscriptions in force).
 */
public class ServicePlanBundleEvent implements Event {

    private final ServicePlanBundle servicePlanBundle;

    public ServicePlanBundleEvent(ServicePlanBundle servicePlanBundle) {
        this.servicePlanBundle = servicePlanBundle;
    }

    public ServicePlanBundle getServicePlanBundle() {
        return servicePlanBundle;
    }
}
