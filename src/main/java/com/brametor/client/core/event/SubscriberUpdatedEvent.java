package com.brametor.client.core.event;

/**
 * The subscriber data changed on the server.
 */
public class SubscriberUpdatedEvent implements Event {

}
