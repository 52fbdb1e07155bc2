package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the client should interrupt the user to display the wifi network scan results and allow them to adjust their connection options.
 * 
 */
public class DisplayWifiConnectionOptimizerEvent implements Event {

}
