package com.brametor.client.core.event;

/**
 * Asks for the subscription usages to be fetched from the server.
 */
public class FetchSubscriptionUsagesRequestEvent implements Event {

}
