/*
 * Runs automatic Wi-Fi management on the client: platform callbacks and subscribed bus events are
 * all passed through onEvent onto one executor, where they update shared inputs and trigger a
 * recompute of the WifiManagementPolicy. The policy is derived from server policies synced from
 * HELO responses, user feature toggles, connectivity, network busy state, time of day and whether
 * the device looks stationary. The result goes to the state machine's current handler, the
 * stationary checker, the histogram and the stat reporter. The order of calls is constructor, then
 * onCreate, then onStart. The state machine only starts once a system configuration and at least
 * one stored policy exist. Networks disabled by disableCurrentAp are persisted so they can be
 * re-enabled later, even after a restart.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.impl.SyncCompleteEvent;
import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.NetworkBusyStateEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.event.TimeZoneChangeEvent;
import com.brametor.client.core.helper.PolicyConditionHelper;
import com.brametor.client.core.helper.PolicyConditionMatcher;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientHelo;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPolicyType;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientUserConfigurableFeature;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;
import com.brametor.client.core.util.ResourcesSyncHelper;
import com.brametor.client.core.util.StateMachine;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;
import com.brametor.client.core.wifimanager.api.WifiAp;
import com.brametor.client.core.wifimanager.api.WifiApi;
import com.brametor.client.core.wifimanager.api.WifiCallbackApi;
import com.brametor.client.core.wifimanager.api.WifiState;
import com.brametor.client.core.wifimanager.event.CaptivePortalDetectedEvent;
import com.brametor.client.core.wifimanager.event.DisplayWifiConnectionOptimizerEvent;
import com.brametor.client.core.wifimanager.event.DisplayWifiDisabledApEvent;
import com.brametor.client.core.wifimanager.event.ScreenOnEvent;
import com.brametor.client.core.wifimanager.event.SetUserFeatureConfigEvent;
import com.brametor.client.core.wifimanager.event.UserConfigurableFeatureStateEvent;
import com.brametor.client.core.wifimanager.event.WifiConfigurationEvent;
import com.brametor.client.core.wifimanager.event.WifiPolicyEvent;
import com.brametor.client.core.wifimanager.event.WifiPolicyTODEvent;
import com.brametor.client.core.wifimanager.event.WifiScanRequestEvent;
import com.brametor.client.core.wifimanager.event.WifiScanResultEvent;
import com.brametor.client.core.wifimanager.event.WifiStateChangeEvent;
import com.brametor.client.core.wifimanager.event.WifiTimerEvent;
import com.brametor.client.core.wifimanager.stat.StatReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.SetUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The state handlers are constructed with this instance, so the overridden callbacks below
 * (setTimer, disableCurrentAp and the getters) are how they read the current policy, SSID and
 * connectivity and ask for timers.
 */
public class WifiManagerAgent implements Agent, EventSubscriber, WifiCallbackApi, WifiStatesCallback {

    public static final Logger LOG = LoggerFactory.getLogger(WifiManagerAgent.class);

    /**
     * onCreate registers handlers for only the first three constants, so the state machine has no
     * handler for the last two here.
     */
    public enum WifiManagerStates {
        WIFI_OFF,
        WIFI_ON_NOT_CONNECTED,
        WIFI_ON_CONNECTED,
        WIFI_ON_CONNECTED_WITH_INTERNET,
        WIFI_ON_CONNECTED_CAPTURED
    }

    private TimeService timeService;
    private EventBus eventBus;
    /**
     * Holds at most one pending timer, because setTimer cancels the previous one before
     * scheduling; shutdown cancels it too.
     */
    ScheduledFuture<?> timerSchedule;

    private ScheduledExecutorService executorService;

    /**
     * True only when onCreate built the executor itself; onDestroy shuts the executor down only in
     * that case, so one given through setExecutorService is left running.
     */
    private boolean ownsExecutor = false;

    private StateMachine<WifiManagerStates> stateMachine;

    private PersistenceManager persistenceManager;

    /**
     * Time of the last WifiPolicyTODEvent published, used so that a later boundary is not
     * scheduled while an earlier one is still pending.
     */
    Date scheduledWifiTOD;

    private ConnectivityInfo connectivityInfo;

    /**
     * Stays null until the first NetworkBusyStateEvent, and is passed to processPolicies as it is.
     */
    private ClientNetworkBusyState networkBusyState;

    ResourcesSyncHelper<ClientPolicy> syncHelper;

    private RestHelper restHelper;

    private WifiApi wifiApi;

    PolicyConditionHelper policyConditionHelper;

    PolicyConditionMatcher policyConditionMatcher;

    WifiPolicyHelper wifiPolicyHelper;

    private WifiManagementPolicy wifiPolicy = new WifiManagementPolicy();

    private SystemConfiguration systemConfiguration;

    /**
     * Set by startup and cleared by shutdown; it keeps registerCallBack and the switch to WIFI_OFF
     * from repeating on every policy recompute.
     */
    private boolean started = false;

    private WifiManagerContext wifiContext;

    StatReporter statReporter;

    StationaryChecker stationaryChecker;

    Histogram histogram;

    /**
     * Last value read from stationaryChecker after a scan; only a change in it triggers a policy
     * recompute.
     */
    private boolean stationary = false;

