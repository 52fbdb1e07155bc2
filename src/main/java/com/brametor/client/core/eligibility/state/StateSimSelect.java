/*
 * Waits for the user to pick one SIM after checking displayed the list of MDNs. The chosen id is
 * matched by MDN against the recorded discovery responses, and the match is handed to selectSim.
 * Forced checks, SIM changes and restart requests leave for checking instead.
 */
package com.brametor.client.core.eligibility.state;

import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.eligibility.EligibilityContext;
import com.brametor.client.core.eligibility.EligibilityStates;
import com.brametor.client.core.eligibility.event.ForcedSecretCheckEvent;
import com.brametor.client.core.eligibility.event.SimCardsChangedEvent;
import com.brametor.client.core.eligibility.event.SimSelectResultEvent;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceRestartEligibilityCheckEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State waiting for the SIM select. There is more than 1 sim available and more than 1 has
 * provisioning info.
 *
 */
public class StateSimSelect extends EligibilityStateBase {
    private static final Logger LOG = LoggerFactory.getLogger(StateSimSelect.class);

    public StateSimSelect(EligibilityContext runtimeContext) {
        super(runtimeContext);
    }


    @Override
    public void onEvent(Event event) {

        if (event instanceof SimSelectResultEvent) {
            handleSimSelectResultEvent((SimSelectResultEvent) event);
        } else if (event instanceof ForcedSecretCheckEvent
                   || event instanceof SimCardsChangedEvent
                   || event instanceof ForceRestartEligibilityCheckEvent) {
            // Time to up and leave
            changeState(EligibilityStates.CHECKING);
            // The event is passed on after the state change; StateChecking's onEvent starts a
            // check for each of these three event types.
            transferEvent(event);
        } else {
            LOG.debug("Ignoring {}", event.getClass().getName());
        }
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }

    void handleSimSelectResultEvent(SimSelectResultEvent event) {
        String selectedSimId = event.getSelectedSimId();


        LOG.debug("User Selected {}", selectedSimId);

        TelephonySubscriptionInfo selectSub  = null;
        ServiceDiscoveryResponse selectedResponse = null;

        // Linear lookup by MDN
        for (TelephonySubscriptionInfo subInfo :  runtimeContext.getDiscoveryResponses().keySet()) {
            // If several subscriptions share the MDN, the last one iterated wins.
            if (subInfo.getMdn().equals(selectedSimId)) {
                selectedResponse = runtimeContext.getDiscoveryResponses().get(subInfo);
                selectSub = subInfo;
            }
        }

        // An id with no matching response sends the machine back to checking rather than guessing
        // a SIM.
        if (selectSub == null || selectedResponse == null) {
            LOG.error("Could not process user response");

            // Back to checking
            changeState(EligibilityStates.CHECKING);

            return;

        }

        // A user-made choice never shows the splash.
        selectSim(selectSub, selectedResponse, false);
    }
}
