package com.brametor.client.core.eligibility;

import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.config.PersistableTelephonySubscriptionInfos;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.eligibility.event.ForcedSecretCheckEvent;
import com.brametor.client.core.eligibility.event.SimCardsChangedEvent;
import com.brametor.client.core.eligibility.event.TimerEvent;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.EligibilityState;
import com.brametor.client.core.eligibility.model.PersistableEligibilityState;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.state.StateChecking;
import com.brametor.client.core.eligibility.state.StateEnrolling;
import com.brametor.client.core.eligibility.state.StateSimSelect;
import com.brametor.client.core.eligibility.state.StateTerminal;
import com.brametor.client.core.eligibility.state.StateWaitingForUser;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.util.StateMachine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feeds SIM subscription updates and events into the eligibility state machine, which starts in
 * CHECKING. onEvent and updateSubscriptionInfo are synchronized on the agent, so a timer event and
 * a SIM update never interleave.
 */
public class EligibilityAgent implements Agent {
    private static final Logger LOG = LoggerFactory.getLogger(EligibilityAgent.class);
    
    private StateMachine<EligibilityStates> stateMachine;
    private EligibilityContext runtimeContext;
    private boolean firstSimInfo = true;
    
    private Long  allSimRemovedTs;
    /**
     * A drop to zero SIMs must last this long before it is acted on, so a brief empty report does
     * not reset eligibility.
     */
    private static final long ALL_SIM_REMOVED_HYSTERESIS = 20000L; // 20 seconds
    

    private PersistenceManager persistenceManager;

    public EligibilityAgent(StaticConfiguration  config, EligibilityHelper helper, DevInfoService devInfo, PersistenceManager persistenceManager, EventBus eventService) {
        // Read once so every blacklist entry below is judged against the same instant.
        long ts = helper.getTime(); 
        this.persistenceManager = persistenceManager;
        runtimeContext = new EligibilityContext(eventService);
        runtimeContext.setHelper(helper);
        runtimeContext.setDevInfoService(devInfo);
        runtimeContext.setStaticConfiguration(config);
        runtimeContext.setRestInterface(new BootstrapRestClient());
        
        stateMachine = new StateMachine<EligibilityStates>(EligibilityStates.class);
        stateMachine.addStateHandler(EligibilityStates.CHECKING, new StateChecking(runtimeContext));
        stateMachine.addStateHandler(EligibilityStates.ENROLLING, new StateEnrolling(runtimeContext));
        stateMachine.addStateHandler(EligibilityStates.WAITING_FOR_INPUT, new StateWaitingForUser(runtimeContext));
        stateMachine.addStateHandler(EligibilityStates.WAITING_FOR_SIM_SELECT, new StateSimSelect(runtimeContext));
        stateMachine.addStateHandler(EligibilityStates.TERMINAL, new StateTerminal(runtimeContext));
        stateMachine.changeState(EligibilityStates.CHECKING);
        runtimeContext.setStateMachine(stateMachine);
        
        // Setup blacklist
        List<SimCardInfo> blackList = helper.retrieveBlackList();
        // A null result keeps the context's existing list; the pruning below relies on
        // getBlackList never returning null.
        if (blackList != null) {
            runtimeContext.setBlackList(blackList);
        }
        
        LOG.debug("Blacklist {}", runtimeContext.getBlackList().size());
        // Iterator.remove drops expired entries during the loop without a
        // ConcurrentModificationException.
        Iterator<SimCardInfo> iter = runtimeContext.getBlackList().iterator();
        int numPurged = 0;
        while (iter.hasNext()) {
            SimCardInfo entry = iter.next();
            if (SimCardInfoHelper.isRetryTimerExpired(entry, ts)) {
                LOG.debug("Pruning {}", entry.getPhoneNumber());
                numPurged++;
                iter.remove();
            }
        }
        
        if (numPurged > 0) {
            LOG.debug("Pruned {} blacklist", numPurged);
            // Written back only when something was pruned, avoiding a store on every construction.
            helper.storeBlackList(runtimeContext.getBlackList());
        } else {
            LOG.debug("No change in blacklist");
        }
    }

    @Override
    public void onStart() {
        // In airplane mode, use the previously persisted TelephonySubscriptionInfo list right away
        //  instead of waiting for a new one.

        if ((persistenceManager != null) && (getRuntimeContext().getHelper().isAirplaneModeOn())) {
            PersistableTelephonySubscriptionInfos persistableInfos = persistenceManager.find(PersistableTelephonySubscriptionInfos.class, 1L);
            if ((persistableInfos != null) && (persistableInfos.getSubscriptionInfos().size() > 0)) {
                LOG.debug("In airplane mode - Using persisted sim info");
                updateSubscriptionInfo(persistableInfos.getSubscriptionInfos());
            }
        }
    }

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onCreate(Context context) {}