    /**
     * Holds the first-boot flag and the user configuration map from feature code to enabled flag;
     * onStart replaces it with the persisted copy when one exists.
     */
    private WifiManagerData wifiManagerData = new WifiManagerData();

    // Item may not exist
    PersistableWifiConfig persistedConfig;


    /**
     * Null unless the last state change was ENABLED_CONNECTED and the platform reported a current
     * network.
     */
    private String ssid;
    
    /**
     * The only policy types read out of a HELO's policy item map, and the types synced when the
     * HELO is a full sync.
     */
    public static List<ClientPolicyType> WIFI_POLICY_TYPES = Arrays.asList(ClientPolicyType.WIFI_AUTO_ON, 
                                                                        ClientPolicyType.WIFI_HISTOGRAM,
                                                                        ClientPolicyType.WIFI_SPOT_CHECK,
                                                                        ClientPolicyType.WIFI_EULA_ACCEPTANCE);
    
    /**
     * Policy type to its current set of policies; restored in onStart and updated per type in
     * handleHeloResponseEvent. While it is empty, processWifiPolicies returns early, so the agent
     * never starts.
     */
    Map<ClientPolicyType, Set<ClientPolicy>> serverWifiPoliciesMap = new HashMap<>();

    /**
     * Features from the last HELO that reference at least one policy id; compared as unordered
     * collections.
     */
    List<ClientUserConfigurableFeature> features = new ArrayList<ClientUserConfigurableFeature>();

    final Long PERSISTABLE_DISABLED_PROFILE_ID = 123123L;

    /**
     * Builds only in-memory collaborators; bus, persistence and executor arrive in onCreate, so no
     * event may be delivered before onCreate runs.
     */
    public WifiManagerAgent(WifiApi wifiApi) {
        this.wifiApi = wifiApi;

        wifiContext = new WifiManagerContext();
        stateMachine = new StateMachine<>(WifiManagerStates.class);
        // The handlers reach the state machine through this shared context, so the context and the
        // agent must point at the same instance.
        wifiContext.stateMachine = stateMachine;

        wifiPolicyHelper = new WifiPolicyHelper();
        policyConditionHelper = new PolicyConditionHelper();
        policyConditionMatcher = new PolicyConditionMatcher();
        // The callback handler fetches any policy the sync finds missing locally and adds it to
        // the set being synced.
        syncHelper =  new ResourcesSyncHelper<>(new ResourcesSyncCallbackHandler());
    }

    @Override
    public void onCreate(Context context) {
        timeService = context.getTimeService();
        // An executor injected through setExecutorService before onCreate is kept; otherwise one
        // is built here with the wall clock time service and a pool size argument of 1.
        if (executorService == null) {
            context.getDevInfoService();
            executorService = new WallClockThreadPoolExecutor(timeService, 1, new NamedExecutorThreadFactory(WifiManagerAgent.class));
            ownsExecutor = true;
        }

        // Handlers must be registered before startup calls changeState(WIFI_OFF), which only
        // happens after the first policy pass.
        stateMachine.addStateHandler(WifiManagerStates.WIFI_OFF,
                                     new WifiOffStateHandler(this.wifiContext, this, this.wifiApi, context.getPhoneInterface()));
        stateMachine.addStateHandler(WifiManagerStates.WIFI_ON_NOT_CONNECTED,
                                     new WifiOnNotConnectedStateHandler(this.wifiContext,this, this.wifiApi));
        stateMachine.addStateHandler(WifiManagerStates.WIFI_ON_CONNECTED,
                                     new WifiOnConnectedStateHandler(this.wifiContext, this, this.wifiApi, context.getPhoneInterface()));

        persistenceManager = context.getPersistenceManager();
        eventBus = context.getEventService();
        restHelper = context.getRestHelper();

        // Handlers publish through the context, so the bus must be set here before any event
        // reaches them.
        wifiContext.eventBus = eventBus;

        // Each subscription routes the event into onEvent; every class added here must also be
        // unsubscribed in onDestroy.
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(ConnectivityChangeEvent.class, this);
        eventBus.subscribe(NetworkBusyStateEvent.class, this);
        eventBus.subscribe(TimeZoneChangeEvent.class, this);
        eventBus.subscribe(WifiPolicyEvent.class, this);
        eventBus.subscribe(TimeChangeEvent.class, this);
        eventBus.subscribe(WifiPolicyTODEvent.class, this);
        eventBus.subscribe(WifiScanRequestEvent.class, this);
        eventBus.subscribe(HeloResponseEvent.class, this);
        eventBus.subscribe(SetUserFeatureConfigEvent.class, this);
        eventBus.subscribe(DisplayWifiConnectionOptimizerEvent.class, this);

        // These are built after the executor is settled so they share the same executor that runs
        // onEvent; they replace anything injected earlier through the setters.
        this.stationaryChecker = new StationaryChecker(eventBus, executorService);
        this.histogram = new Histogram(eventBus, executorService, persistenceManager, context.getPhoneInterface());
        this.statReporter = new StatReporter(executorService, wifiApi, persistenceManager, timeService, context.getEventLogger());
    }

