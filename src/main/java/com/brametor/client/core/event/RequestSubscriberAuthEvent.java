package com.brametor.client.core.event;

/**
 * Asks for the subscriber to be authenticated again (a new subscriber token).
 */
public class RequestSubscriberAuthEvent implements Event {

}
