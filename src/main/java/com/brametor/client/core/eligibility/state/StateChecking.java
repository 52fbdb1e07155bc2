/*
 * Runs the eligibility check over the device's telephony subscriptions and picks the next state
 * from the results. Network-change, timer, SIM-change and forced events start a check. Blacklisted
 * SIMs whose retry timer has not expired are dropped, and service discovery runs on the rest one
 * by one. Ineligible SIMs are added to the blacklist with a retry time, so later checks skip them.
 * A network error waits for the next network change, and a transient REST error sets a retry alarm
 * that grows each time. Depending on how many SIMs come back usable, the state selects one, asks
 * the user to choose, or sets a deactivate result and moves to the terminal state.
 */
package com.brametor.client.core.eligibility.state;

import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.eligibility.EligibilityCheckResult;
import com.brametor.client.core.eligibility.EligibilityContext;
import com.brametor.client.core.eligibility.EligibilityStates;
import com.brametor.client.core.eligibility.SimCardInfo;
import com.brametor.client.core.eligibility.SimCardInfoHelper;
import com.brametor.client.core.eligibility.event.ForcedSecretCheckEvent;
import com.brametor.client.core.eligibility.event.NetworkChangedEvent;
import com.brametor.client.core.eligibility.event.SimCardsChangedEvent;
import com.brametor.client.core.eligibility.event.TimerEvent;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceRestartEligibilityCheckEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State checking eligibility.
 *
 */
public class StateChecking extends EligibilityStateBase {

    private static final Logger LOG = LoggerFactory.getLogger(StateChecking.class);

    /**
     * Checked only when more than one SIM responded: the first response found in one of these
     * states sets an alarm, and the state waits rather than choosing a SIM.
     */
    private final Collection<ServiceDiscoveryResponse.ResponseState> TRANSIENT_STATES = Arrays.asList(
                                                                             ServiceDiscoveryResponse.ResponseState.ProvisionFailed,
                                                                             ServiceDiscoveryResponse.ResponseState.ProvisionPending,
                                                                             ServiceDiscoveryResponse.ResponseState.Unknown);

    /**
     * Responses in these states are counted, and the count decides between selecting the single
     * SIM, asking the user, or terminating.
     */
    private final Collection<ServiceDiscoveryResponse.ResponseState> USABLE_STATES = Arrays.asList(
                                                                          ServiceDiscoveryResponse.ResponseState.Provisioned,
                                                                          ServiceDiscoveryResponse.ResponseState.Eligible,
                                                                          ServiceDiscoveryResponse.ResponseState.Mandatory,
                                                                          ServiceDiscoveryResponse.ResponseState.ClientVerify);

    /**
     * A NetworkChangedEvent starts a check only while this is true. It is cleared when such a
     * check starts and whenever an alarm is set. A network error during discovery sets it again,
     * so at most one network-triggered check runs per arming.
     */
    private boolean recheckOnNetworkChange = true;

    /**
     * Backoff delay in seconds for transient REST errors, capped at one hour.
     */
    private long transientTimeoutSec = 5; // 5 sec


    public StateChecking(EligibilityContext runtimeContext) {
        super(runtimeContext);
    }

    @Override
    public void onEnter() {
        // Both fields are reset on every entry, so backoff starts again at 5 s and a network
        // change can trigger a check again.
        transientTimeoutSec = 5;

        recheckOnNetworkChange = true;

    }


    @Override
    public void onEvent(Event event) {
        // The flag is cleared before the check, so further network changes are ignored until a
        // network error sets it again.
        if (event instanceof NetworkChangedEvent && recheckOnNetworkChange) {
            recheckOnNetworkChange = false;
            eligiblityCheck(false, false);
        } else if (event instanceof TimerEvent ||
                   event instanceof SimCardsChangedEvent ||
                   event instanceof ForceRestartEligibilityCheckEvent) {
            eligiblityCheck(false, false);
        } else if (event instanceof ForcedSecretCheckEvent) {
            // A forced secret check skips the blacklist filter entirely and asks for the splash
            // UI.
            eligiblityCheck(true, true);
        } else {
            LOG.debug("Ignoring {}", event.getClass().getName());
        }
    }

    @Override
    void setAlarm(long msec) {
        // Every alarm set from this state disarms the network-change trigger, so the pending timer
        // is the only way to retry.
        recheckOnNetworkChange = false;
        super.setAlarm(msec);
    }

