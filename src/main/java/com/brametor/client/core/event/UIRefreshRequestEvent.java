package com.brametor.client.core.event;

/**
 * Asks for the service and its UI to be restarted.
 */
public class UIRefreshRequestEvent implements Event {

}
