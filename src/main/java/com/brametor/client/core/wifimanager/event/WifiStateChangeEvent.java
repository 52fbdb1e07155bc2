package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.wifimanager.api.WifiState;

/**
 * Event that is generated when the Wi-Fi state changes; when connected it carries the SSID.
 */
public class WifiStateChangeEvent implements Event {

    private final WifiState state;
    private final String ssid;

    public WifiStateChangeEvent(WifiState state) {
        this(state, null);
    }

    public WifiStateChangeEvent(WifiState state, String ssid) {
        this.state = state;
        this.ssid = ssid;
    }

    public WifiState getState() {
        return state;
    }
}
