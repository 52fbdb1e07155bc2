package com.brametor.client.core.analytics;

/**
 * Interface to be implemented by all analytics event enums.  Allows for
 * variability in the set of analytics events in each implementing 
 * application.
 * 
 */
public interface AnalyticsEventId {
	
	/**
	 * The event's string id, e.g. "add_to_cart" for ADD_TO_CART.
	 */
	public String getId();

}
