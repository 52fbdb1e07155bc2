package com.brametor.client.core.eligibility;

import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.ui.InitializationStatusEventSP;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Specific eligibility checker that further restricts when the network counts as available compared to the base EligibilityCheckerImpl.
 * 
 * 
 */
public class EligibilityCheckerBootstrapperImpl extends EligibilityCheckerImpl {
    private static final Logger LOG = LoggerFactory.getLogger(EligibilityCheckerBootstrapperImpl.class);
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isNetworkAvailable(EligibilityContext eligibilityContext) {
        
        // Base checks run first; when they fail, no roaming status is published.
        if (!super.isNetworkAvailable(eligibilityContext)) {
            return false;
        }
        
        // only allow eligibility check when not roaming or on wifi.
        if (eligibilityContext.getHelper().isNetworkRoaming() && !eligibilityContext.getHelper().isOnWifi()) {
            // Roaming over cellular blocks the check, while roaming on wifi is allowed;
            // INIT_ROAMING is published every time this path is taken.
            LOG.info("Roaming and not on wifi, don't perform SIM eligibility check.");
            eligibilityContext.getEventService().publish(new InitializationStatusEventSP(InitializationStatus.INIT_ROAMING), false);
            return false;
        }
        return true;
    }

}
