package com.brametor.client.core.agent.impl;

import com.brametor.client.core.event.Event;

/**
 * Delayed event that fires when a sync retrieve took too long.
 */
public class SyncRetrieveTimeoutEvent implements Event {

}
