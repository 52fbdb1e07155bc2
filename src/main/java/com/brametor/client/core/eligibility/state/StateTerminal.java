/*
 * Final state of the eligibility check. On entry it stores the provisioned SIM as preferred when
 * the result is ACTIVATE and the response is Provisioned or ClientVerify. Afterwards, SIM changes
 * either restart the check, when there is no result or NO_ACTION, or restart the application when
 * the SIM set no longer fits the result. Forced events always go back to checking.
 */
package com.brametor.client.core.eligibility.state;

import com.brametor.client.core.eligibility.EligibilityContext;
import com.brametor.client.core.eligibility.EligibilityStates;
import com.brametor.client.core.eligibility.event.ForcedSecretCheckEvent;
import com.brametor.client.core.eligibility.event.SimCardsChangedEvent;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceRestartEligibilityCheckEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Terminal state of the eligibility check.
 *
 */
public class StateTerminal extends EligibilityStateBase {

    private static final Logger LOG = LoggerFactory.getLogger(StateTerminal.class);


    public StateTerminal(EligibilityContext c) {
        super(c);
    }

    @Override
    public void onEnter() {

        LOG.debug("Result {}", runtimeContext.getResult());

        ServiceDiscoveryResponse response = runtimeContext.getDiscoveryResponse();

        if (response != null) {
            LOG.debug("Discovery response state - {}", response.getState());
            // Both conditions are needed: a provisioned-looking response with any result other
            // than ACTIVATE does not store a preferred SIM.
            if ((response.getState() == ServiceDiscoveryResponse.ResponseState.Provisioned ||
                response.getState() == ServiceDiscoveryResponse.ResponseState.ClientVerify) &&
                runtimeContext.getResult() == BootstrapperConstants.CheckResult.ACTIVATE){

                LOG.debug("Saving preferred SIM");
                storePreferredSim(runtimeContext.getProvisionedSim().getMdn());
            }

        } else {
            LOG.debug("Discovery done");
        }

    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof SimCardsChangedEvent) {
            // A check that produced no result or NO_ACTION is retried, and the SIM-change event is
            // passed to checking so it starts a check there.
            if (runtimeContext.getResult() == null ||
                runtimeContext.getResult() == BootstrapperConstants.CheckResult.NO_ACTION) {
                LOG.debug("Retrying eligibility check");
                changeState(EligibilityStates.CHECKING);
                transferEvent(event);

            } else if (runtimeContext.getTelephonySubscriptionInfos().size() == 0) {
                LOG.info("All SIMs removed, restarting");
                runtimeContext.getHelper().restartApplication();
            } else {
                // After ACTIVATE, only the loss of the provisioned SIM's MDN forces a restart. For
                // any other result, any SIM change restarts the application.
                if (runtimeContext.getResult() == BootstrapperConstants.CheckResult.ACTIVATE) {
                    if (runtimeContext.getTelephonySubscriptionInfo(
                            runtimeContext.getProvisionedSim().getMdn()) == null) {
                        LOG.info("Provisioned SIM GONE!!, restarting");
                        runtimeContext.getHelper().restartApplication();
                    } else {
                        LOG.info("Provisioned SIM is still available, NOP");
                    }
                } else {
                    LOG.info("SIMs changed, restarting");
                    runtimeContext.getHelper().restartApplication();
                }
            }
        } else if (event instanceof ForcedSecretCheckEvent
                   || event instanceof ForceRestartEligibilityCheckEvent) {
            // Forced events always restart the check, whatever the stored result.
            changeState(EligibilityStates.CHECKING);
            transferEvent(event);
        } else {
            LOG.debug("Ignoring {}", event.getClass().getName());
        }
    }

    @Override
    public void onLeave() {
    }
}
