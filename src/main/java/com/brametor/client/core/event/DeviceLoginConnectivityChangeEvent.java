package com.brametor.client.core.event;

import com.brametor.client.core.model.enums.ClientActiveNetwork;

/**
 * The active network type changed, so a device login event may have to be sent.
 */
public class DeviceLoginConnectivityChangeEvent implements Event {

    private final ClientActiveNetwork oldNetworkType;
    private final ClientActiveNetwork newNetworkType;

    public DeviceLoginConnectivityChangeEvent(ClientActiveNetwork oldNetworkType, ClientActiveNetwork newNetworkType) {
        this.oldNetworkType = oldNetworkType;
        this.newNetworkType = newNetworkType;
    }
}