    @Override
    public void onStart() {
        // A single config record is kept under id 0. An existing one lists networks that
        // disableCurrentAp turned off and that have not yet been re-enabled, so they are
        // re-enabled here and the list emptied.
        persistedConfig = persistenceManager.find(PersistableWifiConfig.class, 0L);
        if (persistedConfig == null) {
            LOG.debug("Allocating new Persistable");
            persistedConfig = new PersistableWifiConfig();
        } else {
            for (Integer id : persistedConfig.getIds()) {
                this.wifiApi.enableNetwork(id);
                LOG.debug("Reenabling network {}", id);
            }
            persistedConfig.getIds().clear();

        }

        // Restore data
        Collection<ClientPolicy> policies = persistenceManager.findAllBytes(ClientPolicy.class);
        // The map is rebuilt only when stored policies exist, grouping them by type; policies that
        // are equal collapse into one entry of the type's set.
        if (policies != null && policies.size() > 0) {
            serverWifiPoliciesMap = new HashMap<>();
            for (ClientPolicy policy : policies) {
                Set<ClientPolicy> typeSet = serverWifiPoliciesMap.get(policy.getType());           
                if (typeSet == null) {
                    typeSet = new HashSet<>();
                    serverWifiPoliciesMap.put(policy.getType(), typeSet);
                }
                typeSet.add(policy);
            }
            LOG.debug("Restored {} policy types {}", serverWifiPoliciesMap.size(), serverWifiPoliciesMap.size());
        }

        // Features are reloaded from storage so policy processing uses the last synced list before
        // any HELO arrives.
        features.clear();
        features.addAll(persistenceManager.findAllBytes(ClientUserConfigurableFeature.class));
        LOG.debug("Restore {} features",features.size());
        for (ClientUserConfigurableFeature f : features) {
            LOG.debug("Feature {} default {}", f.getFeatureCode(), f.getDefaultFeatureState());
        }
        // Agent data is also a single record under id 0; without it the default WifiManagerData is
        // kept.
        PersistableWifiManagerData data = persistenceManager.find(PersistableWifiManagerData.class, 0L);
        if (data != null && data.getWifiManagerData() != null) {
            this.wifiManagerData = data.getWifiManagerData();
            LOG.debug("Restore data");
        }

        // Feature states are published at start only once first boot has been cleared by a
        // DisplayWifiConnectionOptimizerEvent.
        if (!wifiManagerData.isFirstBoot()) {
            sendFeatureStateUpdate();
        }
    }

    /**
     * Recomputes the policy from every shared input. It needs a non-empty policy map and a system
     * configuration, and it is the only path to startup, so the state machine stays unstarted
     * until both exist. On a change it forwards a WifiConfigurationEvent to the current handler.
     * It then always schedules the next time-of-day wake-up and pushes the policy to the helpers.
     */
    private void processWifiPolicies() {
        if (serverWifiPoliciesMap == null || serverWifiPoliciesMap.isEmpty() || systemConfiguration == null) {
            LOG.debug("Not processing policy");
            return;
        }
        Date now = timeService.getTime();
        TimeZone timeZone = timeService.getTimeZone();
        WifiManagementPolicy newWifiPolicy = wifiPolicyHelper.processPolicies(serverWifiPoliciesMap,
                                                                              features,
                                                                              wifiManagerData,
                                                                              connectivityInfo,
                                                                              networkBusyState,
                                                                              now,
                                                                              timeZone,
                                                                              policyConditionMatcher,
                                                                              stationary,
                                                                              systemConfiguration);

        // The initial policy is default-constructed, so if the first computed policy equals it, no
        // WifiConfigurationEvent is sent.
        if (wifiPolicy.equals(newWifiPolicy)) {
            LOG.debug("Wifi Policy has not changed");
        } else {
            LOG.debug("Wifi policy changed to {}", newWifiPolicy);
                
            // Wi-Fi is turned back off only when auto-on goes from enabled to disabled and the
            // agent itself had turned Wi-Fi on, leaving a user-enabled Wi-Fi alone.
            if (!newWifiPolicy.isAutoOnEnabled() && wifiPolicy.isAutoOnEnabled() &&
                wifiContext.enabledWifi) {
                LOG.debug("Wifi auto on policy is disabling, restoring user state");
                wifiApi.disableWifi();
                wifiContext.enabledWifi = false;
            }

            // Assigned before notifying the handler so that a handler calling getWifiPolicy sees
            // the new value.
            wifiPolicy = newWifiPolicy;

            // Before startup there is no current handler; the handler entered at startup can read
            // the policy through getWifiPolicy instead.
            if (stateMachine.getCurrentStateHandler() != null) {
                stateMachine.getCurrentStateHandler().onEvent(new WifiConfigurationEvent(this.wifiPolicy));
            }
        }
        Date nextTodChange = policyConditionHelper.getNextTodChange(this.serverWifiPoliciesMap, now, timeZone);
        
        // When a wake-up is still pending in the future, only an earlier boundary replaces it.
        // Example: now 12:00, pending 18:00; a next change at 17:00 is scheduled, while 19:00 is
        // ignored and picked up when 18:00 fires and recomputes. The earlier-published event is
        // not cancelled here and will also trigger a recompute.
        if (nextTodChange != null && scheduledWifiTOD != null && scheduledWifiTOD.after(now)) {
            if (nextTodChange.before(scheduledWifiTOD)) {
                LOG.debug("Scheduling next event at {}", nextTodChange);
                 // Schedule next wake up for this new time
                timeService.publishDelayedEvent(nextTodChange, eventBus, new WifiPolicyTODEvent());
                scheduledWifiTOD = nextTodChange;
            }
        } else if (nextTodChange != null) {
            LOG.debug("Scheduling next event at {}", nextTodChange);
            timeService.publishDelayedEvent(nextTodChange, eventBus, new WifiPolicyTODEvent());
            scheduledWifiTOD = nextTodChange;
        }
        
        LOG.debug("Wifi config {}", this.wifiPolicy);
        // Helpers get the policy with the current epoch milliseconds on every pass, changed or
        // not.
        this.stationaryChecker.setWifiPolicy(this.wifiPolicy, now.getTime());
        this.histogram.setWifiPolicy(this.wifiPolicy, now.getTime());
        statReporter.setWifiPolicy(this.wifiPolicy);

        // Called on every pass but returns at once after the first successful start.
        startup();
    }

