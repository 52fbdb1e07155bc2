package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the Wi-Fi management policy changed.
 */
public class WifiPolicyEvent implements Event {

}
