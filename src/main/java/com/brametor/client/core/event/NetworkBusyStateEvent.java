package com.brametor.client.core.event;

import com.brametor.client.core.model.enums.ClientNetworkBusyState;

/**
 * Carries the current network busy state class.
 */
public class NetworkBusyStateEvent implements Event {

    private final ClientNetworkBusyState nbsClass;

    public NetworkBusyStateEvent(ClientNetworkBusyState nbsClass) {
        this.nbsClass = nbsClass;
    }

    public ClientNetworkBusyState getNBSClass() {
        return nbsClass;
    }
}
