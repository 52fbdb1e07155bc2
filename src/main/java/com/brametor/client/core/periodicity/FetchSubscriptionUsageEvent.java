package com.brametor.client.core.periodicity;

import com.brametor.client.core.event.Event;

/**
 * Asks the periodicity agent to fetch the subscription usage.
 */
public class FetchSubscriptionUsageEvent implements Event {

}
