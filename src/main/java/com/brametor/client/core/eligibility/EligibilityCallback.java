/*
 * Declares the hooks an eligibility flow calls back into. They check one SimCardInfo with a forced
 * flag, handle a check result, set processing and transition state, notify a thread, and start
 * enrollment, which may throw.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;

/**
 * A callback mechanism to communicate asynch results and the response to UI
 *
 */
public interface EligibilityCallback {

    void notifyThread();

    void setTransitionResponseState(ServiceDiscoveryResponse.ResponseState state);

    void processEligibilityCheck(BootstrapperConstants.CheckResult result);

    BootstrapperConstants.CheckResult eligibilityCheck(SimCardInfo simCardInfo, boolean forced);
    
    BootstrapperConstants.CheckResult preEligibilityCheck(SimCardInfo simCardInfo, boolean forced);

    void setProcessingState(boolean isProcessing);

    void doEnrollment() throws Exception;

}
