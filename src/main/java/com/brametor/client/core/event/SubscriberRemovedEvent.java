package com.brametor.client.core.event;

/**
 * The server removed the subscriber.
 */
public class SubscriberRemovedEvent implements Event {

}
