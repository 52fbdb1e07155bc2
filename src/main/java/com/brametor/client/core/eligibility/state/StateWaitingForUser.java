/*
 * Runs the prompt step of the eligibility state machine. On entry it shows a smart services query
 * built from the discovery response's enrollment, then reacts to events. An accept moves to
 * ENROLLING. A denial blacklists the SIM and ends at TERMINAL with an opt-out result. A forced
 * secret check, SIM change or forced restart dismisses the query and hands the event to CHECKING.
 */
package com.brametor.client.core.eligibility.state;

import com.brametor.client.core.eligibility.EligibilityContext;
import com.brametor.client.core.eligibility.EligibilityStates;
import com.brametor.client.core.eligibility.event.ForcedSecretCheckEvent;
import com.brametor.client.core.eligibility.event.SimCardsChangedEvent;
import com.brametor.client.core.eligibility.event.SmartQueryResultEvent;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceEnrollment;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceRestartEligibilityCheckEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State representing the prompting of a user to enroll.
 */

public class StateWaitingForUser extends EligibilityStateBase {

  private static final Logger LOG = LoggerFactory.getLogger(StateWaitingForUser.class);

  public StateWaitingForUser(EligibilityContext context) {
    super(context);
  }

  @Override
  public void onEnter() {
    // Precondition: the discovery response and its enrollment must be present, since both are
    // dereferenced without a check.
    ServiceEnrollment enrollment = runtimeContext.getDiscoveryResponse().getEnrollment();
    LOG.debug("Prompting user to enroll");
    runtimeContext.getHelper().showSmartServicesQuery(
        enrollment.getContentUrl(), enrollment.getTitle(),
        enrollment.isFullScreen());
  }

  @Override
  public void onEvent(Event event) {
    if (event instanceof SmartQueryResultEvent) {
      if (((SmartQueryResultEvent) event).isUserAccept()) {
        LOG.debug("User accepted, enrolling");
        changeState(EligibilityStates.ENROLLING);
      } else {
        LOG.debug("User denied {}", runtimeContext.getSimToEnroll());
        // The SIM being prompted is blacklisted with -1 as the second argument and then cleared
        // from the context.
        addToBlackList(runtimeContext.getSimToEnroll(), -1);
        runtimeContext.setSimToEnroll(null);
        changeState(EligibilityStates.TERMINAL);
        runtimeContext.setResult(
            BootstrapperConstants.CheckResult.DEACTIVATE_USER_OPT_OUT);
      }
    } else if (event instanceof ForcedSecretCheckEvent ||
        event instanceof SimCardsChangedEvent ||
        event instanceof ForceRestartEligibilityCheckEvent) {
      LOG.debug("Abandoning smart query, rechecking");
      runtimeContext.setSimToEnroll(null);
      runtimeContext.getHelper().dismissSmartQuery();
      // The SIM is cleared and the query dismissed before the switch to CHECKING, and the event
      // that ended the query goes to transferEvent only after the switch.
      changeState(EligibilityStates.CHECKING);
      transferEvent(event);
    } else {
      // Every other event type leaves the prompt showing and the state unchanged.
      LOG.debug("Ignoring {}", event.getClass().getName());
    }
  }

  @Override
  public void onLeave() {
    // do nothing
  }

}
