package com.brametor.client.core.eligibility.event;

import com.brametor.client.core.event.Event;

/**
 * The network the device is on changed.
 */
public class NetworkChangedEvent implements Event {

}