    /**
     * Callbacks are registered before entering WIFI_OFF, so platform events start flowing just as
     * the first handler becomes current.
     */
    private void startup() {
        if (started) {
            LOG.debug("Already started.");
            return;
        }
        
        LOG.debug("Starting WifiManagerAgent");

        LOG.debug("WifiManagerAgent loading data");
     
        this.wifiApi.registerCallBack(this);
        stateMachine.changeState(WifiManagerStates.WIFI_OFF);
        started = true;
        LOG.debug("Started");
    }

    /**
     * The timer is cancelled without interrupting a running callback. With started cleared, the
     * next policy pass registers callbacks again and re-enters WIFI_OFF.
     */
    private void shutdown() {

        this.wifiApi.unregisterCallBack();
        
        if (timerSchedule != null) {
            timerSchedule.cancel(false);
        }

        started = false;
    }

    public void onStop() {
        shutdown();
    }

    /**
     * Mirrors the subscriptions made in onCreate. An owned executor is set to null here, so
     * onEvent must not be called after destroy.
     */
    @Override
    public void onDestroy() {
 
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
        eventBus.unsubscribe(NetworkBusyStateEvent.class, this);
        eventBus.unsubscribe(TimeZoneChangeEvent.class, this);
        eventBus.unsubscribe(WifiPolicyEvent.class, this);
        eventBus.unsubscribe(TimeChangeEvent.class, this);
        eventBus.unsubscribe(WifiPolicyTODEvent.class, this);
        eventBus.unsubscribe(WifiScanRequestEvent.class, this);
        eventBus.unsubscribe(HeloResponseEvent.class, this);
        eventBus.unsubscribe(SetUserFeatureConfigEvent.class, this);
        eventBus.unsubscribe(DisplayWifiConnectionOptimizerEvent.class, this);

        if (ownsExecutor) {
            executorService.shutdown();
            executorService = null;
            ownsExecutor = false;
        }
    }

    /**
     * Keeps APs with a non-empty SSID whose level is strictly above the policy threshold. With a
     * threshold of -80, an AP at -80 is dropped and one at -79 kept. The filtered list is then
     * queued like any other event.
     */
    public void onScanResult(final Collection<WifiAp> aps) {
        LOG.debug("New scan result");
        if (wifiPolicy == null) {
            LOG.debug("Discarding scan, no policy");
        }
        Collection<WifiAp> ssidsFound = new ArrayList<>();
        for(WifiAp ap : aps) {
            if (ap.getSsId().length() > 0 && ap.getLevel() > wifiPolicy.getWifiSignalThresholdDbm()) {
                ssidsFound.add(ap);
            }
        }
        onEvent(new WifiScanResultEvent(ssidsFound));
    }

    /**
     * The SSID field is updated on the caller's thread before the event is queued, so getSSID can
     * change ahead of the handler seeing the event.
     */
    public void onWifiStateChanged(final WifiState state) {
        String newSsid = null;
        if (state == WifiState.ENABLED_CONNECTED) {
            WifiAp ap = wifiApi.getCurrentNetwork();
            if (ap != null) {
                newSsid = ap.getSsId();
            }
        }
        ssid = newSsid;
        onEvent(new WifiStateChangeEvent(state, newSsid));
    }

    public void onCaptivePortalDetected(final String url) {
        onEvent(new CaptivePortalDetectedEvent(url));
    }

    public void onScreenOn() {
        onEvent(new ScreenOnEvent());
    }



