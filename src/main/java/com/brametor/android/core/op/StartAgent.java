/*
 * Decides at startup whether this platform's agents are started, and for the lite app ties that
 * decision to a subscriber eligibility result. onCreate stores the platform context and subscribes
 * to eligibility-completed, initialization-status and bootstrap-error events; onCreate must run
 * before onStart, which reads the context and the event bus. For the lite app, onStart activates
 * at once from persisted header enrichment or a joined runtime configuration. Otherwise it asks
 * for a phone number, or blocks on an eligibility helper until it returns an actionable result and
 * then registers a callback for later results. Each result passes through
 * handleEligibilityCheckResult, which logs analytics, starts agents and publishes status events.
 * Bootstrap errors with a listed response state end in a hard restart.
 */
package com.brametor.android.core.op;

import android.content.Context;

import com.brametor.android.core.eligibility.EligibilityHelperImpl;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.analytics.AnalyticsParamId;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.PersistableHeaderEnrichmentResponse;
import com.brametor.client.core.config.PersistableRuntimeConfiguration;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.eligibility.event.EligibilityCheckCompletedEvent;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.initialization.BootstrapErrorEvent;
import com.brametor.client.core.initialization.StartDiscoverEvent;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.ui.InitializationStatusEventSP;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The StartAgent will control if the app should start up or not
 *
 */
public class StartAgent implements OperatorPlatformAgent, EventSubscriber {

    /**
     * The slf4j logger instance for this class
     */
    private static final Logger LOG = LoggerFactory.getLogger(StartAgent.class);

    /**
     * The context.
     */
    private OperatorPlatformContext context;

    /**
     * The event bus
     */
    private EventBus eventBus;

    /**
     * Helper for run time eligibility checks
     */
    private EligibilityHelperImpl eligibilityHelper;

    /**
     * Indicates if the subscriber is eligible
     */
    private boolean isEligibilityActivated = false;

    /**
     * The agents have been started and active.  The eligibility check is complete
     */
    private boolean areAgentsStarted = false;

    /**
     * The Android context.
     */
    private android.content.Context androidContext;

    /**
     * Creates an instance of this constructor.
     * @param ctx the Android context
     */
    StartAgent(android.content.Context ctx) {
        // Kept for the app selector and for reading the stored phone number from shared
        // preferences.
        this.androidContext = ctx;
    }

    /**
     * This method is callbacked upon initialization of TE. Depends on the app selected will do eligibility check or not
     */
    @Override
    public void onStart() {

        // Runs for every app type, before the lite-app branch.
        ContextSingleton.preStartInitializationAgent();


        // Only the lite app does more work here; for other app types onStart ends now and the
        // subscriptions made in onCreate stay in place.
        if (AppSelector.getInstance(androidContext).getCurrentApp() == AppType.LITE_APP) {

            // Removes the eligibility-completed and status subscriptions so that results come
            // through the helper path below; the bootstrap-error subscription stays.
            goDormant();

            // Lite app performs eligibility check
            LOG.debug("Lite client - doing eligibility check");

            PersistenceManager persistenceManager = this.context.getPersistenceManager();
            PersistableHeaderEnrichmentResponse persistableHeaderEnrichmentResponse = persistenceManager.find(PersistableHeaderEnrichmentResponse.class, PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);
            // Header enrichment counts only when the stored response, its inner response and its
            // token are all non-null.
            boolean existHeaderEnrichment = (persistableHeaderEnrichmentResponse != null &&
                    persistableHeaderEnrichmentResponse.getHeaderEnrichmentResponse() != null &&
                    persistableHeaderEnrichmentResponse.getHeaderEnrichmentResponse().getToken() != null);
            LOG.debug("onStart existHeaderEnrichment {}", existHeaderEnrichment);

            RuntimeConfiguration persistedRC = null;
            PersistableRuntimeConfiguration persistableRuntimeConfiguration = persistenceManager.find(PersistableRuntimeConfiguration.class, PersistableRuntimeConfiguration.CONFIGURATION_ID);
            if (persistableRuntimeConfiguration != null &&
                    persistableRuntimeConfiguration.getConfig() != null &&
                    persistableRuntimeConfiguration.getConfig().getSubscriberEndpoint() != null) {
                // A config with a subscriber endpoint is still rejected unless it has an existing
                // account id and is snid-joined, so an unjoined config falls through to the
                // phone-number path.
                if (persistableRuntimeConfiguration.getConfig().getExistingAccountId() != null &&
                        persistableRuntimeConfiguration.getConfig().isSnidJoined()) {
                    // Have run time config
                    persistedRC = persistableRuntimeConfiguration.getConfig();
                    LOG.debug("onStart Have existing run time config {}", persistedRC.toString());
                } else {
                    LOG.debug("onStart Ignoring unjoined config");
                }
            } else {
                LOG.debug("onStart Does not have existing run time config");
            }

            // Either source alone is enough. A null discovery response is passed, so the ACTIVATE
            // case skips the eligible-yes analytics event, and no helper is built.
            if (existHeaderEnrichment || persistedRC != null) {
                handleEligibilityCheckResult(BootstrapperConstants.CheckResult.ACTIVATE, null);
                return;
            }

            String mdn = Utilities.getSharedPreferenceValue(this.androidContext, "phone_number");
            LOG.debug("onStart mdn {}", mdn);

            // A null or empty number publishes a request for phone input and returns without
            // creating a helper, so onStop then has nothing to stop.
            if (StringUtils.isEmpty(mdn)) {
                // Let's post the phone num input event
                eventBus.publish(new InitializationStatusEventSP(InitializationStatus.INIT_INPUT_PHONE_NUMBER), false);
                return;
            }

            StaticConfiguration config = this.context.getStaticConfig();
            // The number is written into the static config before the helper is built, because the
            // helper receives that config.
            config.setMdn(mdn);

            eventBus.publish(new InitializationStatusEventSP(InitializationStatus.INIT_CHECKING_ELIGIBILITY), false);

            eligibilityHelper = new EligibilityHelperImpl(this.androidContext,
                    config,
                    null, // No TE config on the device yet
                    this.context.getPersistenceManager(),
                    this.context.getShutdownService(),
                    eventBus,
                    true);

            // The loop keeps calling waitForResult, blocking this thread, for as long as it
            // returns null or NO_ACTION. handleEligibilityCheckResult therefore never receives
            // either value from this point.
            BootstrapperConstants.CheckResult result = eligibilityHelper.waitForResult();

            // Wait until the check gives an actionable result
            while (result == null || result == BootstrapperConstants.CheckResult.NO_ACTION) {
                result = eligibilityHelper.waitForResult();
            }

            // The first actionable result is handled with the helper's discovery response, and
            // later results from the helper go through the same handler via the callback. The
            // activation and started flags stop agents from being started twice.
            handleEligibilityCheckResult(result, eligibilityHelper.getDiscoveryResponse());
            eligibilityHelper.setResultCallback((inResult, response) -> {
                if (!handleEligibilityCheckResult(inResult, response)) {
                    LOG.debug("New eligibility result {} not handled", inResult);
                }
            });

        }
    }

