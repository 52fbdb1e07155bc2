/*
 * Turns plan, usage, connectivity, network busy state and configuration events from the event bus
 * into ClassificationAndEnforcement (CAE) rules and publishes them as
 * ClassificationAndEnforcementEvent. Most triggers funnel into sendCAEAndScheduleNext, which
 * builds a CAE from the shared state (current bundle, busy state, connectivity, priority tag
 * order, capped policies, summary records, preferred destinations), puts the bootstrap CAE in
 * front of it, adapts it and publishes it, then schedules a delayed internal reprocess event for
 * the next time-of-day change. Without a bundle only the bootstrap CAE is published. The helper
 * and bootstrap builder setters must run before onCreate, and onCreate before onStart, because
 * later steps use the bus, persistence manager and builder unchecked. On shutdown the agent
 * publishes a UUID-tagged bootstrap CAE and reports completion only when a deployed event carrying
 * that UUID comes back.
 */
package com.brametor.client.core.pda;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.impl.SyncCompleteEvent;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.eligibility.EnforcementContext;
import com.brametor.client.core.event.ChargingPolicyUsageEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementDeployedEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementEvent;
import com.brametor.client.core.event.ComponentShutdownCompletedEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DataSessionAllowedEvent;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.ModifyCapEvent;
import com.brametor.client.core.event.NetworkBusyStateEvent;
import com.brametor.client.core.event.PeriodicityEvent;
import com.brametor.client.core.event.ResetUsageEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.event.ServiceUsageReportEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.SystemShutdownEvent;
import com.brametor.client.core.event.TimeZoneChangeEvent;
import com.brametor.client.core.helper.BootstrapCAEBuilder;
import com.brametor.client.core.helper.LongIdGenerator;
import com.brametor.client.core.helper.ServicePlanBundleHelper;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClassificationAndEnforcement;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPolicyPriorities;
import com.brametor.client.core.model.ClientPolicyPriority;
import com.brametor.client.core.model.ClientPolicyType;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;
import com.brametor.client.core.util.ResourcesSyncHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyDecisionAgent implements Agent, EventSubscriber {
    
    private static final Logger LOG = LoggerFactory.getLogger(PolicyDecisionAgent.class);
    
    private RestHelper restHelper;
    /**
     * Null until a ServicePlanBundleEvent arrives; while null, sendCAEAndScheduleNext publishes
     * only the bootstrap CAE and the busy-state and time zone branches skip recomputing.
     */
    private ServicePlanBundle currentServicePlanBundle;
    /**
     * Null until the first NetworkBusyStateEvent; outside bootstrap a ConnectivityChangeEvent
     * triggers a recompute only once this is set.
     */
    private ClientNetworkBusyState currentNetworkBusyState;
    /**
     * Replaced whole on each ConnectivityChangeEvent; the constructor puts a placeholder here
     * until then.
     */
    private ConnectivityInfo connectivityInfo;
    private TimeService timeService;
    private EventBus eventBus;
    /**
     * Taken from the bundle helper in setServicePlanBundleHelper, so the ids in ResetUsageEvent
     * and cap updates match the helper's ids.
     */
    private LongIdGenerator<ChargingPolicy> idGenerator;
    /**
     * Policies whose usage reached 100%; cleared on every new bundle, and individual entries are
     * removed on rollover or when a data plan drops below 100%.
     */
    private Set<ChargingPolicy> cappedChargingPolicies;
    private ServicePlanBundleHelper servicePlanBundleHelper;
    /**
     * Latest summary record per policy; each usage event overwrites the entry for each policy it
     * carries, and a new bundle clears the map.
     */
    private Map<ChargingPolicy, ChargingPolicySummaryRecord> chargingPolicySummaryRecordMap;
    /**
     * Per-policy queue of usage-percent thresholds, filled from the bundle by
     * setupNextUsagePercentThresholdMap and consulted per record by
     * lookupNextUsagePercentThresholdMap to decide whether a crossing needs a new CAE.
     */
    private Map<ChargingPolicy, LinkedList<Integer>> nextUsagePercentThresholdMap;
    /**
     * Package-private default instance; setUsageCapHelper can replace it.
     */
    PlanUsageCapHelper usageCapHelper = new PlanUsageCapHelper();
    private BootstrapCAEBuilder bootstrapCAEBuilder;
    private EnforcementAdapter enforcementAdapter;
    private PersistenceManager persistenceManager;
    /**
     * Last applied priorities resource; its id and timestamp are compared with the HELO
     * fingerprint to decide whether to fetch again.
     */
    private ClientPolicyPriorities policyPriorities;
    /**
     * Tag ids in priority order, derived from policyPriorities; the list is replaced whole rather
     * than edited.
     */
    private List<String> priorityTagOrder;
    /**
     * Keyed by destination id and replaced whole by configurePreferredDestinations.
     */
    private Map<String, ClientPreferredDestinations> preferredDestinations;
    /**
     * Usage info per policy that survives bundle changes; cleanupUsageMap reconciles it with each
     * new bundle, and handleCpsr and handleServiceUsageReport update it.
     */
    private Map<ChargingPolicy, PlanUsageInfo> planUsageMap;
    private ResourcesSyncHelper<ClientPreferredDestinations> preferredDestinationsSyncHelper;
    /**
     * True until a bundle with at least one subscription arrives; makeBootstrapCAE opens wifi and,
     * if allowed, voice, SMS and data only while this holds.
     */
    private boolean inBootstrap;
    /**
     * Usage events with an older timestamp are dropped; starts at 0 so the first event is always
     * taken.
     */
    private long lastCpsrTimestamp;
    private DevInfoService devInfo;
    /**
     * Last enforcement state seen from EnforcementContext; starts true, and only a change triggers
     * a recompute.
     */
    private boolean enforcingData;

    // Whether voice, SMS and data are opened while in bootstrap
    private static boolean allowVtdDuringBootstrap = true;

    // Set when a new SPB arrives so that the next CPSR event always sends a CAE (and then reset to FALSE).
    private boolean waitForCPSR = false;
    
    // If we're in the process of shutting down, flip this boolean and don't do any more work
    private boolean isShuttingDown = false;
    
    // Unique UUID so we know when our CAE has been deployed
    private String shutdownCAEUuid = null;
    
    /**
     * Passed to getClassificationAndEnforcement on every recompute.
     */
    private boolean isWifiManaged;
    
    /**
     * Callbacks that ResourcesSyncHelper uses to fetch preferred destination policies and apply
     * the synced set.
     */
    class PreferredDestinationsSyncCallbackHandler implements 
        ResourcesSyncHelper.ResourceHelperCallback<ClientPreferredDestinations> {
    
        @Override
        public void fetchResource(final Set<ClientPreferredDestinations> localResources, final String resourceId) {
            // On success the fetched policy is added to the set supplied by the sync helper; on
            // failure only an error is logged, so that resource is missing from the set.
            restHelper.fetchPreferredDestinationsCurrentThread(resourceId, new CallbackHandler<ClientPreferredDestinations>() {
                @Override
                public void onSuccess(ClientPreferredDestinations msg) {
                    localResources.add(msg);
                    
                    LOG.info("Fetched preferred destination policy {}", resourceId);
                }

                @Override
                public void onFailure(ClientError error) {
                    LOG.error("Failed to fetch preferred destination policy {}: {}", resourceId, error.getType());                    
                }
            });
        }

        @Override
        public void syncCompleteModified(Set<ClientPreferredDestinations> resources) {
            LOG.debug("Persisting preferred destination policies");
            
            // Removing before persisting makes the stored set exactly the synced set, so
            // destinations dropped on the server also disappear from persistence.
            persistenceManager.removeAllBytes(ClientPreferredDestinations.class);
            persistenceManager.persistAllBytes(resources);
            configurePreferredDestinations(resources);
            
            // Recomputes the CAE through the bus so the new destinations take effect.
            eventBus.publish(new PolicyDecisionAgentInternalReprocessEvent(), false);
        }

        @Override
        public void syncCompleteUnmodified() {
            // Nothing to do
        }
    }
    
    /**
     * Starts in bootstrap with empty collections and enforcingData true; the bundle helper and
     * bootstrap builder still have to be set through their setters.
     */
    public PolicyDecisionAgent() { 
        this.cappedChargingPolicies = new HashSet<ChargingPolicy>();
        this.currentNetworkBusyState = null;
        this.connectivityInfo = new ConnectivityInfo(null, null, null, null, null, null, null, false);
        this.policyPriorities = null;
        this.priorityTagOrder = new ArrayList<String>();
        this.preferredDestinations = new HashMap<String, ClientPreferredDestinations> ();
        this.chargingPolicySummaryRecordMap = new HashMap<ChargingPolicy, ChargingPolicySummaryRecord>();
        this.nextUsagePercentThresholdMap = new HashMap<ChargingPolicy, LinkedList<Integer>>();
        this.planUsageMap = new HashMap<ChargingPolicy, PlanUsageInfo>();
        this.inBootstrap = true;
        this.preferredDestinationsSyncHelper = new ResourcesSyncHelper<ClientPreferredDestinations>(new PreferredDestinationsSyncCallbackHandler());
        this.lastCpsrTimestamp = 0L;
        this.enforcingData = true;
    }
    
    public void setServicePlanBundleHelper(ServicePlanBundleHelper servicePlanBundleHelper) {
        this.servicePlanBundleHelper = servicePlanBundleHelper;
        // Both fields come from the same helper so policy ids stay consistent between cap handling
        // and CAE building.
        this.idGenerator = servicePlanBundleHelper.getIdGenerator();
    }

    public void setBootstrapCAEBuilder(BootstrapCAEBuilder bootstrapCAEBuilder) {
        this.bootstrapCAEBuilder = bootstrapCAEBuilder;
    }
    
    public void setUsageCapHelper(PlanUsageCapHelper usageCapHelper) {
        this.usageCapHelper = usageCapHelper;
    }

    @Override
    public void onCreate(Context context) {
        this.eventBus = context.getEventService();
        this.eventBus.subscribe(ServicePlanBundleEvent.class, this);
        this.eventBus.subscribe(PeriodicityEvent.class, this);
        this.eventBus.subscribe(ChargingPolicyUsageEvent.class, this);
        this.eventBus.subscribe(NetworkBusyStateEvent.class, this);
        this.eventBus.subscribe(ConnectivityChangeEvent.class, this);
        this.eventBus.subscribe(PolicyDecisionAgentInternalReprocessEvent.class, this);
        this.eventBus.subscribe(TimeZoneChangeEvent.class, this);
        this.eventBus.subscribe(RuntimeConfigurationEvent.class, this);
        this.eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        this.eventBus.subscribe(DebugDumpEvent.class, this);
        this.eventBus.subscribe(SystemShutdownEvent.class, this);
        this.eventBus.subscribe(ClassificationAndEnforcementDeployedEvent.class, this);
        this.eventBus.subscribe(ServiceUsageReportEvent.class, this);
        this.eventBus.subscribe(HeloResponseEvent.class, this);
        this.eventBus.subscribe(DataSessionAllowedEvent.class, this);

        this.timeService = context.getTimeService();
        this.devInfo = context.getDevInfoService();
        this.restHelper = context.getRestHelper();
        this.persistenceManager = context.getPersistenceManager();
        // Starts usage tracking empty when the agent is created again.
        this.planUsageMap.clear();
        
        this.enforcementAdapter = new EnforcementAdapter(this.devInfo);
    }

    @Override
    public void onStart() {
        // Sync from persistence
        Collection<ClientPolicyPriorities> restoredPriorities = persistenceManager.findAllBytes(ClientPolicyPriorities.class);
        if(restoredPriorities.size() == 0) {
            LOG.debug("No persisted policy priorities");
        } else if(restoredPriorities.size() > 1) {
            LOG.error("Restored {} policy priorities, but only expected 1, dropping all", restoredPriorities.size());
            persistenceManager.removeAllBytes(ClientPolicyPriorities.class);
        } else {
            LOG.debug("Restored policy priorities from persistence");
            configurePolicyPriorityTags(restoredPriorities.iterator().next());
        }
        Collection<ClientPreferredDestinations> restoredDest = 
            persistenceManager.findAllBytes(ClientPreferredDestinations.class);
        if(restoredDest.size() == 0) {
            LOG.debug("No persisted preferred destinations");
        } else {
            LOG.debug("Restored preferred destinations from persistence");
            configurePreferredDestinations(restoredDest);
        }
        // Clear out existing usage values
        this.eventBus.publish(new ResetUsageEvent(ClientServicePolicyType.DATA, 0L, 0L, 0L), false);
        // inBootstrap is still true here unless a bundle already arrived, so this CAE opens wifi
        // and, if allowed, voice, SMS and data alongside the service hosts.
        this.eventBus.publish(new ClassificationAndEnforcementEvent(makeBootstrapCAE()), false);
    }
    
    void uncapChargingPolicy(ChargingPolicy cp) {
        // Removing a policy that is not capped changes nothing; callers decide whether a new CAE
        // is needed.
        LOG.debug("********* UNCAPPING CHARGING POLICY: {} **********", cp);
        cappedChargingPolicies.remove(cp);
    }

    @Override
    public void onDestroy() {
        this.eventBus.unsubscribe(ServicePlanBundleEvent.class, this);
        this.eventBus.unsubscribe(PeriodicityEvent.class, this);
        this.eventBus.unsubscribe(ChargingPolicyUsageEvent.class, this);
        this.eventBus.unsubscribe(NetworkBusyStateEvent.class, this);
        this.eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
        this.eventBus.unsubscribe(PolicyDecisionAgentInternalReprocessEvent.class, this);
        this.eventBus.unsubscribe(TimeZoneChangeEvent.class, this);
        this.eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
        this.eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        this.eventBus.unsubscribe(DebugDumpEvent.class, this);
        this.eventBus.unsubscribe(SystemShutdownEvent.class, this);
        this.eventBus.unsubscribe(ClassificationAndEnforcementDeployedEvent.class, this);
        this.eventBus.unsubscribe(ServiceUsageReportEvent.class, this);
        this.eventBus.unsubscribe(HeloResponseEvent.class, this);
        this.eventBus.unsubscribe(DataSessionAllowedEvent.class, this);
    }
    
    @Override
    public void onStop() {
        // No implementation
    }

    
    /**
     * Returns the last two dot-separated labels, or null when fewer than two exist or either is
     * blank. Example: "api.rest.example.com" gives "example.com"; "localhost" gives null; "a..com"
     * splits to ["a","","com"] and gives null; "example.com." gives "example.com" because split
     * drops trailing empty strings.
     */
    private static String getLastTwoPartsOfDomainName(String domain) {
        String[] domainParts = domain.split("\\.");
        if (domainParts.length < 2) {
            return null;
        }
        String rootDomainName = domainParts[domainParts.length - 2];
        String tldName = domainParts[domainParts.length - 1];
        if (rootDomainName.trim().equals("") || tldName.trim().equals("")) {
            return null;
        }
        return rootDomainName + "." + tldName;
    }

    @Override
    public void onEvent(Event event) {
        // During shutdown every event is ignored except the deployed event whose UUID matches the
        // shutdown CAE, which completes this component's shutdown.
        if(isShuttingDown) {
            if(event instanceof ClassificationAndEnforcementDeployedEvent) {
                
                ClassificationAndEnforcementDeployedEvent caeDeployedEvent = (ClassificationAndEnforcementDeployedEvent)event;
                
                // Deployed events without a UUID cannot match and are skipped.
                if(caeDeployedEvent.getUuid() != null && caeDeployedEvent.getUuid().equals(shutdownCAEUuid)) {

                    eventBus.publish(new ComponentShutdownCompletedEvent(ComponentShutdownCompletedEvent.SystemComponent.PDA), false);
                }
            }
            return;
        }
        if(event instanceof RuntimeConfigurationEvent) {
            RuntimeConfiguration runtimeConfig = ((RuntimeConfigurationEvent)event).getRuntimeConfig();
            // Adds the last two labels of each configured server domain as bootstrap hosts; a
            // domain with fewer than two labels passes null to addHost.
            bootstrapCAEBuilder.addHost(getLastTwoPartsOfDomainName(runtimeConfig.getRestDomain()));
            bootstrapCAEBuilder.addHost(getLastTwoPartsOfDomainName(runtimeConfig.getNotifyDomain()));
            bootstrapCAEBuilder.addHost(getLastTwoPartsOfDomainName(runtimeConfig.getScepDomain()));
            bootstrapCAEBuilder.addHost(getLastTwoPartsOfDomainName(runtimeConfig.getOtpDomain()));
            bootstrapCAEBuilder.addHost(getLastTwoPartsOfDomainName(runtimeConfig.getNtpDomain()));

            final String smsDirectoryNumber = runtimeConfig.getSmsDirectoryNumber();
            if(smsDirectoryNumber != null) {
                this.bootstrapCAEBuilder.addSmsDirectoryNumber(smsDirectoryNumber);
            }

            // Recomputes so the new hosts appear in the published CAE.
            sendCAEAndScheduleNext();
        } else if(event instanceof SystemConfigCompletedEvent) {
            final SystemConfiguration config = ((SystemConfigCompletedEvent)event).getSystemConfig();
            // A completed event without a configuration is ignored, with no recompute.
            if(config == null) {
                return;
            }
            final String smsDirectoryNumber = config.getSmsDirectoryNumber();
            if(smsDirectoryNumber != null) {
                this.bootstrapCAEBuilder.addSmsDirectoryNumber(smsDirectoryNumber);
            }
            sendCAEAndScheduleNext();
        }
        else if (event instanceof ServicePlanBundleEvent) {
            // Caps, thresholds and summary records are keyed by ChargingPolicy from the previous
            // bundle, so they are discarded. planUsageMap is kept and reconciled by
            // cleanupUsageMap instead.
            this.cappedChargingPolicies.clear();
            this.currentServicePlanBundle = ((ServicePlanBundleEvent) event).getServicePlanBundle();
            this.nextUsagePercentThresholdMap.clear();
            this.chargingPolicySummaryRecordMap.clear();
            // A bundle with zero subscriptions keeps the agent in bootstrap, and no thresholds are
            // set up for it.
            this.inBootstrap = this.currentServicePlanBundle == null || this.currentServicePlanBundle.getSubscriptions().isEmpty();
            if (!this.inBootstrap) {
                this.servicePlanBundleHelper.setupNextUsagePercentThresholdMap(this.currentServicePlanBundle, this.nextUsagePercentThresholdMap);
            }
            // No CAE is sent for the bundle itself; the next usage event forces one even if no
            // threshold or cap changed.
            this.waitForCPSR = true;
            
            // Clean up the plan usage map for the new SPB
            Collection<ModifyCapEvent> modifyCapList;
            // Cap changes from reconciling usage with the new bundle are published as separate
            // events, in the order returned.
            modifyCapList = usageCapHelper.cleanupUsageMap(this.planUsageMap, currentServicePlanBundle, servicePlanBundleHelper, idGenerator);
            if (!modifyCapList.isEmpty()) {
                // Issue events to update usage limits
                for(ModifyCapEvent modifyCapEvent : modifyCapList) {
                    eventBus.publish(modifyCapEvent, false); 
                }
            }
         } else if (event instanceof ChargingPolicyUsageEvent) {
            ChargingPolicyUsageEvent pae = (ChargingPolicyUsageEvent)event;
            long eventTimestamp = pae.getTimestamp();
            // Strict comparison: with a stored timestamp of 1000, an event at 999 is dropped and
            // an event at 1000 is processed.
            if(eventTimestamp < lastCpsrTimestamp) {
                LOG.debug("CPSR is older than previously received one: {} < {} - ignoring", eventTimestamp, lastCpsrTimestamp);
                return;
            }
            lastCpsrTimestamp = eventTimestamp;
            boolean sendNewCAE = false;
            // For each record: store it, check thresholds, update caps, then cap or uncap the
            // policy; at most one CAE is sent after the loop.
            for (ChargingPolicySummaryRecord cpsr : pae.getUsage()) {
                ChargingPolicy cp = cpsr.getChargingPolicy();
                LOG.debug("PDA Received ChargingPolicyUsageEvent {} percentUsage {}", cp.getId(), cpsr.getSubscriberPercentUsage());
                this.chargingPolicySummaryRecordMap.put(cp, cpsr);

                boolean usageThresholdCrossed = 
                    servicePlanBundleHelper.lookupNextUsagePercentThresholdMap(nextUsagePercentThresholdMap, cp, cpsr);
                if (usageThresholdCrossed) {
                    LOG.debug("PDA: Usage % Threshold crossed, sending new CAE");
                    sendNewCAE = true;
                }

                // Update the plan usage caps from this record
                Collection<ModifyCapEvent> modifyCapList;
                modifyCapList = usageCapHelper.handleCpsr(this.planUsageMap, cpsr, idGenerator);
                if (!modifyCapList.isEmpty()) {
                    // Issue events to update usage limits
                    for(ModifyCapEvent modifyCapEvent : modifyCapList) {
                        eventBus.publish(modifyCapEvent, false); 
                    }
                }
                // Cap the charging policy once total usage reaches 100%
                if (cpsr.getTotalPercentUsage() >= 100) {
                    if (!cappedChargingPolicies.contains(cp)) {
                        LOG.debug("********* CAPPING CHARGING POLICY: {} **********", cp);
                        cappedChargingPolicies.add(cp);
                        sendNewCAE = true;
                    }
                }

                //
                // If a data plan - add/remove capped charging policies
                //
                if (cpsr.getPlanType() == ClientServicePolicyType.DATA &&
                    cpsr.getSubscriberUsageLimitInSeconds() != 0) {

                    // Cap the charging policy once subscriber or total usage reaches 100%
                    if (cpsr.getSubscriberPercentUsage() >= 100 || cpsr.getTotalPercentUsage() >= 100) {
                        if (!cappedChargingPolicies.contains(cp)) {
                            LOG.debug("********* CAPPING CHARGING POLICY: {} **********", cp);
                            cappedChargingPolicies.add(cp);
                            sendNewCAE = true;
                        }
                    }

                    // Uncap the charging policy once both subscriber and total usage are below 100%
                    if (cpsr.getSubscriberPercentUsage() < 100 && cpsr.getTotalPercentUsage() < 100) {
                        if (cappedChargingPolicies.contains(cp)) {
                            LOG.debug("********* UNCAPPING CHARGING POLICY: {} **********", cp);
                            uncapChargingPolicy(cp);
                            sendNewCAE = true;
                        }
                    }
                }
            }
            // One CAE covers all records in the event; the forced send after a new bundle happens
            // once and then the flag is cleared.
            if (sendNewCAE || waitForCPSR) {
                sendCAEAndScheduleNext();
                this.waitForCPSR = false;
            }
        } else if (event instanceof NetworkBusyStateEvent) {
            NetworkBusyStateEvent nbse = (NetworkBusyStateEvent)event;
            // Only a change of busy class is processed; the new class is always stored, but a
            // recompute happens only with at least one active network and a bundle.
            if (currentNetworkBusyState != null && currentNetworkBusyState.equals(nbse.getNBSClass())) {
                LOG.debug("NBS has not changed");
            } else {
                currentNetworkBusyState = nbse.getNBSClass();
                if (!this.connectivityInfo.getActiveNetworks().isEmpty() && this.currentServicePlanBundle != null) {
                    sendCAEAndScheduleNext();
                }
             }
        } else if (event instanceof PeriodicityEvent) {
            PeriodicityEvent pe = (PeriodicityEvent)event;
            // On rollover each plan of the subscription's offer is uncapped and its usage reset to
            // the subscriber limit from the helper (given 0) under its policy id; no CAE is sent
            // from this branch.
            if (pe.getPeriodicityEventType() == PeriodicityEvent.PeriodicityEventType.rollover) {
                for (Plan plan : pe.getSubscription().getOffer().getPlans()) {
                    ChargingPolicy cp = plan.getChargingPolicy();
                    uncapChargingPolicy(cp);
                    Long usageLimit = servicePlanBundleHelper.getSubscriberUsageLimit(cp, 0);
                    Long cpId = idGenerator.getId(cp);
                    LOG.debug("PeriodicityEvent rollover cpId " + cpId);
                    eventBus.publish(new ResetUsageEvent(plan.getServicePlanType(), usageLimit, cpId, 0L), false);
                }
            }
        } else if (event instanceof ConnectivityChangeEvent) {
            this.connectivityInfo = ((ConnectivityChangeEvent)event).getConnectivityInfo();

            // In bootstrap the bootstrap CAE is republished for the new connectivity; otherwise a
            // full recompute runs once the busy state is known.
            if (this.inBootstrap) {
                this.eventBus.publish(new ClassificationAndEnforcementEvent(makeBootstrapCAE()), true);
            } else {
            
                // Only resend once the network busy state is known
                if(currentNetworkBusyState != null) {
                    sendCAEAndScheduleNext();
                }
            }
        } else if (event instanceof PolicyDecisionAgentInternalReprocessEvent) {
            // Arrives from the delayed alarm, from preferred destination sync and from a
            // priorities sync, so all three paths recompute the same way.
            sendCAEAndScheduleNext();
        } else if (event instanceof TimeZoneChangeEvent) {
            // Time zone changes matter only for time-of-day policies, so nothing runs without a
            // bundle.
            if (this.currentServicePlanBundle != null) {
                sendCAEAndScheduleNext();
            }
        } else if (event instanceof DebugDumpEvent) {
            dumpState();
        } else if (event instanceof SystemShutdownEvent) {
            // The flag is set first so events handled after this are ignored; the fresh UUID lets
            // the deployed event for this exact CAE be recognised.
            this.isShuttingDown = true;
            this.shutdownCAEUuid = UUID.randomUUID().toString();
            
            ClassificationAndEnforcementEvent shutdownEvent = new ClassificationAndEnforcementEvent(makeBootstrapCAE());
            shutdownEvent.setUuid(this.shutdownCAEUuid);
            
            this.eventBus.publish(shutdownEvent, false);
            
        } else if (event instanceof ClassificationAndEnforcementDeployedEvent) {
            // Nothing to do here - handled in ignored shutdown check at top
        } else if (event instanceof ServiceUsageReportEvent) {
            // Update the plan usage caps from the device usage report
            Collection<ModifyCapEvent> modifyCapList;
            // Usage reports only adjust caps through published events; they never trigger a CAE
            // here.
            modifyCapList = usageCapHelper.handleServiceUsageReport(((ServiceUsageReportEvent)event).getServiceUsageReport(), planUsageMap);
            if (!modifyCapList.isEmpty()) {
                // Issue events to update usage limits
                for(ModifyCapEvent modifyCapEvent : modifyCapList) {
                    eventBus.publish(modifyCapEvent, false); 
                }
            }
        } else if (event instanceof HeloResponseEvent) {
            handleHeloResponseEvent((HeloResponseEvent) event);
        } else if (event instanceof DataSessionAllowedEvent) {
            handleDataSessionAllowedEvent((DataSessionAllowedEvent) event);
        } else {
            // Reached only by types this agent did not subscribe to.
            throw new IllegalArgumentException("invalid event type: " + event.getClass());
        }
    }
    
    /**
     * Compares the enforcement state for the event's phone and subscription with the last seen
     * one; since it starts true, a first event reporting true does nothing.
     */
    private void handleDataSessionAllowedEvent(DataSessionAllowedEvent event) {
        boolean isEnforcing = EnforcementContext.isEnforcing(event.getPhoneId(), event.getSubId());
        if (isEnforcing != enforcingData) {
            LOG.debug("Enforcement state has changed to {}", isEnforcing);
            enforcingData = isEnforcing;
            sendCAEAndScheduleNext();
        } else {
            LOG.debug("Enforcement state has not changed");
        }
    }

    /**
     * Logs the whole decision state at info level for a debug dump.
     */
    private void dumpState() {
        LOG.info("PDA SPB: {}", this.currentServicePlanBundle);
        LOG.info("Current NBS: {}", this.currentNetworkBusyState);
        LOG.info("Connectivity Info: {}", this.connectivityInfo);
        LOG.info("inBootstrap: {} waitForCPSR: {}", this.inBootstrap, this.waitForCPSR);
        LOG.info("chargingPolicySummaryRecordMap: {}", this.chargingPolicySummaryRecordMap);
        LOG.info("cappedChargingPolicies: {}", this.cappedChargingPolicies);
        LOG.info("planUsageMap: {}", this.planUsageMap);
        if (this.policyPriorities != null) {
            LOG.info("Policy Priorities: {}@{}: {}", this.policyPriorities.getId(), this.policyPriorities.getUtcTimestamp(), this.priorityTagOrder);
        } else {
            LOG.info("Policy Priorities: none: {}", this.priorityTagOrder);
        }
    }

    /**
     * Builds the CAE from all shared state, merges it behind the bootstrap CAE, adapts and
     * publishes it, then schedules a delayed reprocess at the next time-of-day change; a null
     * alarm time schedules nothing. Each recompute can schedule another, which keeps time-of-day
     * policies current.
     */
    private void sendCAEAndScheduleNext() {
        if(currentServicePlanBundle != null) {
            Date currentTime = this.timeService.getTime();
            ClassificationAndEnforcement cae = servicePlanBundleHelper.getClassificationAndEnforcement(
                this.currentServicePlanBundle, this.currentNetworkBusyState, this.connectivityInfo, currentTime, 
                this.priorityTagOrder, this.cappedChargingPolicies, this.chargingPolicySummaryRecordMap, 
                this.preferredDestinations, this.isWifiManaged);
            
            // The merged CAE is a new object holding only service activities (bootstrap first,
            // then computed ones), so the bundle must be set on it again afterwards.
            cae = appendCAEs(makeBootstrapCAE(), cae);
            cae.setServicePlanBundle(this.currentServicePlanBundle);
            // The adapter may change the CAE, so it must run before publishing.
            this.enforcementAdapter.adaptCAE(cae);
            this.eventBus.publish(new ClassificationAndEnforcementEvent(cae), true);
            
        
            Date alarmTime = servicePlanBundleHelper.getNextControlPolicyTimeOfDayChange(this.currentServicePlanBundle, this.currentNetworkBusyState, this.connectivityInfo, currentTime);
            if (alarmTime != null) {
                this.timeService.publishDelayedEvent(alarmTime, this.eventBus, new PolicyDecisionAgentInternalReprocessEvent());
            }
        } else {
            // Allow bootstrap
            this.eventBus.publish(new ClassificationAndEnforcementEvent(makeBootstrapCAE()), true);
        }
    }
    
    /**
     * Static, so it affects every instance and all later bootstrap CAEs.
     */
    public static void setAllowVtdDuringBootstrap(boolean aValue) {
        allowVtdDuringBootstrap = aValue;
    }
    
    public static boolean isAllowVtdDuringBootstrap() {
        return allowVtdDuringBootstrap;
    }
    
    /**
     * Returns a CAE for the bootstrap server domains
     */
    private ClassificationAndEnforcement makeBootstrapCAE() {
        // Out of bootstrap the result holds only the service activities. In bootstrap the order is
        // service, then open voice/SMS/data if allowed, then wifi, because each append puts the
        // new activities in front.
        ClassificationAndEnforcement bootstrapCAE = new ClassificationAndEnforcement();
        
        if(inBootstrap) {
            LOG.info("Allowing wifi during bootstrap");
            bootstrapCAE = appendCAEs(this.bootstrapCAEBuilder.getWifiCAE(), bootstrapCAE);

            if(allowVtdDuringBootstrap) {
                LOG.info("Allowing vtd during bootstrap");
                bootstrapCAE = appendCAEs(this.bootstrapCAEBuilder.getOpenDataSMSVoiceCAE(), bootstrapCAE);
            }
        }

        return appendCAEs(this.bootstrapCAEBuilder.getServiceCAE(), bootstrapCAE);
    }
    
    /**
     * Returns a new CAE holding the service activities of both given CAEs
     */
    private ClassificationAndEnforcement appendCAEs(ClassificationAndEnforcement first, 
        ClassificationAndEnforcement second) {
        
        // Keeps order, first then second, and keeps duplicates; neither input's list is changed
        // here.
        ClassificationAndEnforcement ret = new ClassificationAndEnforcement();
        
        ret.getServiceActivities().addAll(first.getServiceActivities());
        ret.getServiceActivities().addAll(second.getServiceActivities());
        
        return ret;
    }
    
    private void handleHeloResponseEvent(HeloResponseEvent event) {
        // Priorities count as up to date only when both id and timestamp match, compared
        // null-safely; a null fingerprint skips the priorities sync.
        ClientResourceFingerprint policyPrioritiesFingerprint = event.getMessage().getPolicyPrioritiesFingerprint();
        if(policyPrioritiesFingerprint != null) {
            boolean upToDate = policyPriorities != null &&
                    ObjectUtils.equals(policyPriorities.getId(), policyPrioritiesFingerprint.getResourceId()) &&
                    ObjectUtils.equals(policyPriorities.getUtcTimestamp(), policyPrioritiesFingerprint.getUtcTimestamp());
            if(!upToDate) {
                LOG.info("Syncing policy priorities");
                restHelper.fetchPolicyPriorities(new CallbackHandler<ClientPolicyPriorities>() {
                    @Override
                    public void onSuccess(final ClientPolicyPriorities msg) {
                        LOG.info("Synced policy priorities");
                        
                        // The old record is removed before persisting so that onStart finds
                        // exactly one priorities record.
                        persistenceManager.removeAllBytes(ClientPolicyPriorities.class);
                        persistenceManager.persist(msg);
                        configurePolicyPriorityTags(msg);
                        
                        // Recomputes the CAE so the new tag order is used.
                        eventBus.publish(new PolicyDecisionAgentInternalReprocessEvent(), false);
                    }
                    
                    @Override
                    public void onFailure(ClientError error) {
                        LOG.error("Failed to sync policy priorities: {}", error.getType());
                    }
                });
            }
        }
        
        List<ClientResourceFingerprint> pdFingerprints = 
            event.getMessage().getPolicyDataFingerprints(ClientPolicyType.PREFERRED_DESTINATIONS);
        
        // Syncs the server's preferred destination fingerprints against a copy of the current
        // values; changes come back through PreferredDestinationsSyncCallbackHandler.
        this.preferredDestinationsSyncHelper.syncResources(new HashSet<ClientResourceFingerprint>(pdFingerprints), 
            new HashSet<ClientPreferredDestinations>(this.preferredDestinations.values()));
        
        // Reports every destination held after syncResources returns as enforcing, including when
        // the set is empty.
        SyncCompleteEvent resultEvent = new SyncCompleteEvent(ClientResourceSyncType.SYNC_PREFERRED_DESTINATIONS_DATA);
        for(ClientPreferredDestinations pd : this.preferredDestinations.values()) {
            resultEvent.addSyncResult(ClientResourceSyncType.SYNC_PREFERRED_DESTINATIONS_DATA, 
                ProtobufHelper.makeResourceFingerprint(pd.getId(), pd.getUtcTimestamp()), 
                ClientResourceStatusType.STATUS_ENFORCING);
        }
        this.eventBus.publish(resultEvent, false);
    }
    
    /**
     * Copies the ids in the order given and swaps in a new list, so anyone holding the previous
     * list keeps the previous order.
     */
    private synchronized void configurePolicyPriorityTags(ClientPolicyPriorities policyPriorities) {
        ArrayList<String> priorities = new ArrayList<String>();
        for(ClientPolicyPriority priority : policyPriorities.getPolicyPriorities()) {
            priorities.add(priority.getId());
        }
        this.priorityTagOrder = priorities;
        this.policyPriorities = policyPriorities;
        
        LOG.info("Using policy priorities {}@{} with order {}", policyPriorities.getId(), 
            policyPriorities.getUtcTimestamp(), priorities);
    }
    
    /**
     * Indexes the given policies by id; with duplicate ids the later one wins. Swapping in a new
     * map leaves copies taken earlier unchanged.
     */
    private void configurePreferredDestinations(Collection<ClientPreferredDestinations> prefDest) {
        
        Map<String, ClientPreferredDestinations> newMap = new HashMap<String, ClientPreferredDestinations>();
        for(ClientPreferredDestinations p : prefDest) {
            newMap.put(p.getId(), p);
        }
        this.preferredDestinations = newMap;
    }
    
    /**
     * Replaces the adapter used in sendCAEAndScheduleNext; onCreate overwrites it if called later.
     */
    void setEnforcementAdapter(EnforcementAdapter adapter) {
        this.enforcementAdapter = adapter;
    }
    
    /**
     * Returns the live list reference, not a copy.
     */
    List<String> getPriorityTagOrder() {
        return this.priorityTagOrder;
    }
}