    private void scheduleTransientRetry() {
        setAlarm(transientTimeoutSec * 1000);
        // The compound assignment multiplies as float and truncates back to long. Starting from 5,
        // the delays go 5 s, then 7, 9, 12, 16 (5×1.4 = 7.0, 7×1.4 = 9.8 → 9, 9×1.4 = 12.6 → 12).
        // Each alarm uses the value from before the multiply.
        transientTimeoutSec *= 1.4F;
        // Once growth passes 3600 s it stays pinned at one hour.
        if (transientTimeoutSec > 60 * 60) {
            transientTimeoutSec = 60 * 60;
        }
    }

    @Override
    public void onLeave() {
    }



    /**
     * Filters the subscriptions against the blacklist and tracks the earliest time a blacklisted
     * SIM may be retried. It then either waits, terminates, or hands the remaining SIMs to
     * discovery.
     */
    private void eligiblityCheck(boolean clearBlackList, boolean showSplash) {

        long currentTime = runtimeContext.getHelper().getTime();

        // The list is copied so blacklisted entries can be removed through the iterator without
        // touching the context's own collection.
        List<TelephonySubscriptionInfo> sims =
            new ArrayList<TelephonySubscriptionInfo>(runtimeContext.getTelephonySubscriptionInfos());

        // With no subscriptions, no result or alarm is set and the state simply waits for the next
        // event.
        if (sims.isEmpty()) {
            LOG.warn("No telephony subscription available");
            return;
        }

        long blacklistWakeupTime = 0;

        if (!clearBlackList) {
            Iterator<TelephonySubscriptionInfo> itSubInfo = sims.iterator();

            LOG.debug("{} ", sims.size());
            while (itSubInfo.hasNext()) {
                TelephonySubscriptionInfo subInfo = itSubInfo.next();

                // Blacklist entries whose retry timer has expired are skipped, so their SIM stays
                // in the list and is checked again.
                for (SimCardInfo simBLInfo : runtimeContext.getBlackList()) {

                    //
                    // Don't remove SIM from consideration if retry timer has expired
                    //

                    if (SimCardInfoHelper.isRetryTimerExpired(simBLInfo, currentTime)) {
                        LOG.debug("Retry timer expired on {}", simBLInfo.getPhoneNumber());
                        continue;
                    }

                    LOG.debug("BL {} {}", subInfo.getMdn(), simBLInfo.getPhoneNumber());
                    //
                    // BLACKLISTED
                    //
                    if (subInfo.getMdn().equals(simBLInfo.getPhoneNumber())) {
                        LOG.debug("Black list match {} {}", simBLInfo.getPhoneNumber(), subInfo);
                        itSubInfo.remove();


                        long wakeup = 0;
                        // A retry time of zero or less gives no wakeup. Otherwise wakeup is the
                        // checked time in ms plus seconds × 1000; for example, checked at T with
                        // 2,592,000 s (30 days) gives T + 2,592,000,000 ms.
                        if (simBLInfo.getRetryTimeSecs() > 0) {
                            wakeup = simBLInfo.getEligibilityCheckedTime().getTime() + simBLInfo.getRetryTimeSecs() * 1000;
                        }


                        // Keeps the earliest positive wakeup among matches, with 0 meaning none
                        // seen yet.
                        if ((wakeup > 0) && ((blacklistWakeupTime == 0)  || (blacklistWakeupTime >= wakeup))) {
                            blacklistWakeupTime = wakeup;
                        }
                    } // match
                }
            }
        } // any black list check

        if (sims.size() == 0) {
            LOG.debug("No sim to check, all blacklisted");
            if (blacklistWakeupTime > 0) {
                LOG.debug("Waiting for black list timer to expire");
                // The alarm delay is the gap from now to the earliest wakeup. The result is
                // DEACTIVATE_INELIGIBLE, but the state stays in checking so the timer can start a
                // new check.
                setAlarm(blacklistWakeupTime - currentTime);
                runtimeContext.setResult(BootstrapperConstants.CheckResult.DEACTIVATE_INELIGIBLE);
            } else {
                // With no retry time to wait for, the outcome is final: user opt-out and the
                // terminal state.
                runtimeContext.setResult(BootstrapperConstants.CheckResult.DEACTIVATE_USER_OPT_OUT);
                changeState(EligibilityStates.TERMINAL);
            }
            return;
        }

        discoverSims(sims, showSplash);
    }

