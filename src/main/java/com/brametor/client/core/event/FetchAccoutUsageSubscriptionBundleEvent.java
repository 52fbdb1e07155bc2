package com.brametor.client.core.event;

/**
 * Asks for the account usage subscription bundle to be fetched.
 */
public class FetchAccoutUsageSubscriptionBundleEvent implements Event {

}
