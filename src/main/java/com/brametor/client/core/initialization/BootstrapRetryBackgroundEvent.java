package com.brametor.client.core.initialization;

import com.brametor.client.core.event.Event;

/**
 * Asks for the bootstrap to be tried again in the background.
 */
public class BootstrapRetryBackgroundEvent implements Event {

}
