package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the connected Wi-Fi network is found to be behind a captive portal.
 */
public class CaptivePortalDetectedEvent implements Event {

    private final String ssid;

    public CaptivePortalDetectedEvent(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
