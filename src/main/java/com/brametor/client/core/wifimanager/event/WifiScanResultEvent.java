package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.wifimanager.api.WifiAp;

import java.util.Collection;

/**
 * Event that is generated when a Wi-Fi scan returns the access points found.
 */
public class WifiScanResultEvent implements Event {

    private final Collection<WifiAp> aps;

    public WifiScanResultEvent(Collection<WifiAp> aps) {
        this.aps = aps;
    }

    public Collection<WifiAp> getAps() {
        return aps;
    }
}
