package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the screen is turned on.
 */
public class ScreenOnEvent implements Event {

}