    /**
     * Calls service discovery for each SIM in order, blacklists ineligible ones and records every
     * response in the context. It then decides from the recorded responses. An early network or
     * transient error returns before any decision, leaving the map partly filled.
     */
    private void discoverSims(List<TelephonySubscriptionInfo> sims,
                              boolean showSplash) {

        LOG.debug("Discovering {} SIMS", sims.size());

        if (sims.size() == 0) {
            return;
        }


        // Clean out any current entries
       runtimeContext.getDiscoveryResponses().clear();

       List<TelephonySubscriptionInfo> ineligibleSims = new ArrayList<TelephonySubscriptionInfo>();

        //
        // Map keyed by response state to a map of responses of that same state
        //
        Map<ServiceDiscoveryResponse.ResponseState, Map<TelephonySubscriptionInfo, ServiceDiscoveryResponse>>
        responsesPerState = new HashMap<ServiceDiscoveryResponse.ResponseState, Map<TelephonySubscriptionInfo, ServiceDiscoveryResponse>>();

        // Set when a SIM's operator is not found in DNS or its branding is rejected. It picks
        // DEACTIVATE_INELIGIBLE_WRONG_BRANDING over DEACTIVATE_INELIGIBLE when no SIM is usable.
        boolean anyWrongBranding = false;

        for (TelephonySubscriptionInfo sim : sims) {
            EligibilityCheckResult result =  executeServiceDiscovery(sim);
            ServiceDiscoveryResponse response = result.getResponse();

            // A network failure for any SIM abandons the whole pass; the check runs again on the
            // next network change.
            switch (result.getResult()) {
                case DNS_NETWORK_FAILURE:
                case NETWORK_NOT_AVAILABLE:
                    LOG.debug("Network error, retry later");
                    recheckOnNetworkChange = true;
                    return;

                case REST_FAILURE:
                case REST_TRANSIENT:
                    LOG.debug("Transient error, scheduling retry");
                    // A REST failure also abandons the pass and retries after the current backoff
                    // delay.
                    scheduleTransientRetry();
                    return;

                // An operator unknown to DNS is blacklisted for 30 days (30 × 24 × 3600 =
                // 2,592,000 s) and counted as wrong branding.
                case DNS_NOT_FOUND:
                    LOG.debug("Ineligible operator {}", sim.getMdn());
                    ineligibleSims.add(sim);

                    //
                    //  Build a blacklist entry from the SIM
                    //

                    SimCardInfo blSimInfo = new SimCardInfo();

                    blSimInfo.setPhoneNumber(sim.getMdn());

                    // Set the eligibility time to now
                    blSimInfo.setEligibilityCheckedTime(new Date(runtimeContext.getHelper().getTime()));

                    // blacklist for 30 days (in seconds)
                    blSimInfo.setRetryTimeSecs(30 * 24 * 3600);

                    //
                    // Place into the blacklist
                    //
                    addToBlackList(blSimInfo);

                    // Treated as wrong branding
                    anyWrongBranding = true;
                    break;

                // If branding is explicitly false, the state is rewritten to Ineligible, so the
                // SIM is blacklisted below and is not counted as usable.
                case SUCCESSFUL:

                    // Null branding is treated as true.
                    if (!ObjectUtils.defaultIfNull(response.isBrandingOk(), true)) {
                        LOG.debug("Branding is not ok, mapping to ineligible");
                        response.setState(ServiceDiscoveryResponse.ResponseState.Ineligible);
                        anyWrongBranding = true;
                    }

                    // Read after the branding rewrite, so the grouping and blacklist use the
                    // adjusted state.
                    ServiceDiscoveryResponse.ResponseState responseState = response.getState();

                    // Validate the data, blacklist ineligible SIMs
                    switch (responseState) {
                        case Eligible:
                        case Mandatory:
                            // Validation failures are only logged; the SIM still counts as usable
                            // in the decision below.
                            if (!validateEnrollmentData(response)) {
                                LOG.error("Invalid enrollment data");
                            }
                            break;

                        case Provisioned:
                        case ClientVerify:
                            if (!validateManifest(response)) {
                                LOG.error("Invalid manifest data");
                            }
                            break;

                        // Ineligible SIMs are blacklisted with the server's retry interval in
                        // seconds, measured from now.
                        case Ineligible:


                            LOG.debug("Adding {} to blacklist", sim.getMdn());
                            SimCardInfo simInfo = new SimCardInfo();

                            simInfo.setPhoneNumber(sim.getMdn());

                            // Set the eligibility time to now
                            simInfo.setEligibilityCheckedTime(new Date(runtimeContext.getHelper().getTime()));

                            // Set the retry timer in seconds
                            simInfo.setRetryTimeSecs(response.getRetryInterval());

                            //
                            // Place into the blacklist
                            //
                            addToBlackList(simInfo);

                            break;

                        case ProvisionPending:
                        case Unknown:
                        case ProvisionFailed:
                            break; // don't check
                    }

                    // Groups responses by state, one inner map per state, created on first use.
                    if (!responsesPerState.containsKey(responseState)) {
                        responsesPerState.put(responseState, new HashMap<TelephonySubscriptionInfo,
                                              ServiceDiscoveryResponse>());
                    }
                    responsesPerState.get(responseState).put(sim, response);

                    break;

                // Other results add nothing here, but their response is still stored below like
                // the rest.
                default:
                    // Errors are ignored

                    break;
            }
            //
            // Place the response (regardless of value) back into the world
            //
            runtimeContext.getDiscoveryResponses().put(sim, response);


        }


        // Only one to be tested. Either it is ok or it is not...
        if (sims.size() == 1) {
            // With a single SIM, that SIM is passed to selectSim whatever state its response has.
            TelephonySubscriptionInfo useSim = sims.get(0);
            selectSim(useSim, runtimeContext.getDiscoveryResponses().get(useSim), showSplash);
            return;
        }


        // Only one response recorded, use it

        if (runtimeContext.getDiscoveryResponses().size() == 1) {
            // Takes the only key in the response map.
            TelephonySubscriptionInfo useSim = runtimeContext.getDiscoveryResponses().entrySet().iterator().next().getKey();
            selectSim(useSim, runtimeContext.getDiscoveryResponses().get(useSim), showSplash);
            return;
        }

        // More than one discovery...



        // Wait if any SIM is in a transient state
        Iterator<TelephonySubscriptionInfo> itSubscriptionInfo = runtimeContext.getDiscoveryResponses().keySet().iterator();
        // The first transient response found sets an alarm from that response and stops, so no
        // choice is made until all SIMs are settled.
        while (itSubscriptionInfo.hasNext()) {
            TelephonySubscriptionInfo subInfo = itSubscriptionInfo.next();
            ServiceDiscoveryResponse response = runtimeContext.getDiscoveryResponses().get(subInfo);
            if (TRANSIENT_STATES.contains(response.getState())) {
                LOG.debug("SIM id {} mdn {} is TRANSIENT", subInfo.getMdn(), subInfo.getMdn());
                setAlarm(response);
                return;
            }
        }

        //
        // Count the SIMs in USABLE states
        //


        TelephonySubscriptionInfo eligibleSIM = null;
        // After the loop, eligibleSIM holds the last usable SIM seen; it is used only when exactly
        // one was found.
        int eligibleCount = 0;
        itSubscriptionInfo = runtimeContext.getDiscoveryResponses().keySet().iterator();
        while (itSubscriptionInfo.hasNext()) {
            TelephonySubscriptionInfo subInfo = itSubscriptionInfo.next();
            ServiceDiscoveryResponse response = runtimeContext.getDiscoveryResponses().get(subInfo);

            if (USABLE_STATES.contains(response.getState())) {
                eligibleCount++;
                eligibleSIM = subInfo;
            }
        }


        // The selection list is built from every SIM with a recorded response, not only the usable
        // ones.
        if (eligibleCount > 1) {
            // More than 1 SIM usable, ask user
            displaySelectSim(runtimeContext.getDiscoveryResponses().keySet());
        } else if (eligibleCount == 1) {
            // exactly 1 SIM usable, since the other sims are not transient
            selectSim(eligibleSIM, runtimeContext.getDiscoveryResponses().get(eligibleSIM), showSplash);
        } else {

            if (showSplash) {
                // The ineligible UI is shown only when a splash was requested, that is, for a
                // forced secret check.
                displayUI(1);
            }

            if (anyWrongBranding) {
                runtimeContext.setResult(BootstrapperConstants.CheckResult.DEACTIVATE_INELIGIBLE_WRONG_BRANDING);
            } else {
                runtimeContext.setResult(BootstrapperConstants.CheckResult.DEACTIVATE_INELIGIBLE);
            }
            changeState(EligibilityStates.TERMINAL);
        }
    }


    /**
     * Shows the user the MDNs of the given SIMs and moves to WAITING_FOR_SIM_SELECT.
     * StateSimSelect later matches the chosen id against these MDNs.
     */
    private void displaySelectSim(Set<TelephonySubscriptionInfo> sims) {

        ArrayList<String> sel = new ArrayList<String>();
        for (TelephonySubscriptionInfo simInfo : sims) {
            sel.add(simInfo.getMdn());
        }
        LOG.debug("Selecting from {}", sel);
        runtimeContext.getHelper().displaySimSelect(sel);
        changeState(EligibilityStates.WAITING_FOR_SIM_SELECT);
    }
}
