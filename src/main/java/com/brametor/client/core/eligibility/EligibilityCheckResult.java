package com.brametor.client.core.eligibility;

import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;

/**
 * The result from the eligibility check executed by the EligibilityChecker.
 * 
 */
public class EligibilityCheckResult {

    /**
     * The result reasons.
     */
    public static enum Result {
        DNS_NOT_FOUND,
        DNS_NETWORK_FAILURE,
        NETWORK_NOT_AVAILABLE,
        REST_FAILURE,
        REST_TRANSIENT,
        SUCCESSFUL
    }
    
    /**
     * The result reasons for the Result
     */
    private Result result;

    /**
     * The ServiceDiscoveryResponse resulting from doing eligibility check
     */
    private ServiceDiscoveryResponse response;

    /**
     * Neither argument is checked; response may be null, so callers should test getResponse before
     * use.
     */
    public EligibilityCheckResult(Result result, ServiceDiscoveryResponse response) {
        this.result = result;
        this.response = response;
    }

    /**
     * Get the result
     * 
     * @return the result reason
     */
    public Result getResult() {
        return result;
    }

    /**
     * Get the ServiceDiscoveryResponse for the result.
     * 
     * @return the ServiceDiscoveryResponse
     */
    public ServiceDiscoveryResponse getResponse() {
        return response;
    }
}
