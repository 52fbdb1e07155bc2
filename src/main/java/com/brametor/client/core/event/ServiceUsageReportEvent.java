package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientSubscriptionUsages;

/**
 * Carries the subscription usages reported by the server.
 */
public class ServiceUsageReportEvent implements Event {

    private final ClientSubscriptionUsages serviceUsageReport;

    public ServiceUsageReportEvent(ClientSubscriptionUsages serviceUsageReport) {
        this.serviceUsageReport = serviceUsageReport;
    }

    public ClientSubscriptionUsages getServiceUsageReport() {
        return serviceUsageReport;
    }
}
