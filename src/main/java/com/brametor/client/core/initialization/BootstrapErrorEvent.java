package com.brametor.client.core.initialization;

import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.Event;

/**
 * Bootstrap (service discovery) failed. When the server answered with an error state, that state
 * is carried; otherwise it is null.
 */
public class BootstrapErrorEvent implements Event {

    private ServiceDiscoveryResponse.ResponseState responseState;

    public BootstrapErrorEvent() {
    }

    public BootstrapErrorEvent(ServiceDiscoveryResponse.ResponseState responseState) {
        this.responseState = responseState;
    }

    public ServiceDiscoveryResponse.ResponseState getResponseState() {
        return responseState;
    }
}