    /**
     * Reentrant: updateSubscriptionInfo calls this while already holding the agent's lock on the
     * same thread.
     */
    public synchronized void onEvent(Event event) {
        LOG.trace("Event {}", event);

        if (event instanceof TimerEvent) {
            // With no removal pending, a TimerEvent falls through to the state handler; with one
            // pending it re-runs the empty update and is not forwarded.
            if (allSimRemovedTs != null) {
                // This is a time hysteresis event
                LOG.debug("Timer triggered SIM removed hysteresis processing");
                // Since allSimRemovedTs is set, this empty set now compares the elapsed time
                // against the hysteresis.
                updateSubscriptionInfo(new HashSet<TelephonySubscriptionInfo>());
                return;
            }
        } else if (event instanceof ForcedSecretCheckEvent) {
            LOG.debug("Forced check, wiping black list");
            // Clears both the in-memory and the stored list so a restart does not bring entries
            // back; the event still reaches the state handler.
            runtimeContext.setBlackList(new ArrayList<SimCardInfo>());
            runtimeContext.getHelper().storeBlackList(new ArrayList<SimCardInfo>());
            
        }
        
        // No handler means the event is dropped.
        if (stateMachine.getCurrentStateHandler() != null) {
            stateMachine.getCurrentStateHandler().onEvent(event);
        }
    }
    
    public void waitForResult() {
        runtimeContext.waitForResult();
    }
    
    public BootstrapperConstants.CheckResult getEligibilityCheckResult() {
        return runtimeContext.getResult();
    }

    public TelephonySubscriptionInfo getProvisionedSim() {
        return runtimeContext.getProvisionedSim();
    }
    
    public ServiceDiscoveryResponse getDiscoveryResponse() {
        return runtimeContext.getDiscoveryResponse();
    }

    public void setResultCallback(CheckResultCallback resultCallback) {
        runtimeContext.setResultCallback(resultCallback);
        
    }

    private void updateSubscriptionInfoInternal(Set<TelephonySubscriptionInfo> subscriptions) {
        // The in-memory set is always replaced, even with an empty one.
        runtimeContext.setTelephonySubscriptionInfos(subscriptions);
        
        // Only non-empty sets are persisted.
        
        if ((persistenceManager != null) && (subscriptions.size() > 0)) {
            LOG.debug("Persisting sim info");
            // Skipping empty sets keeps the last known SIMs on disk for the airplane-mode path in
            // onStart.
            persistenceManager.persist(new PersistableTelephonySubscriptionInfos(subscriptions));
        }
    }
    
