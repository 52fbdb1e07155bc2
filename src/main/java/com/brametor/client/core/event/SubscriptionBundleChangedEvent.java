package com.brametor.client.core.event;

/**
 * The subscription bundle of the subscriber changed.
 */
public class SubscriptionBundleChangedEvent implements Event {

}
