package com.brametor.client.core.event;

/**
 * The server says the subscriber service is gone, so the service is to be disabled.
 */
public class DisableItsOnServiceRequestEvent implements Event {

}
