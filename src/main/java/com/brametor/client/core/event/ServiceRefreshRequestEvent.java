package com.brametor.client.core.event;

/**
 * The event is internally responsible for triggering a request to refresh services.
 * 
 */
public class ServiceRefreshRequestEvent implements Event {

}
