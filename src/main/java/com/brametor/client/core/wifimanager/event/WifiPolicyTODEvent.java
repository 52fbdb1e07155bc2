package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the Time of Day represented in the WifiManagementPolicy needs to be changed to the next time.
 * 
 */
public class WifiPolicyTODEvent implements Event {

}
