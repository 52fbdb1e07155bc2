package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the user should be prompted to accept the captive portal terms
 * automatically; carries how long the accepted data is kept, in ms.
 */
public class WifiTriggerAutoAcceptEvent implements Event {

    private final long dataRetentionPeriodMs;

    public WifiTriggerAutoAcceptEvent(long dataRetentionPeriodMs) {
        this.dataRetentionPeriodMs = dataRetentionPeriodMs;
    }
}
