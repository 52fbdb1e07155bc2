package com.brametor.client.core.event;

import com.brametor.client.core.initialization.DeviceActivationStatus;

/**
 * A REST call was refused as unauthorized (HTTP 401 or 403). Such a failure does not force a
 * deactivation by itself; when repeated failures do deactivate the service, the status to
 * record is DEACTIVATED_ERROR.
 */
public class RestAuthenticationFailureEvent implements Event {

    private final boolean forceDeactivation = false;
    private final DeviceActivationStatus status = DeviceActivationStatus.DEACTIVATED_ERROR;

    public boolean isForceDeactivation() {
        return forceDeactivation;
    }

    public DeviceActivationStatus getStatus() {
        return status;
    }
}
