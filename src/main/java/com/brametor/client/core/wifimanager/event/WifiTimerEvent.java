package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the Wi-Fi manager timer fires.
 */
public class WifiTimerEvent implements Event {

}
