package com.brametor.client.core.event;

/**
 * The REST helper has the subscriber authentication token, so subscriber calls can be made.
 */
public class RestHelperSubscriberAuthInitializedEvent implements Event {

}
