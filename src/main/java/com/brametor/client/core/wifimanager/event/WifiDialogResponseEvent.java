package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the user responds to the request that would have been provided by #DisplayWifiConnectionOptimizerEvent
 * 
 */
public class WifiDialogResponseEvent implements Event {

}