    public synchronized void updateSubscriptionInfo(Set<TelephonySubscriptionInfo> subscriptions) {
        if (subscriptions.size()==0 && runtimeContext.getTelephonySubscriptionInfos().size() == 0) {
            // No SIM known yet and none reported: ignore it
            LOG.debug("No sims yet");
            return;
        }
        else if (subscriptions.size() == 0) {
            // We still have SIMs (checked above) but it just went to zero
            long currentTimestamp = runtimeContext.getHelper().getElapsedTime();
            // The first empty report starts the clock; later empty reports before it expires only
            // log the remaining wait.
            if (this.allSimRemovedTs == null) {
                allSimRemovedTs = currentTimestamp;
                LOG.info("All SIMs removed - waiting {} ms to settle", ALL_SIM_REMOVED_HYSTERESIS);
                // Alarm fires 1000 ms past the hysteresis (21000 ms), so when the TimerEvent
                // arrives delta is already at least 20000 and the removal is handled.
                runtimeContext.getHelper().setAlarm(ALL_SIM_REMOVED_HYSTERESIS + 1000);
                // A Timer Event will come in later so we can check whether all the sims are still gone
                return;
            } else {
                // Example: removed at 100000, report at 112000 gives delta 12000, so 8000 more are
                // waited.
                long delta = currentTimestamp - allSimRemovedTs;

                if (delta < ALL_SIM_REMOVED_HYSTERESIS) {
                    LOG.info("All SIMs removed - waiting {} ms to settle", ALL_SIM_REMOVED_HYSTERESIS - delta);
                    return; // do nothing but wait until the TimerEvent comes in
                } else {
                    LOG.info("All SIMs removed - handling");
                    // fall through to handle it
                }
            }
        }
        
        // This will get hit either:
        //  If at least one SIM card is present or
        //  If all the SIM cards were removed for 'ALL_SIM_REMOVED_HYSTERESIS' ms
        
        this.allSimRemovedTs = null;
        // The timestamp was just cleared, so a SIM returning during the wait cancels the pending
        // removal; the later TimerEvent finds it null and goes to the state handler.
        EnforcementContext.updateSubscriptions(subscriptions);
        
        // Collect the MDNs of the current subscriptions
        List<String> current = new ArrayList<String>();
        
        // Compared below with isEqualCollection, which ignores order but counts duplicate MDNs.
        for (TelephonySubscriptionInfo entry : subscriptions) {
            current.add(entry.getMdn());
        }
        
        // Runs once, on the first update that gets past the empty-set checks; ignored empty
        // reports do not use it up.
        if (firstSimInfo) {
            // This is the first time, see if we already have a state, etc.
            LOG.debug("First time getting sim info");
            firstSimInfo = false;
            
            
            if (persistenceManager != null) {
                PersistableEligibilityState persistableEligibilityState = persistenceManager.find(PersistableEligibilityState.class, PersistableEligibilityState.ID);
                if ((persistableEligibilityState != null) && (persistableEligibilityState.getEligibilityState() != null)) {
                    LOG.debug("Have prior state");
                    // Check to see if the telephony infos have changed, if not, go with the assumption
                    //  that the user would rather not have to choose a SIM again
                    if (CollectionUtils.isEqualCollection(persistableEligibilityState.getEligibilityState().getSubscriberIds(), current)) {
                        LOG.debug("Sims has NOT changed from last boot");
                        
                        String preferredSim = runtimeContext.getHelper().getPreferredSim();
                        if (preferredSim != null) {
                        
                            // Find the preferred SIM
                            for (TelephonySubscriptionInfo entry : subscriptions) {
                                // Matched by MDN; an entry with no MDN never matches. If no entry
                                // matches, processing falls through to the normal path.
                                if (preferredSim.equals(entry.getMdn())) {
                                    // Found it!
                                    runtimeContext.setProvisionedSim(entry);
                                    // Stored here because this path returns before the change
                                    // handling below; no SimCardsChangedEvent is sent.
                                    updateSubscriptionInfoInternal(subscriptions);
                                    runtimeContext.setResult(BootstrapperConstants.CheckResult.ACTIVATE);
                                    // Goes straight to TERMINAL with ACTIVATE, skipping the check
                                    // for this SIM.
                                    stateMachine.changeState(EligibilityStates.TERMINAL);
                                    LOG.debug("Have preferred sim, good to go");
                                    return;
                                }
                            }
                        } else {
                            // No preferred SIM stored, continue with the normal processing
                            
                            LOG.debug("No preferred sim, continue");
                        }
                    } else {
                        // User has changed their SIM configuration since last boot
                        
                        LOG.debug("Sims has changed from last boot");
                        // With no preferred SIM, later boots cannot take the shortcut above until
                        // one is stored again.
                        runtimeContext.getHelper().storePreferredSim(null);
                    }
                } else {
                    LOG.debug("No prior state");
                } 
            }
        }
        
        
        // If we made it here, then we need to kick off the normal restart processing
        
        if (runtimeContext.getTelephonySubscriptionInfos().equals(subscriptions)) {
            // The current set of subscriptions did NOT change from the last entry to this function
            LOG.debug("Sim infos did not change from last update");
        } else {
            // The current set of subscription DID change
            // Notify the current state that the SIM cards changed
            LOG.debug("Sim infos has changed ");
            
            // Stored before the event so the state handler sees the new set.
            updateSubscriptionInfoInternal(subscriptions);
            
            // Delivered directly, not published on the event bus.
            onEvent(new SimCardsChangedEvent());
            
            if ((persistenceManager != null) && (current.size() > 0)) {
                // Saved for the next first-update comparison; an all-removed update leaves the
                // earlier MDNs on disk.
                persistenceManager.persist(new PersistableEligibilityState().setEligibilityState(new EligibilityState().setSubscriberIds(current)));
            }
        }
    }

    /**
     * Only onEvent uses this machine; the context keeps the one set in the constructor.
     */
    void setStateMachine(StateMachine<EligibilityStates> stateMachine) {
        this.stateMachine = stateMachine;
        
    }

    EligibilityContext getRuntimeContext() {
        return runtimeContext;
    }
    
}