    /**
     * Log an ineligible user.
     * @param reason the reason for ineligible, can be null
     */
    private void logIneligible(String reason) {
        // When reason is null the map stays empty, so the event is logged with no reason
        // parameter.
        Map<Enum<? extends AnalyticsParamId>, String> params = new HashMap<>();
        if (reason != null) {
            params.put(AnalyticsEventIds.OobeTeEligibleNoParams.INELIGIBLE_REASON, reason);
        }
        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_ELIGIBLE_NO, params);
    }

    /**
     * ACTIVATE starts agents with the stored phone number and publishes StartDiscoverEvent. Each
     * DEACTIVATE_* case starts agents with "UNKNOWN_SUB" and publishes its own status event.
     * NO_ACTION and other values only log or do nothing. Returns true for every result.
     */
    private boolean handleEligibilityCheckResult(BootstrapperConstants.CheckResult result, ServiceDiscoveryResponse inResponse) {
        boolean start_agents = false;
        InitializationStatusEventSP payload = null;

        switch (result) {
            case ACTIVATE:
                // The eligible-yes event needs service data that is not yet snid-joined. The
                // persisted-config path passes a null response, so it never logs this event.
                if (inResponse != null && inResponse.getServiceData() != null && !inResponse.getServiceData().isSnidJoined()) {
                    AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_ELIGIBLE_YES);
                }

                // Set on every ACTIVATE, repeats included.
                AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.MCCMNC, "42001");
                // Only the first ACTIVATE enters the startup branch; later ones log and republish
                // StartDiscoverEvent.
                if (!isEligibilityActivated) {
                    LOG.debug("Active - starting up");
                    isEligibilityActivated = true;
                    //start agents
                    if (!areAgentsStarted) {
                        // Agents may already be running from a deactivation result, so
                        // areAgentsStarted is checked as well.
                        String mdn = Utilities.getSharedPreferenceValue(this.androidContext, "phone_number");
                        LOG.debug("handleEligibilityCheckResult mdn {}", mdn);
                        ContextSingleton.startAgents(mdn);
                        areAgentsStarted = true;
                    }
                } else {
                    LOG.debug("Already active");
                }
                eventBus.publish(new StartDiscoverEvent(), false);
                break;
            case DEACTIVATE_INELIGIBLE_WRONG_BRANDING:
                LOG.warn("Subscriber is ineligible - wrong branding");
                logIneligible(AnalyticsEventIds.IneligibleReason.WRONG_BRANDING.getValue());
                // Show an ineligible state error message
                start_agents = true;
                payload = new InitializationStatusEventSP(InitializationStatus.INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING);
                break;
            case DEACTIVATE_INELIGIBLE:
                LOG.warn("Subscriber is ineligible");
                logIneligible(null);
                // Show an ineligible state error message
                start_agents = true;
                payload = new InitializationStatusEventSP(InitializationStatus.INIT_DEACTIVATED_INELIGIBLE);
                break;
            case DEACTIVATE_USER_OPT_OUT:
                LOG.warn("User opted out");
                logIneligible(AnalyticsEventIds.IneligibleReason.OPT_OUT.getValue());
                // Show an ineligible state error message
                start_agents = true;
                payload = new InitializationStatusEventSP(InitializationStatus.INIT_DEACTIVATED_USER_OPT_OUT);
                break;
            case DEACTIVATE_PERMS_DENIED:
                LOG.error("Could not get permission");
                // Show an permissions denied error message
                start_agents = true;
                payload = new InitializationStatusEventSP(InitializationStatus.INIT_DEACTIVATED_PERMS_DENIED);
                break;
            case NO_ACTION:
                LOG.warn("Subscriber is not provisioned {}", result);
                break;
            default:
                break;
        }

        // Agents start with "UNKNOWN_SUB" only if nothing has started them yet. The status payload
        // is published on every deactivation result, so the latest state is always sent.
        if (start_agents) {
            if (!areAgentsStarted) {
                ContextSingleton.startAgents("UNKNOWN_SUB");
                areAgentsStarted = true;
            }
            eventBus.publish(payload, false);
        }

        return true;
    }

    /**
     * This is invoked when TE is terminating. We stop an eligibility checks
     */
    @Override
    public void onStop() {
        // The helper exists only if onStart reached the eligibility check.
        if (eligibilityHelper != null) {
            eligibilityHelper.onStop();
        }
    }

    /**
     * This is invoked upon a creation of TE.
     */
    @Override
    public void onCreate(OperatorPlatformContext context) {
        // onStart later reads the persistence manager, static config and shutdown service from
        // this context.
        this.context = context;

        eventBus = context.getEventService();
        // goDormant later removes the first two of these subscriptions but keeps the
        // bootstrap-error one.
        eventBus.subscribe(EligibilityCheckCompletedEvent.class, this);
        eventBus.subscribe(InitializationStatusEventSP.class, this);
        eventBus.subscribe(BootstrapErrorEvent.class, this);
    }

    /**
     * Keeps the BootstrapErrorEvent subscription so that a bootstrap error can still trigger a
     * restart after this agent goes dormant.
     */
    private void goDormant() {
        eventBus.unsubscribe(EligibilityCheckCompletedEvent.class, this);
        eventBus.unsubscribe(InitializationStatusEventSP.class, this);
    }

    @Override
    public void onDestroy() {}

    private void patchStaticConfig(String simOperator, String mdn) {
        // Uses the static config from ContextSingleton, not the context stored in onCreate.
        StaticConfiguration staticConfiguration = ContextSingleton.getContext().getStaticConfig();
        staticConfiguration.setSimOperator(simOperator);
        staticConfiguration.setMdn(mdn);
        LOG.debug("Patched static config operator {} mdn {}", simOperator, mdn);
    }

    @Override
    public void onEvent(Event event) {
        // The mdn from the event is only logged; agents start with the number read from shared
        // preferences, and areAgentsStarted is not checked first.
        if (event instanceof EligibilityCheckCompletedEvent) {
            EligibilityCheckCompletedEvent completedEvent = (EligibilityCheckCompletedEvent) event;
            LOG.debug("Starting agents {}", completedEvent.getMdn());
            goDormant();
            String mdn = Utilities.getSharedPreferenceValue(this.androidContext, "phone_number");
            ContextSingleton.startAgents(mdn);
            areAgentsStarted = true;
        } else if (event instanceof InitializationStatusEventSP) {
            InitializationStatusEventSP statusEvent = (InitializationStatusEventSP) event;
            // Any deactivated status makes the agent dormant and starts agents with "UNKNOWN_SUB".
            // areAgentsStarted is not set here, and other statuses are only logged.
            switch (statusEvent.getStatus()) {
                case INIT_DEACTIVATED:
                case INIT_DEACTIVATED_INELIGIBLE:
                case INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                case INIT_DEACTIVATED_USER_OPT_OUT:
                case INIT_DEACTIVATED_PERMS_DENIED:
                    // We've never seen a config, but if we're deactivated
                    // then we know what state we're in so we can start up
                    LOG.debug("Getting init status w/o config, ineligible?");
                    goDormant();
                    ContextSingleton.startAgents("UNKNOWN_SUB");
                    break;
                default:
                    LOG.debug("Ignoring {}", statusEvent.getStatus());
                    break;
            }
        } else if (event instanceof BootstrapErrorEvent) {
            BootstrapErrorEvent bootstrapErrorEvent = (BootstrapErrorEvent) event;
            ServiceDiscoveryResponse.ResponseState responseState = bootstrapErrorEvent.getResponseState();
            // A null response state, and any state not listed below, is ignored.
            if (responseState != null) {
                switch (responseState) {
                    case Eligible:
                        // dropthru
                    case Mandatory:
                        // dropthru
                    case Ineligible:
                        // dropthru
                    case Declined:
                        // dropthru
                    case ProvisionFailed:
                        // Try again
                        LOG.debug("Retriggering eligibility check");
                        if (eligibilityHelper != null) {
                            // The stored preferred SIM is cleared only if onStart built a helper;
                            // the restart goes through the platform's shutdown service.
                            eligibilityHelper.storePreferredSim(null);
                        }
                        this.context.getShutdownService().hardRestart();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