  /**
   * Every bus event and platform callback runs here as a task on the executor. The agent updates
   * its own inputs first, then the current handler and the histogram receive the same event. Any
   * exception is logged and swallowed so the executor keeps serving later events.
   */
  public void onEvent(final Event event) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (event instanceof SystemConfigCompletedEvent) {
                        handleSystemConfiguration(((SystemConfigCompletedEvent) event).getSystemConfig());
                    } else if (event instanceof WifiScanResultEvent) {
                        // SSIDs go into a set, so an AP name seen on several access points counts
                        // once for the stationary checker and the histogram.
                        long now = timeService.getTime().getTime();
                        WifiScanResultEvent e = (WifiScanResultEvent) event;
                        LOG.debug("AP Scan size {}",e.getAps().size());                        
                        Set<String> ssids = new HashSet<>();
                        for(WifiAp ap : e.getAps()) {
                            ssids.add(ap.getSsId());
                        }
                        stationaryChecker.processWifiScan(ssids, now);
                        histogram.processWifiScan(ssids, now);
                            
                        boolean newStationaryValue = stationaryChecker.isStationary();
                        // The policy is recomputed only when stationarity flips, not on every
                        // scan.
                        if (newStationaryValue != WifiManagerAgent.this.stationary) {
                            LOG.debug("Stationary state has changed");
                            WifiManagerAgent.this.stationary = newStationaryValue;
                            processWifiPolicies();
                        }
                        // If a handler turned Wi-Fi on just to scan, it is turned off once the
                        // result is processed.
                        if (wifiContext.enabledWifiForScan) {
                            LOG.debug("Turning off wifi");
                            wifiApi.disableWifi();
                            wifiContext.enabledWifiForScan = false;
                        }
                    } else if (event instanceof ConnectivityChangeEvent) {
                        // The policy is recomputed before the state check below so that the
                        // handler sees the new connectivity-driven policy.
                        connectivityInfo = ((ConnectivityChangeEvent) event).getConnectivityInfo();
                        processWifiPolicies();

                        // While in WIFI_ON_CONNECTED, having no active network or no active
                        // network of type WIFI produces a synthetic ENABLED_NOT_CONNECTED event.
                        // It goes through onEvent, so it is queued and handled after the current
                        // event finishes.
                        if (stateMachine.getCurrentState() == WifiManagerStates.WIFI_ON_CONNECTED) {
                            // Connectivity info takes precedence in adjusting the wifi state.
                            boolean foundWifi = false;
                            if (connectivityInfo.getActiveNetworks().isEmpty()) {
                                WifiManagerAgent.this.onEvent(new WifiStateChangeEvent(WifiState.ENABLED_NOT_CONNECTED));
                                LOG.debug("Adjusting wifi state from conn info");
                            } else {
                                for (ActiveNetworkInfo info : connectivityInfo.getActiveNetworks()) {
                                    if (info.getNetworkType() == ClientActiveNetwork.WIFI) {
                                        info.getSsid();
                                        foundWifi = true;
                                    }
                                }
                                if (!foundWifi) {
                                    WifiManagerAgent.this.onEvent(new WifiStateChangeEvent(WifiState.ENABLED_NOT_CONNECTED));
                                    LOG.debug("Adjusting wifi state from conn info");
                                }
                            }
                        }
                    } else if (event instanceof NetworkBusyStateEvent) {
                        // Busy state changes feed straight into a policy recompute.
                        networkBusyState = ((NetworkBusyStateEvent)event).getNBSClass();
                        processWifiPolicies();
                    } else if (event instanceof TimeZoneChangeEvent ||
                               event instanceof TimeChangeEvent ||
                               event instanceof WifiPolicyTODEvent) {
                        // Need to recompute the policy
                        processWifiPolicies();
                    } else if (event instanceof HeloResponseEvent) {
                        handleHeloResponseEvent((HeloResponseEvent)event);
                    } else if (event instanceof SetUserFeatureConfigEvent) {
                        handleSetUserFeatureConfigEvent((SetUserFeatureConfigEvent)event);
                    } else if (event instanceof DisplayWifiConnectionOptimizerEvent){
                        // Clear out first boot
                        wifiManagerData.setFirstBoot(false);
                        // Persisting right after clearing the flag keeps first boot from being
                        // restored on the next start, which stops further optimizer dialog
                        // scheduling in HELO handling.
                        persistenceManager.persist(new PersistableWifiManagerData(wifiManagerData));
                    }

                    // The handler runs after the agent's own processing of this event, so it sees
                    // any policy or connectivity update the event caused.
                    StateMachine.StateHandler handler = stateMachine.getCurrentStateHandler();
                    if (handler != null) {
                        handler.onEvent(event);
                    }

