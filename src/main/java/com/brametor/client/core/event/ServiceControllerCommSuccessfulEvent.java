package com.brametor.client.core.event;

/**
 * A call to the service controller succeeded.
 */
public class ServiceControllerCommSuccessfulEvent implements Event {

}
