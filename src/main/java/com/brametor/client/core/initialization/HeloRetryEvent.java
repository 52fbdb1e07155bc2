package com.brametor.client.core.initialization;

import com.brametor.client.core.event.Event;

/**
 * Delayed event that makes the client send the HELO again.
 */
public class HeloRetryEvent implements Event {

}
