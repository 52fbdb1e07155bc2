/*
 * Lists subscription ids that the client treats as local, and checks ids against that list by
 * string equality.
 */
package com.brametor.client.core.charging;

import java.util.Arrays;
import java.util.List;

public class LocalSubscriptionHelper {
    public class TagConstants {
		public static final String CLIENT_INTERNAL_CURFEW = "CLIENT_INTERNAL_CURFEW";
		
    }
	public static final String PARENTAL_CONTROL_NOTIFICATION_SERVICE_POLICY_ID = "-1001L"; 


	public static List<String> LOCAL_SUBSCRIPTIONS = Arrays.<String>asList(new String[] {
			PARENTAL_CONTROL_NOTIFICATION_SERVICE_POLICY_ID
	});
	
	/**
	 * Return true if the subscription is for internally handled local subscriptions.
	 */
	public static boolean isClientLocalSubscription(String subscriptionId) {
		// Null, or any id not spelled exactly as the constant, returns false, since the list holds
		// that one non-null string.
		return LOCAL_SUBSCRIPTIONS.contains(subscriptionId);
	}
	
	
}
