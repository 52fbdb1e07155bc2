package com.brametor.client.core.event;

/**
 * Asks for the bootstrap (service discovery) to be tried again.
 */
public class BootstrapRetryEvent implements Event {

}
