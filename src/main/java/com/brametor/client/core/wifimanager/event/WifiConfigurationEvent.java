/*
 * Event that carries a WifiManagementPolicy in a package-private field, so code in the same
 * package can read it directly.
 */
package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.wifimanager.WifiManagementPolicy;

public class WifiConfigurationEvent implements Event{
    WifiManagementPolicy wifiManagementPolicy;
    
    public WifiConfigurationEvent(WifiManagementPolicy wifiManagementPolicy) {
        this.wifiManagementPolicy = wifiManagementPolicy;
    }
}
