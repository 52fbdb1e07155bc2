package com.brametor.client.core.eligibility;

import com.brametor.client.core.config.TelephonySubscriptionInfo;

/**
 * API to perform an eligibility check given a subscriber info and a context.
 * 
 * 
 */
public interface EligibilityChecker {

    /**
     * Executes the service discovery part of the eligibility check through DNS lookup and REST call.
     * 
     * @param details the subscription info detail
     * @param context the eligibility context
     * @return The EligibilityCheckResult containing the result
     */
    EligibilityCheckResult executeServiceDiscovery(TelephonySubscriptionInfo details,  EligibilityContext context);

}