                    // The histogram receives every event, including those handled above.
                    histogram.onEvent(event);
                } catch (Exception e) {
                    LOG.error("Exception {}", ExceptionUtils.getStackTrace(e));
                }
            }
        });
    }

    /**
     * Stores the user's toggle, persists it, recomputes the policy with it and republishes all
     * feature states.
     */
    private void handleSetUserFeatureConfigEvent(SetUserFeatureConfigEvent event){
        wifiManagerData.getUserConfigurations().put(event.getFeatureCode(), event.getEnable());
        persistenceManager.persist(new PersistableWifiManagerData(wifiManagerData));
 
        LOG.debug("Setting feature {} enable {}", event.getFeatureCode(), event.getEnable());
        processWifiPolicies();
        sendFeatureStateUpdate();
    }

    /**
     * Reads persistedConfig, so it relies on onStart having run; storing the configuration is what
     * lets processWifiPolicies proceed.
     */
    private void handleSystemConfiguration(SystemConfiguration systemConfig) {
        LOG.debug("System config, wifi offload user {}", persistedConfig.isWifiOffloadingEnabled());
        this.systemConfiguration = systemConfig;

        processWifiPolicies();
        
    }
    /**
     * Syncs each Wi-Fi policy type against the HELO's fingerprints, fetching missing policies
     * through the sync callback. It then replaces the feature list if it changed, recomputes the
     * policy once if anything changed, and publishes a SyncCompleteEvent listing every policy
     * held.
     */
    void handleHeloResponseEvent(HeloResponseEvent event) {
        LOG.debug("Handling HELLLOOOOOOOOOO");
        ClientHelo heloResponse = event.getMessage();
  
        boolean heloContainsPolicy = false;
        // A HELO carries policies when it is a full sync or lists POLICIES among its sync types.
        if (heloResponse.isFullSync()) {
            heloContainsPolicy = true;
        }
  
        if (!heloContainsPolicy) {
            for (ClientSyncType syncType : heloResponse.getSyncTypes()) {
                if (syncType == ClientSyncType.POLICIES) {
                    heloContainsPolicy = true;
                    break;
                }
            }
        }
  
        boolean wifiPoliciesChanged = false;
        // When no policies are carried, the method returns here, so user features, the first-boot
        // dialog timer and the SyncCompleteEvent are also skipped.
        if (!heloContainsPolicy) {
            LOG.debug("Does not contain policy, skipping");
            return;
        } else {
            // Collect the wifi policy fingerprints from the HELO
            Map<ClientPolicyType, List<ClientResourceFingerprint>> heloPolicyResourcesMap = new HashMap<>();
  
            // On a full sync, a type absent from the HELO is given an empty list, so it is synced
            // against an empty fingerprint set; on a partial sync, absent types are left
            // untouched.
            for (ClientPolicyType type : WIFI_POLICY_TYPES) {
                List<ClientResourceFingerprint> prints = heloResponse.getPolicyItemMap().get(type);
                if (prints != null) {
                    heloPolicyResourcesMap.put(type, prints);
                }
                if (prints == null && heloResponse.isFullSync()) {
                    heloPolicyResourcesMap.put(type, new ArrayList<>());
                }
            }
  
            if (heloPolicyResourcesMap.size() == 0) {
                LOG.debug("No wifi policy in the sync, skipping");
            } else {
                LOG.debug("Found {} policy types", heloPolicyResourcesMap.size());
                for (ClientPolicyType type : heloPolicyResourcesMap.keySet()) {
                    Set<ClientPolicy> serverResources = serverWifiPoliciesMap.get(type);
                    // If there are no current resources, initialize
                    if (serverResources == null) {
                        serverResources = new HashSet<>();
                        serverWifiPoliciesMap.put(type, serverResources);
                    }
                    // The fingerprint list becomes a set before the sync, so duplicate
                    // fingerprints are compared once.
                    Set<ClientResourceFingerprint> heloResources = new HashSet<>(heloPolicyResourcesMap.get(type));
                    Set<ClientPolicy> updatedResources = syncHelper.syncResources(heloResources, serverResources);
                    // SetUtils.isEqualSet compares sizes and contents, so only a real difference
                    // in policies marks the map as changed.
                    if (SetUtils.isEqualSet(serverResources, updatedResources)) {
                        LOG.debug("Policies type {} has not changed", type);
                    } else {
                        serverWifiPoliciesMap.put(type, updatedResources);
                        wifiPoliciesChanged = true;
                    }
                    LOG.debug("Synced type {}", type);
                }
                // All types are written together after removing every stored ClientPolicy, so
                // storage mirrors the whole map, not just the changed type.
                if (wifiPoliciesChanged) {
                    // Persist the policies of all types
                    Set<ClientPolicy> wifiPoliciesSet = new HashSet<>();
                    for (Set<ClientPolicy> clientPolicySet : serverWifiPoliciesMap.values()) {
                        wifiPoliciesSet.addAll(clientPolicySet);
                    }
                    LOG.debug("Persisting new policies {}", wifiPoliciesSet.size());
                    persistenceManager.removeAllBytes(ClientPolicy.class);
                    persistenceManager.persistAllBytes(wifiPoliciesSet);
                } else {
                    LOG.debug("No new policies");
                }
            }
        }
  
        // User configurations
        List<ClientUserConfigurableFeature> tempFeatures = new ArrayList<ClientUserConfigurableFeature>();
  
        // Features that reference no policy ids are left out of the comparison and of storage.
        for(ClientUserConfigurableFeature feature : heloResponse.getUserConfigurableFeatureItems()) {
            // We do not append features without policies
            if (feature.getPolicyIdsList().size() > 0) {
                tempFeatures.add(feature);
            }
        }
  
          // Check state
        boolean refreshUserConfigState = true;
        // Containment both ways makes the comparison ignore order; any added, dropped or altered
        // feature counts as a change.
        if (features.containsAll(tempFeatures) && tempFeatures.containsAll(features)) {
            LOG.debug("Features did not change");
            refreshUserConfigState = false;
        } else {
            LOG.debug("Features has changed {} features",tempFeatures.size());
            for (ClientUserConfigurableFeature f : tempFeatures) {
                LOG.debug("Feature {} default {}", f.getFeatureCode(), f.getDefaultFeatureState());
            }
        
            features = tempFeatures;
            persistenceManager.removeAllBytes(ClientUserConfigurableFeature.class);
            persistenceManager.persistAllBytes(features);
            sendFeatureStateUpdate();
        }
  
        // The policy is recomputed at most once per HELO, even when both policies and features
        // changed.
        if (wifiPoliciesChanged || refreshUserConfigState) {
            processWifiPolicies();
        }

        // Kick off the first WiFi connection optimizer dialogue if needed
        if(wifiManagerData.isFirstBoot()){
            // The optimizer dialog event is scheduled 10 * 60 * 1000 = 600,000 ms, ten minutes,
            // from now; each HELO that arrives while first boot is still set schedules another.
            timeService.publishDelayedEvent(
                    new Date(timeService.getTime().getTime() + 10 * 60 * 1000),
                    eventBus,
                    new DisplayWifiConnectionOptimizerEvent());
        }

        // The four Wi-Fi sync types are declared up front; every policy now in the map is reported
        // under its type as enforcing, with a fingerprint built from its id and UTC timestamp.
        SyncCompleteEvent syncEvent = new SyncCompleteEvent(Arrays.asList(
                ClientResourceSyncType.SYNC_WIFI_AUTO_ON,
                ClientResourceSyncType.SYNC_WIFI_EULA_ACCEPTANCE,
                ClientResourceSyncType.SYNC_WIFI_HISTOGRAM,
                ClientResourceSyncType.SYNC_WIFI_SPOT_CHECK
        ));
        
        for (ClientPolicyType type : serverWifiPoliciesMap.keySet()) {
            for (ClientPolicy p : serverWifiPoliciesMap.get(type)) {
                switch (type) {
                case WIFI_AUTO_ON:
                    syncEvent.addSyncResult(ClientResourceSyncType.SYNC_WIFI_AUTO_ON,
                                                    ProtobufHelper.makeResourceFingerprint(p.getId(), p.getUtcTimestamp()),
                                                    ClientResourceStatusType.STATUS_ENFORCING);
                    break;
                case WIFI_EULA_ACCEPTANCE:
                    syncEvent.addSyncResult(ClientResourceSyncType.SYNC_WIFI_EULA_ACCEPTANCE,
                                                    ProtobufHelper.makeResourceFingerprint(p.getId(), p.getUtcTimestamp()),
                                                    ClientResourceStatusType.STATUS_ENFORCING);                 
                    break;
                case WIFI_HISTOGRAM:
                    syncEvent.addSyncResult(ClientResourceSyncType.SYNC_WIFI_HISTOGRAM,
                                                    ProtobufHelper.makeResourceFingerprint(p.getId(), p.getUtcTimestamp()),
                                                    ClientResourceStatusType.STATUS_ENFORCING);         
                    break;               
                case WIFI_SPOT_CHECK:
                    syncEvent.addSyncResult(ClientResourceSyncType.SYNC_WIFI_SPOT_CHECK,
                                                    ProtobufHelper.makeResourceFingerprint(p.getId(), p.getUtcTimestamp()),
                                                    ClientResourceStatusType.STATUS_ENFORCING);
                    break;
                default:
                    break;
                }                         
            }
        }
  
        // The event is published even when nothing changed, so listeners get the full current set
        // after each HELO that carries policies.
        eventBus.publish(syncEvent, false);
        
    }


    /** persist the new feature state updates and publish them
     */
    void sendFeatureStateUpdate() {
        // Builds one state per current feature with the user's value, which is null when the user
        // never set it. It also prunes stored user values to codes of current features. Example:
        // values for A and B with features now A and C keep only A, and publish A with its value
        // and C with null.
        Map<String, Boolean> temp = new HashMap<>();
        List<UserConfigurableFeatureState> featureStates = new ArrayList<>();
        for(ClientUserConfigurableFeature feature : features) {
            String featureCode = feature.getFeatureCode();
            featureStates.add(new UserConfigurableFeatureState(feature, wifiManagerData.getUserConfigurations().get(featureCode)));
            if (wifiManagerData.getUserConfigurations().get(featureCode) != null) {
                temp.put(featureCode, wifiManagerData.getUserConfigurations().get(featureCode));      
            }
        }
 
        wifiManagerData.getUserConfigurations().clear();
        wifiManagerData.getUserConfigurations().putAll(temp);

        persistenceManager.persist(new PersistableWifiManagerData(wifiManagerData));
        eventBus.publish(new UserConfigurableFeatureStateEvent(featureStates), false);
    }

    /**
     * The network id is persisted before the re-enable task is scheduled, so onStart can re-enable
     * it if the process ends before the task runs. The delay is the policy's spot-check timeout in
     * milliseconds.
     */
    @Override
    public void disableCurrentAp() {

        WifiAp ap = wifiApi.getCurrentNetwork();
        if (ap != null && ap.getNetworkId() != null) {
            LOG.debug("Disabling network {}", ap.getSsId());
            wifiApi.disableNetwork(ap.getNetworkId());
            persistedConfig.getIds().add(ap.getNetworkId());
            persistenceManager.persist(persistedConfig);

            eventBus.publish(new DisplayWifiDisabledApEvent(ap.getSsId(),ap.getNetworkId()), false);

            executorService.schedule(new ReanableApTask(ap.getNetworkId()), wifiPolicy.getSpotCheckDisableApTimeout(), TimeUnit.MILLISECONDS);
        } else {
            LOG.debug("Could not get current AP to disable??");
        }
    }

    /**
     * Runs on the agent's executor after the timeout, re-enabling the network and removing its id
     * from the persisted list.
     */
    class ReanableApTask implements Runnable {

        int id;

        public ReanableApTask(final int id) {
            this.id = id;
        }

        @Override
        public void run() {
            LOG.debug("Reenabling network {}", this.id);
            wifiApi.enableNetwork(this.id);
            // Remove the network id itself, not an index
            persistedConfig.getIds().remove(Integer.valueOf(this.id));
            persistenceManager.persist(persistedConfig);
        }
    }


    /**
     * Replaces any pending timer, so only the latest timeout fires.
     */
    @Override
    public void setTimer(long timeout) {
        LOG.debug("Setting timer {}", timeout);
        if (timerSchedule != null) {
            timerSchedule.cancel(false);
            timerSchedule = null;
        }
        // The timeout is taken in milliseconds; the callback runs on the same executor as onEvent.
        timerSchedule = executorService.schedule(timerCallback, timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * The timer does not act directly; it queues a WifiTimerEvent through onEvent so the current
     * handler receives it in order with other events.
     */
    Runnable timerCallback = new Runnable() {
            @Override
            public void run() {
                LOG.debug("Time triggered !!!");
                onEvent(new WifiTimerEvent());
       }
        };

    /**
     * Returns the last computed policy, or the default one before the first change.
     */
    @Override
    public WifiManagementPolicy getWifiPolicy() {
        return wifiPolicy;
    }

    /**
     * May be null; see onWifiStateChanged.
     */
    @Override
    public String getSSID() {
        return ssid;
    }

    /**
     * Null until the first ConnectivityChangeEvent is processed.
     */
    @Override
    public ConnectivityInfo getConnectivityInfo() {
        return connectivityInfo;
    }


    public StationaryChecker getStationaryChecker() {
        return this.stationaryChecker;
    }


    /**
     * Only fetchResource does work: it asks the REST helper for the policy by id and, on success,
     * adds it to the set being synced; on failure the set simply lacks that policy.
     */
    class ResourcesSyncCallbackHandler implements ResourcesSyncHelper.ResourceHelperCallback<ClientPolicy> {
        @Override
        public void syncCompleteUnmodified() {
        }

        @Override
        public void syncCompleteModified(Set<ClientPolicy> resources) {
        }

        @Override
        public void fetchResource(Set<ClientPolicy> localResources, String id) {
            LOG.debug("Fetching wifi policy {}", id);            
            restHelper.fetchPolicyCurrentThread(id, new CallbackHandler<ClientPolicy>(){

                @Override
                public void onSuccess(ClientPolicy t) {
                    localResources.add(t);
                    LOG.debug("Fetched wifi policy {}", t);
                }

                @Override
                public void onFailure(ClientError error) {
                    LOG.error("Failed to fetch wifi policy {}", id);
                }
                
            });
        }
    }

    /**
     * wifiContext keeps the machine assigned in the constructor, so a machine set here is not seen
     * by the handlers through the context.
     */
    public void setStateMachine(StateMachine<WifiManagerStates> stateMachine) {
        this.stateMachine = stateMachine;
    }

    /**
     * Must be called before onCreate to take effect without being replaced; the injected executor
     * is then never shut down by onDestroy.
     */
    public void setExecutorService(ScheduledExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * Used on every processWifiPolicies pass to build the new policy.
     */
    public void setWifiPolicyHelper(WifiPolicyHelper wifiPolicyHelper) {
        this.wifiPolicyHelper = wifiPolicyHelper;
    }

    /**
     * Supplies the next time-of-day boundary used to schedule WifiPolicyTODEvent.
     */
    public void setPolicyConditionHelper(PolicyConditionHelper policyConditionHelper) {
        this.policyConditionHelper = policyConditionHelper;
    }

    public void setPolicyConditionMatcher(PolicyConditionMatcher policyConditionMatcher) {
        this.policyConditionMatcher = policyConditionMatcher;
    }

    /**
     * onCreate assigns this field unconditionally, so an injected checker must be set after
     * onCreate to survive.
     */
    public void setStationaryChecker(StationaryChecker stationaryChecker) {
        this.stationaryChecker = stationaryChecker;
    }

    /**
     * Like the stationary checker, overwritten by onCreate if set earlier.
     */
    public void setHistogram(Histogram histogram) {
        this.histogram = histogram;
    }

    /**
     * Also overwritten by onCreate if set before it.
     */
    public void setStatReporter(StatReporter statReporter) {
        this.statReporter = statReporter;
    }

    /**
     * The replacement uses whatever callback it was built with, so the fetch-on-missing behaviour
     * of ResourcesSyncCallbackHandler applies only if it was passed in.
     */
    public void setSyncHelper(ResourcesSyncHelper<ClientPolicy> resourcesSyncHelper) {
        this.syncHelper = resourcesSyncHelper;
    }
}
