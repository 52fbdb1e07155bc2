package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Base class for demand scan requests
 * 
 */
public class WifiScanRequestEvent implements Event {
}
