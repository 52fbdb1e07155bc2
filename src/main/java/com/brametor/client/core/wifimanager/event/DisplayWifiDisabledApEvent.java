package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the user should be told that a Wi-Fi access point was disabled.
 */
public class DisplayWifiDisabledApEvent implements Event {

    private final String ssid;
    private final Integer networkId;

    public DisplayWifiDisabledApEvent(String ssid, Integer networkId) {
        this.ssid = ssid;
        this.networkId = networkId;
    }
}
