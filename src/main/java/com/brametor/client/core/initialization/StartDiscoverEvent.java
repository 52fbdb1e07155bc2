package com.brametor.client.core.initialization;

import com.brametor.client.core.event.Event;

/**
 * Starts discovery once the agents are running.
 */
public class StartDiscoverEvent implements Event {

}
