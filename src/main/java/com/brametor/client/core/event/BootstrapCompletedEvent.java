package com.brametor.client.core.event;

/**
 * The bootstrap of the client completed.
 */
public class BootstrapCompletedEvent implements Event {

}
