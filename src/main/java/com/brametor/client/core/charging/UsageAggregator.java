package com.brametor.client.core.charging;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.cea.AllowanceAdjuster;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.ChargingPolicyUsageEvent;
import com.brametor.client.core.event.FetchSubscriptionUsagesRequestEvent;
import com.brametor.client.core.event.StatsFlushCompletedEvent;
import com.brametor.client.core.helper.CommunicationAllowedHelper;
import com.brametor.client.core.helper.ServicePlanBundleHelper;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPolicyType;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientSubscriptionUsage;
import com.brametor.client.core.model.ClientSubscriptionUsages;
import com.brametor.client.core.model.Component;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.MessagingUsageRecord;
import com.brametor.client.core.model.MessagingUsageReport;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.ReportingPolicy;
import com.brametor.client.core.model.Rule;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.StreamStat;
import com.brametor.client.core.model.StreamStatsReport;
import com.brametor.client.core.model.Subscription;
import com.brametor.client.core.model.VoiceUsageRecord;
import com.brametor.client.core.model.VoiceUsageReport;
import com.brametor.client.core.model.adapter.FakeSubscriptionBundleGenerator;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientUsageDirection;
import com.brametor.client.core.op.model.MessagingDetailRecord;
import com.brametor.client.core.op.model.VoiceDetailRecord;
import com.brametor.client.core.persistence.PersistableChargingPolicySummaryRecord;
import com.brametor.client.core.persistence.PersistableChargingPolicySummaryRecordMap;
import com.brametor.client.core.persistence.PersistableMessagingUsageRecordList;
import com.brametor.client.core.persistence.PersistablePendingUsageReportingMessage;
import com.brametor.client.core.persistence.PersistablePlanUsageMap;
import com.brametor.client.core.persistence.PersistableUsageRecordMap;
import com.brametor.client.core.persistence.PersistableVoiceUsageRecordMap;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;
import com.brametor.client.core.util.ResourcesSyncHelper;
import com.brametor.client.core.util.SingleThreadWorkQueue;
import com.brametor.services.api.subscriber.SubscriberHeloModel;
import com.brametor.services.api.usage.UsageModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections.SetUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Aggregates device usage into types that are consumable by the server, and submits those records to the service provider 
 */
public class UsageAggregator implements Aggregator {
    
    private static final Logger LOG = LoggerFactory.getLogger(UsageAggregator.class);
    
    /** Main storage for accumulated data usage. */
    private Map<ClientDataUsageRecord, DataUsageStats> dataUsageMap;
    
    /** Current billing cycle charging policy summary records.  */
    private Map<ChargingPolicy, ChargingPolicySummaryRecord> cpsrMap;
        
    /** Historical charging policy summary records. */
    private Collection<PersistableChargingPolicySummaryRecord> historicalCPSRs;
    
    /** Voice usage records. */
    private Map<ClientVoiceUsageRecord, Long> voiceUsage;
    
    /** Messaging usage records. */
    private List<ClientSMSUsageRecord> messagingUsage;
    
    /** Tracking voice usage reported in-progress (before END call event) to avoid double counting. */
    private Map<ClientVoiceUsageRecord, Long> voiceUsageReportedInProgress;
    
    /**
     * In-progress calls are counted only in whole multiples of this 60000 ms step. For example,
     * 150000 ms not yet counted becomes 120000 ms counted, and the remaining 30000 ms waits for a
     * later update or the call-end record.
     */
    private final long DEFAULT_VOICE_REPORT_INCREMENT_MILLIS = 60000;  
    
    /** The largest number of records in one report */
    private final int MAX_RECORDS_PER_REPORT = 5000;
    
    /** Connection association and stats reports that have been delayed recording in the main storage maps. */
    private List<StreamStatsReport> unrecordedStreamStats = new ArrayList<StreamStatsReport>(); 
    
    /** Bytes of unrecorded usage reports */
    private int unrecordedUsageBytes = 0;

    /** The last time data usage was transferred to the main storage maps */
    private long lastDataUsageRecordTime = 0;
    
    /**
     * addRecords(StreamStatsReport) keeps reports in unrecordedStreamStats until the buffered
     * bytes plus the new report's bytes reach this count, or until dataRecordingThresholdMsec has
     * passed since lastDataUsageRecordTime, whichever comes first.
     */
    private final int DATA_RECORDING_THRESHOLD_BYTE = 10000;
    /**
     * 1000 * 60 * 30 = 1800000 ms, so buffered data is recorded at least every 30 minutes by
     * default. configure lowers the live value to the data backstop when that backstop is shorter.
     */
    private final long DEFAULT_DATA_RECORDING_THRESHOLD_MSEC = 1000 * 60 * 30;
    
    /** When data usage is stored to the main accumulator maps */
    private long dataRecordingThresholdMsec = DEFAULT_DATA_RECORDING_THRESHOLD_MSEC;
    
    
    
    /** What the device knows to be the current network busy state */
    private ClientNetworkBusyState currentNetworkBusyState = null;
    
    /** What the device knows to be the current device time */
    private Date timeOfDay = null;
    
    /** Executor for uploading pending usage reports */  
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Unreported usage tracked for each plan. Cleared when usage is reported.
     */
    private Map<Plan, PlanUsageSummary> unreportedUsageMap;
    
    /** Pending URR messages - queued for communication with the server */
    private ConcurrentLinkedQueue<PendingUsageReportingMessage> pendingUrrs;
    
    /** Backstop reporting period configuration */
    private Integer dataReportingIntervalBackstop = null;
    /**
     * Backstops are in seconds. isReportingThresholdReached compares them with the age of a plan's
     * unreported usage for plans of the matching service type. Null disables the age check for
     * that type.
     */
    private Integer voiceReportingIntervalBackstop = null;
    private Integer messagingReportingIntervalBackstop = null;
    
    /** System configuration for usage reporting */
    private boolean usageReportingVoiceEnabled = true;
    private boolean usageReportingMessagingEnabled = true;
    private boolean usageReportingDataEnabled = true;
    /**
     * Passed, with the two cron bounds below, to CommunicationAllowedHelper.isOkToCommunicate by
     * ProcessPendingURRs to decide when uploads may start. configure replaces all of these values
     * at once.
     */
    private Set<String> usageReportingAllowedNetworks = new HashSet<String>();
    private CronExpression usageReportingTodStart = null;
    private CronExpression usageReportingTodEnd = null;

    /** Active networks */
    private List<ActiveNetworkInfo> activeNetworks = null;
    /**
     * Consulted before uploads. ProcessPendingURRs polls it until it allows communication, and
     * fireUsageEventURR also calls it after queuing a report.
     */
    private CommunicationAllowedHelper communicationAllowedHelper = null;
    
    /** Edge case handling where server usage arrives before the charging policy details are known */
    private ClientSubscriptionUsages sur;
    
    /** The current service plan bundle */
    private ServicePlanBundle bundle;
    
    /** For client data communications the STATS records that arrive are not directly connected to a service plan */
    private Filter clientDataFilter;
    /**
     * Set together with clientDataFilter by findPlanNodesForClientComms. Both must be non-null for
     * patchClientCommunications to move data with control policy id "-1" onto them; otherwise that
     * usage is dropped.
     */
    private ControlPolicy clientDataControlPolicy;
    
    /** For untagged data traffic the STATS records that arrive are not directly connected to a service plan */
    private Filter slopDataFilter;
    /**
     * Same pairing for data with control policy id "-3". If either half is null, such usage is
     * logged and dropped.
     */
    private ControlPolicy slopDataControlPolicy;
    
    /** Filter and control policy used to attribute client voice communications */
    private Filter clientVoiceFilter;
    /**
     * Target for voice records with control policy id "-1". It is reset and searched again on
     * every initialize.
     */
    private ControlPolicy clientVoiceControlPolicy;
    
    /** Filter and control policy used to attribute client messaging communications */
    private Filter clientMessagingFilter;
    /**
     * Target for messaging records with control policy id "-1". It is reset and searched again on
     * every initialize.
     */
    private ControlPolicy clientMessagingControlPolicy;
    
    /** Subscriber and device ids used in usage reports */
    private String  subscriberId = null;
    /**
     * Both ids are copied into every report envelope. When deviceId is null, the hardware id and
     * its type are left off the envelope.
     */
    private String  deviceId = null;
    
    /** Track whether the Rest Helper was initialized */
    private boolean restHelperInitialized = false;

    /**
     * Stores each usage map under its own fixed persistence id and keeps the pending URR list as
     * separate records. initialize reads a map back only while the in-memory field is still null.
     */
    private PersistenceManager persistenceManager;
    private ServicePlanBundleHelper servicePlanBundleHelper;
    private RestHelper restHelper;
    private TimeService timeService;

    /**
     * Optional. When set, a finished call whose billed duration differs from its measured duration
     * adjusts the voice allowance by the measured value minus the billed value.
     */
    private AllowanceAdjuster allowanceAdjuster = null;
    
    /**
     * Runs for each fingerprint list taken from syncQueue. avaPolicySyncHelper reconciles the
     * fingerprints against a snapshot of avaPolicyMap, and the map is rebuilt only when the result
     * differs from the snapshot.
     */
    SingleThreadWorkQueue.WorkQueueProcessor<List<ClientResourceFingerprint>> syncAvaProcessor = new SingleThreadWorkQueue.WorkQueueProcessor<List<ClientResourceFingerprint>>() {
        @Override
        public boolean process(List<ClientResourceFingerprint> item) {
            Set<ClientPolicy> result = null;

            // This snapshot is the set handed to the helper and also the baseline for the change
            // check below.
            Set<ClientPolicy> avaps = new HashSet<ClientPolicy>(
                    avaPolicyMap.values());
            result = avaPolicySyncHelper.syncResources(
                    new HashSet<ClientResourceFingerprint>(item), avaps);

            // SetUtils.isEqualSet compares the members of the two sets, so a sync that returns the
            // same policies leaves the map and the cache untouched.
            if (SetUtils.isEqualSet(avaps, result)) {
                LOG.debug("AVA Policies has not changed");
            } else {
                LOG.debug("AVA Policies has changed {}", result.size());
                avaPolicyMap.clear();
                for (ClientPolicy p : result) {
                    avaPolicyMap.put(p.getId(), p);
                }
                // The filter cache is cleared with the map so that getAvaPolicy(Filter) cannot
                // return a cached policy that is no longer in avaPolicyMap.
                avaPolicyMapCache.clear();
            }

            return true;
        }

    };
    private SingleThreadWorkQueue<List<ClientResourceFingerprint>> syncQueue = new SingleThreadWorkQueue<>(
            syncAvaProcessor);
    /**
     * AVA policies keyed by id. The map is filled from persistence on the first bundle, from
     * syncs, or from setTestAvaPolicies. getAvaPolicy(Filter) reads it through the policy ids of a
     * filter's component.
     */
    private Map<String, ClientPolicy> avaPolicyMap = new HashMap<String, ClientPolicy>();
    private ResourcesSyncHelper<ClientPolicy> avaPolicySyncHelper = new ResourcesSyncHelper<>(
            new AVAPolicySyncCallbackHandler());
    private Map<Filter, ClientPolicy> avaPolicyMapCache = new HashMap<>();
    /**
     * Fallback returned whenever no AVA policy matches. It is built with id "default", 60 and two
     * nulls. Every caller turns a null grace period, minimum charge or increment into 0 ms.
     */
    private ClientPolicy defaultAvaPolicy = ProtobufHelper.makeAvapPolicy(
            "default", 60, null, null);
    
    /**
     * Key of the single stored summary-record map. persist overwrites it on each call and
     * initialize reads it back.
     */
    private static final Long SUMMARY_RECORD_MAP_PERSISTENCE_KEY = 1L;
    /**
     * Each usage store has its own id so that persist and initialize address the same record. Both
     * voice maps share one persistable type and are kept apart only by these ids. Changing a value
     * leaves the data already stored under the old id unread.
     */
    private static final long PERSISTENCE_ID_DATA = 23487534;
    private static final long PERSISTENCE_ID_PLAN_USAGE = 23487535;
    private static final long PERSISTENCE_ID_VOICE = 23487536;
    private static final long PERSISTENCE_ID_VOICE_REPORTED_IN_PROGRESS = 23487537;
    private static final long PERSISTENCE_ID_MESSAGING = 23487538;

    /** Event bus */
    private EventBus eventBus;
    
    /**
     * Constructor
     * @param eventBus - the event bus
     * @param persistenceManager - persistence manager
     * @param servicePlanBundleHelper - service plan bundle helper
     * @param restHelper - a helper for making web services calls to the server
     * @param timeService - the time source
     * @param communicationAllowedHelper - determines if communications is allowed
     */
    public UsageAggregator(EventBus eventBus, PersistenceManager persistenceManager, ServicePlanBundleHelper servicePlanBundleHelper, 
            RestHelper restHelper, TimeService timeService, CommunicationAllowedHelper communicationAllowedHelper) {
       
        // The constructor only stores collaborators. The usage maps and pendingUrrs stay null
        // until initialize, so the addRecords overloads and the reporting methods must not run
        // before it.
        this.eventBus = eventBus;
        this.persistenceManager = persistenceManager;
        this.servicePlanBundleHelper = servicePlanBundleHelper;
        this.restHelper = restHelper;
        this.timeService = timeService;
        this.communicationAllowedHelper = communicationAllowedHelper;
    }

    @Override
    public void setRestHelperInitialized(boolean restHelperInitialized) {
        // The flag decides whether syncAvap uses addWork or queueWork. syncQueue.execute() is
        // called on every call, whatever value is passed.
        this.restHelperInitialized = restHelperInitialized;
        syncQueue.execute();
    }

    /**
     * Fake subscriptions are left out, so the upgrade and downgrade checks in initialize compare
     * only real subscription ids.
     */
    private static Set<String> createSubscriptionIdsSetHelper(List<Subscription> subscriptions) {
        Set<String> subscriptionIds = new HashSet<String>();
        for (Subscription subscription : subscriptions) {
            if (FakeSubscriptionBundleGenerator.isFakeSubscription(subscription.getId())) {
                continue;
            } else {
                subscriptionIds.add(subscription.getId());
            }
        }
        return subscriptionIds;
    }
    
    /**
     * Uses addWork once the REST helper is marked initialized and queueWork before that. In both
     * cases the list is handed to syncQueue rather than processed here.
     */
    private void syncAvap(List<ClientResourceFingerprint> avaPolicies) {
        if (restHelperInitialized) {
            syncQueue.addWork(avaPolicies);
        } else {
            syncQueue.queueWork(avaPolicies);
        }
    }
    
    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#initialize(ServicePlanBundle)
     */
    @Override
    public void initialize(ServicePlanBundle bundle) {
        
        LOG.debug("initialize bundle {}", bundle);
        
        // True only when no bundle has been seen yet. It gates restoring AVA policies from
        // persistence and the forced URR at the end of this method.
        boolean firstSpb = false;
        if (this.bundle == null) {
            firstSpb = true;
        } else {
            Set<String> oldSubscriptionIds = createSubscriptionIdsSetHelper(this.bundle.getSubscriptions());
            Set<String> newSubscriptionIds = createSubscriptionIdsSetHelper(bundle.getSubscriptions());
            
            // For downgrade (old contains subscriptions not in new set) we need to flush usage
            boolean containsOldNotNew = !newSubscriptionIds.containsAll(oldSubscriptionIds);
            boolean containsNewNotOld = !oldSubscriptionIds.containsAll(newSubscriptionIds);
            // Ids differ in both directions, for example old {A,B} and new {A,C}. All usage is
            // flushed with server notification requested. If new ids are only added, for example
            // old {A} and new {A,B}, nothing is flushed.
            if (containsOldNotNew && containsNewNotOld) {
                LOG.debug("Detected possible upgrade/downgrade - Flushing usage");
                // The flush runs before this.bundle and cpsrMap are replaced, so pending usage is
                // reported while the previous bundle's policies are still in place.
                fireUsageEventURR(true, true);
                persist();
            } else if (containsOldNotNew) {
                // Removal only, for example old {A,B} and new {A}. Usage is flushed without asking
                // the server to be notified.
                LOG.debug("Detected subscription removal - Flushing usage");
                fireUsageEventURR(true, false);
                persist();
            }
        }
        
        // Persisted policies are loaded only once, while the map is empty, and only those of type
        // ADVANCED_VOICE_ACCOUNTING are kept. Later bundles rely on syncs alone.
        if (firstSpb && avaPolicyMap.size() == 0) {
            Collection<ClientPolicy> policies = persistenceManager.findAllBytes(ClientPolicy.class);
            if (policies==null || policies.size()==0) {
                LOG.debug("No stored AVAP");
            } else {
                for (ClientPolicy p : policies) {
                    if (p.getType() == ClientPolicyType.ADVANCED_VOICE_ACCOUNTING) {
                        avaPolicyMap.put(p.getId(), p);
                    }
                }
            }
            LOG.debug("Restored {} AVAP", avaPolicyMap.size());
        }
        
        // Collect the AVA policy ids referenced by the bundle.
        Set<String> avapIds = new HashSet<String>();
        for (Subscription subscription : bundle.getSubscriptions()) {
            for (Plan p : subscription.getOffer().getPlans()) {
                avapIds.addAll(p.getAvaPolicyIds());
                for (Component c : p.getComponents()) {
                    avapIds.addAll(c.getAvaPolicyIds());
                }
            }
        }
        LOG.debug("Bundle has {} AVAPs", avapIds.size());
        // One fingerprint per AVA policy id referenced by any plan or component of the new bundle.
        // The set removes duplicates first.
        List<ClientResourceFingerprint> fingerprints = new ArrayList<ClientResourceFingerprint>();
        for (String avapId : avapIds) {
            // An IOException while wrapping a fingerprint skips only that id; the other ids are
            // still synced.
            try {
                SubscriberHeloModel.ResourceFingerprint.Builder builder = SubscriberHeloModel.ResourceFingerprint
                        .newBuilder();
                builder.setUtcTimestamp(0L);
                builder.setResourceId(avapId);
                SubscriberHeloModel.ResourceFingerprint fp = builder.build();
                fingerprints.add(new ClientResourceFingerprint(fp));
            } catch (IOException e) {
                // skip this policy id
            }
        }
        syncAvap(fingerprints);
        
        // The bundle is swapped only after any flush above. As a result, getAvaPolicy(attributes)
        // and findPlanNodesForClientComms below see the new bundle from here on.
        this.bundle = bundle;
        
        // Pull in the charging CPSRs if they exist.
        PersistableChargingPolicySummaryRecordMap persistableMap = persistenceManager
                .find(PersistableChargingPolicySummaryRecordMap.class,
                        SUMMARY_RECORD_MAP_PERSISTENCE_KEY);
        // The restored records are split into current ones, matched against this bundle, and
        // historical ones. getHistoricalSummaryRecords also receives timeOfDay.
        if (persistableMap != null) {
            cpsrMap = persistableMap.getCurrentSummaryRecords(bundle);
            historicalCPSRs = persistableMap.getHistoricalSummaryRecords(
                    bundle, timeOfDay);
        } else {
            cpsrMap = new HashMap<ChargingPolicy, ChargingPolicySummaryRecord>();
            historicalCPSRs = new ArrayList<PersistableChargingPolicySummaryRecord>();
        }
        LOG.info("Restored {} active CPSRs and {} historical CPSRs",
                cpsrMap.size(), historicalCPSRs.size());

        // Remove any unnecessary CPSR records.
        Map<ChargingPolicy, ChargingPolicySummaryRecord> newMap = new HashMap<ChargingPolicy, ChargingPolicySummaryRecord>();
        // Every charging policy in the bundle gets exactly one record: a new record seeded from
        // the restored one when it exists, or a fresh one otherwise. Restored records for policies
        // no longer in the bundle are dropped here.
        Collection<ChargingPolicy> chargingPolicies = servicePlanBundleHelper.getAllChargingPolicies(bundle);
        for (ChargingPolicy cp : chargingPolicies) {
            if (cpsrMap.containsKey(cp)) {
                ChargingPolicySummaryRecord cumulativeRecord = new ChargingPolicySummaryRecord(cp, cpsrMap.get(cp));
                newMap.put(cp, cumulativeRecord);
            } else {
                ChargingPolicySummaryRecord cumulativeRecord = new ChargingPolicySummaryRecord(cp);
                newMap.put(cp, cumulativeRecord);
            }
        }
        cpsrMap = newMap;
        
        // Scan for client comms policies if they exist.
        findPlanNodesForClientComms(bundle);
        
        // Pull in the usage that has been accounted for with this charging policy but not yet uploaded to the server.
        if (unreportedUsageMap == null) {
            // Only the first initialize loads this map from storage, with plans matched against
            // the bundle. Later bundles keep the in-memory map, which a flush above may already
            // have emptied.
            PersistablePlanUsageMap persistedUsageMap = persistenceManager.find(PersistablePlanUsageMap.class, PERSISTENCE_ID_PLAN_USAGE);
            if (persistedUsageMap != null) {
                unreportedUsageMap = persistedUsageMap.getPlanUsageMap(bundle);
            } else {
                unreportedUsageMap = new HashMap<Plan, PlanUsageSummary>();
            }
        }

        // Pull in the Data usage that has been accounted for with this charging policy but not yet uploaded to the server.
        if (dataUsageMap == null) {
            // Restored data buckets are taken as stored. Unlike the plan map, they are not
            // filtered against the new bundle.
            PersistableUsageRecordMap persistedUsageMap = persistenceManager.find(PersistableUsageRecordMap.class, PERSISTENCE_ID_DATA);
            if(persistedUsageMap != null) {
                dataUsageMap = persistedUsageMap.getUsageRecordMap();
                LOG.debug("Restore: data usage from persistence: {}", dataUsageMap.size());
            } else {
                LOG.debug("No data usage to restore.");
                dataUsageMap = new HashMap<ClientDataUsageRecord, DataUsageStats>();
            }
        }

        // Pull in the voice usage that has been accounted for with this charging policy but not yet uploaded to the server.
        if (voiceUsage == null) {
            PersistableVoiceUsageRecordMap voiceUsageMap = persistenceManager.find(PersistableVoiceUsageRecordMap.class, PERSISTENCE_ID_VOICE);
            if (voiceUsageMap != null) {
                voiceUsage = voiceUsageMap.getUsageRecordMap();
                LOG.debug("Restore: voice usage from persistence: {}", voiceUsage.size());
            } else {
                LOG.debug("No voice usage to restore.");
                voiceUsage = new HashMap<ClientVoiceUsageRecord, Long>();
            }
        }

        // Pull in the messaging usage that has been accounted for with this charging policy but not yet uploaded to the server.
        if (messagingUsage == null) {
            PersistableMessagingUsageRecordList messagingUsageMap = persistenceManager.find(PersistableMessagingUsageRecordList.class, PERSISTENCE_ID_MESSAGING);
            if (messagingUsageMap != null) {
                messagingUsage = messagingUsageMap.getUsageRecordList();
                LOG.debug("Restore: messaging usage from persistence: {}", messagingUsage.size());
            } else {
                LOG.debug("No messaging usage to restore.");
                messagingUsage = new ArrayList<ClientSMSUsageRecord>();
            }
        }
        
        // Pull in the voice usage that has been reported in progress, but not transfered to fully reported usage
        if (voiceUsageReportedInProgress == null) {
            PersistableVoiceUsageRecordMap voiceUsageMap = persistenceManager.find(PersistableVoiceUsageRecordMap.class, PERSISTENCE_ID_VOICE_REPORTED_IN_PROGRESS);
            if (voiceUsageMap != null) {
                voiceUsageReportedInProgress = voiceUsageMap.getUsageRecordMap();
                LOG.debug("Restore: voice in progress usage in from persistence: {}", voiceUsageReportedInProgress.size());
                
                // Sweep up any unaccounted usage - Add total Mis to the usage map and add delta to the summary record
                Iterator<ClientVoiceUsageRecord> iter = voiceUsageReportedInProgress.keySet().iterator();
                // An entry left here means the device stopped before a call-end record arrived.
                // Whole-minute steps for that call are already in voiceUsage, so only the
                // difference made by AVA rounding is added now and nothing is counted twice.
                while (iter.hasNext()) {
                    ClientVoiceUsageRecord vur = iter.next();
                    
                    // When usage is fully reported the voiceUsageReportedInProgress map is cleared
                    ChargingPolicy cp = getChargingPolicy(vur.getWrappedMessage().getDeviceUsageReportAttributes().getSubscriptionId(), 
                            vur.getWrappedMessage().getDeviceUsageReportAttributes().getChargingPolicyId(), 
                            vur.getWrappedMessage().getDeviceUsageReportAttributes().getBillingCycleId());
                    // Entries whose ids match no current charging policy, or whose policy has no
                    // summary record, are skipped. They are still cleared at the end of the sweep.
                    if (cp == null) {
                        LOG.error("No charging policy for {}", vur);
                        continue;
                    }
                    ChargingPolicySummaryRecord cpsr = cpsrMap.get(cp);
                    if (cpsr == null) {
                        LOG.error("No CPSR for {}", cp);
                        continue;
                    }

                    // Example: 120000 ms in progress with no minimum and a 30 s increment rounds
                    // to 120000, giving a delta of 0, so the entry is skipped. With a 90 s
                    // increment it rounds to 180000, and 60000 ms is added.
                    long usageToDate = voiceUsageReportedInProgress.get(vur);
                    // Apply AVAP rules before adding usage to cpsr
                    ClientPolicy avap = getAvaPolicy(vur.getWrappedMessage().getDeviceUsageReportAttributes());
                    // Null AVA fields become 0 ms, which voiceRoundUp treats as no minimum charge
                    // and no rounding.
                    long longResult = voiceRoundUp(usageToDate, avap.getMinChargeDurationInSec() != null ? avap.getMinChargeDurationInSec() * 1000 : 0L, avap.getAccountingIncrementInSec() != null ? avap.getAccountingIncrementInSec() * 1000 : 0L);
                    // The difference is in milliseconds, like usageToDate, despite the variable's
                    // name.
                    long roundUpSeconds = longResult - usageToDate;

                    if (roundUpSeconds == 0) {
                        continue;
                    }
                    LOG.debug("Rounded up {} delta {}", usageToDate, roundUpSeconds);
                    ClientUsageDirection clientUsageDirection = convertDirection(vur.getWrappedMessage().getDirection());
                    // The detail record carries only the rounded-up delta, so the summary record
                    // gains the extra billed time without the whole call being added again. The
                    // party is the called number for mobile-originated calls and the calling
                    // number otherwise.
                    VoiceDetailRecord sipUsageRecord = new VoiceDetailRecord(new Date(vur.getWrappedMessage().getUtcCallStartTime()), 
                            clientUsageDirection == ClientUsageDirection.MOBILE_ORIGINATED ? vur.getWrappedMessage().getCalledParty() : vur.getWrappedMessage().getCallingParty(), 
                            clientUsageDirection, roundUpSeconds);
                    cpsr.addSubscriberVoiceUsage(sipUsageRecord);
                    
                    Long prevUsage = voiceUsage.get(vur);
                    if (prevUsage == null) {
                        prevUsage = 0L;
                    }
                    long newUsage = prevUsage + roundUpSeconds;
                    voiceUsage.put(vur, newUsage);
                    
                    Plan p = cp.getPlan();
                    PlanUsageSummary usageSummary = unreportedUsageMap.get(p);
                    if (usageSummary == null) {
                        usageSummary = new PlanUsageSummary(timeOfDay);
                        unreportedUsageMap.put(p, usageSummary);
                    }
                    usageSummary.addUsageInMillis(roundUpSeconds);
                }
                // The map is cleared whatever the outcome for each entry, so the sweep runs at
                // most once for each restored set.
                voiceUsageReportedInProgress.clear();
            } else {
                LOG.debug("No voice in progress usage to restore.");
                voiceUsageReportedInProgress = new HashMap<ClientVoiceUsageRecord, Long>();
            }
        }
        
        // The queue is created once. Persisted messages are re-queued in the order findAll returns
        // them. Uploading is not started here; only fireUsageEventURR submits ProcessPendingURRs.
        if (pendingUrrs == null) {
            pendingUrrs = new ConcurrentLinkedQueue<PendingUsageReportingMessage>();
            List<PersistablePendingUsageReportingMessage> persistedUrrs = persistenceManager.findAll(PersistablePendingUsageReportingMessage.class);
            if (!persistedUrrs.isEmpty()) {
                for (PersistablePendingUsageReportingMessage ppurr : persistedUrrs) {
                    pendingUrrs.add(ppurr.getPendingUsageReportingMessage());
                }
                LOG.debug("Restored {} pending URRs", pendingUrrs.size());
            } else {
                LOG.debug("No pending URRs to restore");
            }
        }
        
        // See if we had to save any SURs
        if (sur != null) {
            // Server usage that arrived while cpsrMap was empty is merged now that records exist,
            // and is then dropped.
            LOG.debug("Merging cached server usage");
            mergeServerUsageRecords(sur);
            sur = null;
        }
        
        // Fire a cpsr update to trigger any reports on usage up to the last shutdown
        fireUsageEventCPSR(true);
        
        // The first bundle forces a report only if the REST helper is already marked initialized.
        // Otherwise restored usage waits for a threshold, the scheduled callback or flushRecords.
        if (firstSpb && restHelperInitialized) {
            fireUsageEventURR(true, false);
        }
        
        // Persisting on every initialize stores the pruned cpsrMap and the cleared in-progress
        // voice map in place of the old records.
        persist();
    }
    
    /**
     * Configure this aggregator with settings from the system configuration object. 
     * This method will assume that the system configuration object is already validated.
     * @param sysConfig The system configuration
     */
    @Override
    public void configure(SystemConfiguration sysConfig) {
        
        // Backstops are in seconds. If the data backstop is shorter than the recording threshold,
        // the threshold drops to match; for example, 600 s gives 600000 ms instead of 1800000 ms.
        // The threshold is never raised again, so a later configure with a longer backstop keeps
        // the lower value.
        dataReportingIntervalBackstop = sysConfig.getDataReportingIntervalBackstop();
        if((dataReportingIntervalBackstop != null) && (dataReportingIntervalBackstop.intValue() * 1000 < dataRecordingThresholdMsec)) {
            dataRecordingThresholdMsec  = dataReportingIntervalBackstop.intValue() * 1000;
        }
        
        voiceReportingIntervalBackstop = sysConfig.getVoiceReportingIntervalBackstop();
        messagingReportingIntervalBackstop = sysConfig.getMessagingReportingIntervalBackstop();

        // These flags are checked at the start of each addRecords overload. Usage that arrives
        // while its flag is false is discarded, not buffered.
        usageReportingDataEnabled = sysConfig.getUsageReportingDataEnabled();
        usageReportingVoiceEnabled = sysConfig.getUsageReportingVoiceEnabled();
        usageReportingMessagingEnabled = sysConfig.getUsageReportingMessagingEnabled();
        usageReportingAllowedNetworks = sysConfig.getUsageReportingAllowedNetworks();
        usageReportingTodStart = sysConfig.getUsageReportingTodStart();
        usageReportingTodEnd = sysConfig.getUsageReportingTodEnd();
        LOG.debug("Reporting of data is {}", usageReportingDataEnabled);
        LOG.debug("Reporting of voice is {}", usageReportingVoiceEnabled);
        LOG.debug("Reporting of messaging is {}", usageReportingMessagingEnabled);
    }
    
    /**
     * Adds the stream stats report to the set of records
     * @param ssr - the stream stats report to add
     */
    private void addRecordsInternal(StreamStatsReport ssr) {
        
        // Stats are grouped by charging policy so that addAggregatedRecords sees every stream for
        // one policy at once. Agg-time policies divide the report duration across that group.
        Map<ChargingPolicy, List<StreamStat>> aggregateStreamStatsMap = new HashMap<ChargingPolicy, List<StreamStat>>();
        
        // Group the stream stats by charging policy
        long startTimestampMillis = ssr.getStartDate().getTime();
        long endTimestampMillis = ssr.getEndDate().getTime();
        // The whole report's duration is passed to every policy group rather than divided between
        // them. For example, a start at 1000 ms and an end at 301000 ms gives each group 300000
        // ms.
        long durationInMillis = endTimestampMillis - startTimestampMillis;
        for(StreamStat streamStat : ssr.getRecords()) {
            // Patching may swap in the client or slop filter. A null result means the traffic
            // cannot be attributed, so it is dropped.
            StreamStat fixedStreamStat = patchClientCommunications(streamStat);
            if (fixedStreamStat == null) {
                LOG.error("Dropping client data usage");
                continue;
            }

            ChargingPolicy cp = getChargingPolicy(fixedStreamStat, ssr.getStartDate());
            if (cp == null) {
                LOG.error("No charging policy for {}", fixedStreamStat);
                continue;
            }

            String subscriptionId = cp.getPlan().getOffer().getSubscription().getId();
            // Client-local subscriptions resolve to a policy but are never accounted.
            if (LocalSubscriptionHelper.isClientLocalSubscription(subscriptionId)) {
                LOG.debug("Not accounting local subscription {}", subscriptionId);
                continue;
            }
            
            StreamStat copy = new StreamStat(fixedStreamStat);
            List<StreamStat> streamStats = aggregateStreamStatsMap.get(cp);
            if (streamStats == null) {
                streamStats = new ArrayList<StreamStat>();
                aggregateStreamStatsMap.put(cp, streamStats);
            }
            streamStats.add(copy);
        }
        
        Iterator<Map.Entry<ChargingPolicy, List<StreamStat>>> iter = aggregateStreamStatsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<ChargingPolicy, List<StreamStat>> entry = iter.next();
            addAggregatedRecords(entry.getKey(), entry.getValue(), durationInMillis);
        }

    }

            
    /**
     * Aggregates the provided stream stats report.
     * Additional data usage records are retained.  Bytes sent and bytes received with the same UsageRecord properties are aggregated 
     * @param ssr - stream statistics
     */
    @Override
    public void addRecords(StreamStatsReport ssr) {
        // When data reporting is disabled, the report is neither recorded nor buffered.
        if (usageReportingDataEnabled == false) {
            return;
        }
        
        // Determine total usage in this record
        int curUsageBytes = 0;
        for(StreamStat s : ssr.getRecords())
        {
            curUsageBytes += s.getBytesMO() + s.getBytesMT();
        }
        
        // The report is buffered while both limits are unmet. For example, 3000 bytes buffered
        // plus 4000 new makes 7000 < 10000, and 10 minutes since the last recording is under 30,
        // so it waits; a further 4000 bytes makes 11000 and flushes everything. timeOfDay must
        // already be set here.
        if(((unrecordedUsageBytes + curUsageBytes) < DATA_RECORDING_THRESHOLD_BYTE) && 
                ((timeOfDay.getTime() - lastDataUsageRecordTime) < dataRecordingThresholdMsec)) {
            // do not write usage to the maps
            unrecordedStreamStats.add(ssr);
            unrecordedUsageBytes += curUsageBytes;
            LOG.debug("Record threshold not met, queueing {} bytes -> {}", curUsageBytes, unrecordedUsageBytes);
            return;
        }
        
        // The new report is recorded first and the buffered ones after it. Each is recorded with
        // its own start and end dates, so its duration stays its own.
        addRecordsInternal(ssr);
        
        Iterator<StreamStatsReport> iter = unrecordedStreamStats.iterator();
        while(iter.hasNext()) {
            StreamStatsReport item = iter.next();
            addRecordsInternal(item);
        }
        LOG.debug("Flushed {} ssr", unrecordedStreamStats.size() + 1);
        unrecordedStreamStats.clear();
        unrecordedUsageBytes = 0;
        // lastDataUsageRecordTime starts at 0, so the first report after start-up passes the time
        // test and is recorded at once.
        lastDataUsageRecordTime = timeOfDay.getTime();
        
        // Each recording publishes fresh summary copies and checks the reporting thresholds before
        // persisting, so the stored state reflects any report just built.
        fireUsageEventCPSR();
        fireUsageEventURR(false, false);
        persist();
    }
    
    /**
     * Adds the list of StreamStats to the aggregator, for the given ChargePolicy.
     */
    protected void addAggregatedRecords(ChargingPolicy cp , List<StreamStat> streamStats, long durationInMillis) {
        
        // A policy without a summary record is skipped entirely: no bucket, plan total or summary
        // record changes.
        ChargingPolicySummaryRecord cpsr = cpsrMap.get(cp);
        if (cpsr == null) {
            // No summary record for this charging policy
            return;
        }
        
        Plan plan = cp.getPlan();
        PlanUsageSummary usageSummary = unreportedUsageMap.get(plan);
        // On a plan's first usage since its last report, its summary is created with timeOfDay as
        // the start date. That date drives the backstop checks and the time-based reporting
        // schedule.
        if (usageSummary == null) {
            usageSummary = new PlanUsageSummary(timeOfDay);
            unreportedUsageMap.put(plan, usageSummary);
        }
        
        long timePerRecord = 0;
        // For agg-time policies, time is charged only when the total bytes clear the helper's
        // noise floor. Example: 300000 ms over 3 streams from 2 applications gives 100000 ms per
        // bucket and per plan entry, and 150000 ms per application in the summary record. Below
        // the floor, timePerRecord stays 0.
        boolean isAggTime = servicePlanBundleHelper.isAggTimeCP(cp);
        if (isAggTime) {
            long totalBytes = 0;
            Set<String> applications = new HashSet<String>();
            for (StreamStat streamStat : streamStats) {
                long newBytes = streamStat.getBytesMO() + streamStat.getBytesMT();
                totalBytes += newBytes;
                applications.add(streamStat.getApplication());
            }
            if (servicePlanBundleHelper.isUsageAboveAggTimeNoiseFloor(totalBytes, cp, durationInMillis)) {
                timePerRecord = durationInMillis / streamStats.size();
                long timePerApp = durationInMillis / applications.size();
                for (String app : applications) {
                    cpsr.addSubscriberDataUsageMillis(timePerApp, app);
                }
            } 
        }

        // Streams with the same aggregation key share one DataUsageStats, so MO bytes, MT bytes
        // and millis add up across reports until the next URR clears dataUsageMap.
        for (StreamStat streamStat : streamStats) {
            ClientDataUsageRecord wrappedDataUsageKey = makeUsageRecordAggregationKey(streamStat);
            DataUsageStats dataUsageStats = dataUsageMap.get(wrappedDataUsageKey);
            if (dataUsageStats == null) {
                dataUsageStats = new DataUsageStats();
                dataUsageMap.put(wrappedDataUsageKey, dataUsageStats);
            }
            dataUsageStats.addBytesMo(streamStat.getBytesMO());
            dataUsageStats.addBytesMt(streamStat.getBytesMT());
            dataUsageStats.addMillis(timePerRecord);
            // Plan totals feed isReportingThresholdReached. Bytes and time add up per plan,
            // whatever bucket each stream went to.
            usageSummary.addUsageInBytes(streamStat.getBytesMO() + streamStat.getBytesMT());
            usageSummary.addUsageInMillis(timePerRecord);
            
            // Always add the bytes usage to the total usage.
            cpsr.addSubscriberDataUsageBytes(streamStat);
        }
            
    }

    /**
     * Zero stays zero, so a call removed by the grace period is not raised to the minimum.
     * Otherwise the duration is lifted to the minimum and rounded up to a multiple of the
     * increment: with a 60000 minimum and a 30000 increment, 45000 ms becomes 60000 and 75000 ms
     * becomes 90000. An increment of 0 skips rounding.
     */
    private long voiceRoundUp(long voiceDuration, long minChargeDuration, long accountingIncrement) {
        if (voiceDuration == 0) {
            return 0;
        }
        if (voiceDuration < minChargeDuration) {
            // Apply the minimum charge duration
            LOG.debug("Total duration {} is less than minimum {}", voiceDuration, minChargeDuration);
            voiceDuration = minChargeDuration;
        }
        // Round up to the next accounting increment
        if (accountingIncrement != 0) {
            if ((voiceDuration % accountingIncrement) != 0) {
                long add = accountingIncrement - (voiceDuration % accountingIncrement);
                voiceDuration += add;
                LOG.debug("Round up increment: add {} -> {}", add, voiceDuration);
            }
        }
        return voiceDuration;
    }
    
    /**
     * Aggregate the list of voice usage records 
     */
    @Override
    public void addRecords(VoiceUsageReport vur) {
        // When voice reporting is disabled, the whole report is ignored, including call-end
        // records.
        if (usageReportingVoiceEnabled == false) {
            return;
        }
        
        Collection<VoiceUsageRecord> voiceUsageRecords = vur.getRecords();
        for (VoiceUsageRecord voiceUsageRecord : voiceUsageRecords) {
            VoiceUsageRecord fixedRecord = patchClientCommunications(voiceUsageRecord);
            if (fixedRecord == null) {
                LOG.error("Dropping client voice usage");
                continue;
            }
            
            ChargingPolicy cp = getChargingPolicy(fixedRecord);
            if (cp == null) {
                LOG.error("No charging policy for {}", fixedRecord);
                continue;
            }

            String subscriptionId = cp.getPlan().getOffer().getSubscription().getId();
            if (LocalSubscriptionHelper.isClientLocalSubscription(subscriptionId)) {
                LOG.debug("Not accounting local subscription {}", subscriptionId);
                continue;
            }
            
            // The key holds call start time, direction, party, network details and report
            // attributes, with the amount set to 0. Every update for one call therefore targets
            // the same in-progress and voiceUsage entries.
            ClientVoiceUsageRecord wrappedVoiceUsageKey = makeUsageRecordAggregationKey(fixedRecord);
            // Milliseconds of this call already counted by earlier in-progress updates, or 0 for a
            // new call.
            Long reportedUsage =  voiceUsageReportedInProgress.get(wrappedVoiceUsageKey);
            if (reportedUsage == null) {
                reportedUsage = 0L;
            }

            ChargingPolicySummaryRecord cpsr = cpsrMap.get(cp);
            if (cpsr == null) {
                LOG.error("No CPSR for {}", cp);
                continue;
            }

            Plan plan = cp.getPlan();
            PlanUsageSummary usageSummary = unreportedUsageMap.get(plan);
            if (usageSummary == null) {
                usageSummary = new PlanUsageSummary(timeOfDay);
                unreportedUsageMap.put(plan, usageSummary);
            }
            
            if (FakeSubscriptionBundleGenerator.isFakeSubscription(subscriptionId)) {
                LOG.debug("Got record from fake subscription");
            }
            long totalDurationInMillis = fixedRecord.getDurationInMillis();
            
            // Apply AVAP rules
            ClientPolicy avap = getAvaPolicy(fixedRecord.getFilter());
            // AVA values are in seconds and are converted to milliseconds. Null becomes 0, which
            // turns off the grace period, the minimum charge or the rounding.
            long gracePeriodInMillis = avap.getGracePeriodInSec() != null ? avap.getGracePeriodInSec()*1000 : 0L;
            long minChargeDuration = avap.getMinChargeDurationInSec() != null ? avap.getMinChargeDurationInSec()*1000 : 0L;
            long accountingIncrement = avap.getAccountingIncrementInSec() != null ? avap.getAccountingIncrementInSec()*1000 : 0L;
            
            // Only add detail records when call-end events occur and enforce the grace period here.
            if (fixedRecord.getCallEndFlag()) {
                // Example with a 5 s grace period, 60 s minimum, 60 s increment and 120000 ms
                // already counted: a final 150000 ms rounds to 180000, and the delta of 60000 goes
                // to voiceUsage and the plan total. A new call ending at 3000 ms is below grace,
                // becomes 0 and stays 0.
                long totalReported = totalDurationInMillis;
                if (totalDurationInMillis < gracePeriodInMillis) {
                    LOG.debug("Grace period {} is not met {}, discarding usage", gracePeriodInMillis, totalDurationInMillis);
                    totalReported = 0;
                }
                // Apply minCharge and accountingIncrements
                totalReported = voiceRoundUp(totalReported, minChargeDuration, accountingIncrement);
                
                // Only the part not already counted in progress is added. If a URR went out in
                // between, voiceUsage was cleared and now holds just this remainder, so across
                // reports the call adds up to its billed total.
                long delta = totalReported - reportedUsage;
                VoiceDetailRecord vdr = new VoiceDetailRecord(
                        fixedRecord.getCallStartTime(), 
                        fixedRecord.getDirectoryNumber(), 
                        fixedRecord.getDirection(),
                        totalReported);
                // At call end the summary record receives the full billed total, not the delta.
                cpsr.updateSubscriberVoiceUsage(vdr);
                Long voiceReported = voiceUsage.get(wrappedVoiceUsageKey);
                if (voiceReported == null) {
                    voiceReported = 0L;
                }
                // Add delta usage since patial usage may exist
                voiceUsage.put(wrappedVoiceUsageKey, voiceReported + delta);
                usageSummary.addUsageInMillis(delta);
                // Removing the in-progress entry ends tracking for this call, so the restore sweep
                // in initialize will not add a round-up for it later.
                voiceUsageReportedInProgress.remove(wrappedVoiceUsageKey);
                // The adjustment is measured minus billed. 150000 ms measured and 180000 billed
                // passes -30000; a 3000 ms call discarded by the grace period passes +3000.
                if (allowanceAdjuster != null && (totalDurationInMillis - totalReported) != 0) {
                    LOG.debug("Adjusting allowance by {}", (totalDurationInMillis - totalReported));
                    allowanceAdjuster.adjustVoiceAllowance(cp, (totalDurationInMillis - totalReported));
                }
            } else {
                // An in-progress call still under the grace period records nothing yet; its later
                // records decide what is counted.
                if (totalDurationInMillis < gracePeriodInMillis) {
                    LOG.debug("Grace period {} is not met {}, not reporting", gracePeriodInMillis, totalDurationInMillis);
                    continue;
                }
                VoiceDetailRecord sipUsageRecord = new VoiceDetailRecord(
                        fixedRecord.getCallStartTime(), 
                        fixedRecord.getDirectoryNumber(), 
                        fixedRecord.getDirection(),
                        totalDurationInMillis);
                // While a call is in progress, the summary record gets the raw running duration,
                // with no AVA rounding.
                cpsr.updateSubscriberVoiceUsage(sipUsageRecord);
                
                long reportableDuration = totalDurationInMillis  - reportedUsage;
                // Only whole 60000 ms steps are counted. Example: 130000 ms measured with 60000
                // already counted leaves 70000 reportable, so 60000 is added and the in-progress
                // total becomes 120000; the remaining 10000 waits.
                if (reportableDuration >= DEFAULT_VOICE_REPORT_INCREMENT_MILLIS) {
                    long millisToAdd = reportableDuration - (reportableDuration % DEFAULT_VOICE_REPORT_INCREMENT_MILLIS);
                    voiceUsageReportedInProgress.put(wrappedVoiceUsageKey, reportedUsage + millisToAdd);
                    Long voiceReported = voiceUsage.get(wrappedVoiceUsageKey);
                    if (voiceReported == null) {
                        voiceReported = 0L;
                    }
                    voiceUsage.put(wrappedVoiceUsageKey, voiceReported + millisToAdd);
                    usageSummary.addUsageInMillis(millisToAdd);
                } else {
                    LOG.debug("Reportable {} is under report increment", reportableDuration);
                }
            }
        }
        
        fireUsageEventCPSR();
        fireUsageEventURR(false, false);
        persist();
    }   
    
    /**
     * Aggregate the list of messaging usage records
     */
    @Override
    public void addRecords(MessagingUsageReport messagingUsageReport) {
        // When messaging reporting is disabled, the report is ignored.
        if (usageReportingMessagingEnabled == false) {
            return;
        }
        
        Collection<MessagingUsageRecord> messagingRecords = messagingUsageReport.getRecords();
        for (MessagingUsageRecord smsUsageRecord : messagingRecords) {
            MessagingUsageRecord fixedRecord = patchClientCommunications(smsUsageRecord);
            if (fixedRecord == null) {
                LOG.error("Dropping client messaging usage");
                continue;
            }

            ChargingPolicy cp = getChargingPolicy(fixedRecord);
            if (cp == null) {
                LOG.error("No charging policy for {}", fixedRecord);
                continue;
            }

            String subscriptionId = cp.getPlan().getOffer().getSubscription().getId();
            if (LocalSubscriptionHelper.isClientLocalSubscription(subscriptionId)) {
                LOG.debug("Not accounting local subscription {}", subscriptionId);
                continue;
            }
            
            ChargingPolicySummaryRecord cpsr = cpsrMap.get(cp);
            if (cpsr == null) {
                LOG.error("No CPSR for {}", cp);
                continue;
            }

            // Each message adds one detail record to the summary record, one separate
            // ClientSMSUsageRecord with a count of 1, and one message to the plan total. Messages
            // are never merged into a shared record.
            MessagingDetailRecord detailRecord = new MessagingDetailRecord(
                    fixedRecord.getTimestamp(), 
                    fixedRecord.getMessageType(), 
                    fixedRecord.getDirectoryNumber(), 
                    fixedRecord.getDirection());
            cpsr.addSubscriberMessagingUsage(detailRecord);
            messagingUsage.add(makeUsageRecordAggregationKey(fixedRecord));

            Plan plan = cp.getPlan();
            PlanUsageSummary usageSummary = unreportedUsageMap.get(plan);
            if (usageSummary == null) {
                usageSummary = new PlanUsageSummary(timeOfDay);
                unreportedUsageMap.put(plan, usageSummary);
            }
            usageSummary.addUsageInMessages(1);
        }
        
        fireUsageEventCPSR();
        fireUsageEventURR(false, false);
        persist();
    }
    
    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#setNetworkBusyState(ClientNetworkBusyState)
     */
    @Override
    public void setNetworkBusyState(ClientNetworkBusyState busyState) {
        // Only stored and logged by dumpState; nothing else in this class reads it.
        currentNetworkBusyState = busyState;
    }
    
    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#setSubscriberId(java.lang.String)
     */
    @Override
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#setDeviceId(java.lang.String)
     */
    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#setTimeOfDay(java.util.Date)
     */
    @Override
    public void setTimeOfDay(Date timeOfDay) {
        // This clock drives recording and reporting thresholds, plan start dates, report start and
        // end times, URR expiry and retry times.
        this.timeOfDay = timeOfDay;
    }
    
    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#mergeServerUsageRecords(ClientSubscriptionUsages)
     */
    @Override
    public void mergeServerUsageRecords(ClientSubscriptionUsages subscriptionUsages) {
        // A null cpsrMap means initialize has not run, and the usages are dropped. An empty map
        // means the bundle produced no charging policies, and the usages are kept in sur for the
        // next initialize, replacing any earlier ones.
        if (cpsrMap == null) {
            LOG.error("Cannot process SUR: No SPB available");
            return;
        } 
        
        LOG.debug("Merging SURs...");
        
        if (cpsrMap.isEmpty()) {
            LOG.debug("No SPB yet, storing");
            sur = subscriptionUsages;
            return;
        }

        // Update existing cpsr usage with updates received from server
        List<ClientSubscriptionUsage> usages = subscriptionUsages.getUsagesList();
        for (ClientSubscriptionUsage usage : usages) {
            String subscriptionId = usage.getPlanSubscriptionId();
            String cpId = usage.getChargingPolicyId();
            Integer billingCycleId = usage.getBillingCycleId();
            
            // Usages whose subscription, policy and billing cycle match no current policy are
            // ignored.
            ChargingPolicy cp = getChargingPolicy(subscriptionId, cpId, billingCycleId);
            if (cp == null) {
                continue;
            }
            
            ChargingPolicySummaryRecord cpsr = cpsrMap.get(cp);
            // Bytes: when local subscriber usage is ahead of the server, the server total is
            // raised by the local lead. For example, local 500 against server subscriber 300 and
            // total 1000 gives the larger of 1200 and the local total. When the server is ahead,
            // the gap is added as subscriber usage under application "unknown", and the total
            // becomes the larger of the two totals.
            if (cpsr.getSubscriberUsageInBytes() >= usage.getSubscriberUsageInBytes()) {
                long usageDelta = cpsr.getSubscriberUsageInBytes() - usage.getSubscriberUsageInBytes();
                cpsr.setTotalUsageInBytes(Math.max(usage.getTotalUsageInBytes() + usageDelta, cpsr.getTotalUsageInBytes()));
            } else {
                long usageDelta = usage.getSubscriberUsageInBytes() - cpsr.getSubscriberUsageInBytes();
                long totalUsage = Math.max(usage.getTotalUsageInBytes(), cpsr.getTotalUsageInBytes());
                cpsr.addSubscriberDataUsageBytes(usageDelta, "unknown");
                cpsr.setTotalUsageInBytes(totalUsage);
            }
            // The same rule applies to time, with server seconds converted to milliseconds. A
            // server lead is added through addSubscriberDataUsageMillis under "unknown".
            if (cpsr.getSubscriberUsageInMillis() >= usage.getSubscriberUsageInSeconds() * 1000L) {
                long usageDelta = cpsr.getSubscriberUsageInMillis() - usage.getSubscriberUsageInSeconds() * 1000L;
                cpsr.setTotalUsageInMillis(Math.max(usage.getTotalUsageInSeconds() * 1000L + usageDelta, cpsr.getTotalUsageInMillis()));
            } else {
                long usageDelta = usage.getSubscriberUsageInSeconds() * 1000L - cpsr.getSubscriberUsageInMillis();
                long totalUsage = Math.max(usage.getTotalUsageInSeconds() * 1000L, cpsr.getTotalUsageInMillis());
                cpsr.addSubscriberDataUsageMillis(usageDelta, "unknown");
                cpsr.setTotalUsageInMillis(totalUsage);
            }
            // For messages, a server lead is added as blank MessagingDetailRecords, one per
            // missing message; for example, 3 more on the server adds 3 records.
            if (cpsr.getSubscriberUsageInMessages() >= usage.getSubscriberUsageInMessages()) {
                long usageDelta = cpsr.getSubscriberUsageInMessages() - usage.getSubscriberUsageInMessages();
                cpsr.setTotalUsageInMessages(Math.max(usage.getTotalUsageInMessages() + usageDelta, cpsr.getTotalUsageInMessages()));
            } else {
                long usageDelta = usage.getSubscriberUsageInMessages() - cpsr.getSubscriberUsageInMessages();
                long totalUsage = Math.max(usage.getTotalUsageInMessages(), cpsr.getTotalUsageInMessages());                
                for (int i = 0; i < usageDelta; i++) { // Include detail record updates
                    cpsr.addSubscriberMessagingUsage(new MessagingDetailRecord());
                }
                cpsr.setTotalUsageInMessages(totalUsage);
            }
        }
        
        // Updated copies are published and the state persisted; no URR is built from server usage.
        fireUsageEventCPSR();
        persist();
    }
    
    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#dumpState()
     */
    @Override
    public void dumpState() {
        // Only logs the current state at info level; nothing is changed.
        LOG.info("Charging SPB: {}", bundle);
        LOG.info("summaryRecordMap: {}", cpsrMap);
        LOG.info("usageRecordMap: {}", dataUsageMap);
        LOG.info("voiceUsageInProgress: {}", voiceUsageReportedInProgress);
        LOG.info("voiceUsage: {}", voiceUsage);
        LOG.info("messagingUsage: {}", messagingUsage);
        LOG.info("Unreported usage: {}", unreportedUsageMap);
        LOG.info("Reports ready to upload: {}", (pendingUrrs!=null ? pendingUrrs.size() : "not initialized"));
        LOG.info("currentNetworkBusyState: {}", currentNetworkBusyState);
    }
    
    /**
     * @see com.brametor.client.core.charging.Aggregator#setActiveNetworks(java.util.List)
     */
    @Override
    public void setActiveNetworks(List<ActiveNetworkInfo> activeNetworks) {
        // The list is stored as given and passed to every communication check.
        this.activeNetworks = activeNetworks;
    }
    
    /**
     * Retrieve the charging policy corresponding to the subscription id, charging policy id and billing cycle id.
     * @param subscriptionId - a subscription id
     * @param chargingPolicyId - the charging policy id
     * @param billingCycleId - the billing cycle id
     * @return The charging policy; null if it cannot be found
     */
    private ChargingPolicy getChargingPolicy(String subscriptionId, String chargingPolicyId, Integer billingCycleId) {
        // Linear scan over the cpsrMap keys comparing subscription id, policy id and billing
        // period; the first match wins and policies without a plan are skipped. Only policies of
        // the current bundle can be found.
        ChargingPolicy cp = null;
        
        for (ChargingPolicy chargingPolicy : cpsrMap.keySet()) {
            if (chargingPolicy.getPlan() == null) {
                continue;
            }
            String sub = chargingPolicy.getPlan().getOffer().getSubscription().getId();
            String cp1 = chargingPolicy.getId();
            Integer bill = chargingPolicy.getPlan().getOffer().getSubscription().getBillingPeriod();
            if (sub.equals(subscriptionId) && cp1.equals(chargingPolicyId) && bill.equals(billingCycleId)) {
                cp = chargingPolicy;
                break;
            }
        }
        
        return cp;
    }
    
    /**
     * Retrieve the charging policy corresponding to the StreamStat 
     * @param streamStat - the stream stat
     * @param timestamp  - the time stamp
     * @return The charging policy; null if it cannot be found
     */
    private ChargingPolicy getChargingPolicy(StreamStat streamStat, Date timestamp) {
        // Walks from filter to component to plan to the plan's charging policy, logging and
        // returning null at the first missing link.
        ChargingPolicy cp = null;
        Component component = streamStat.getFilter().getComponent();
        if (component == null) {
            LOG.error("No Component linked to filter {}", streamStat.getFilter()); 
            return null;
        }
        
        Plan plan = component.getPlan();
        if (plan == null) {
            LOG.error("No Plan linked to filter {}", streamStat.getFilter());
            return null;
        }
        
        cp = plan.getChargingPolicy();
        if (cp == null) {
            LOG.error("No charging policy for {}", streamStat);
            return null;
        }
        
        return cp;
    }

    /**
     * Get the charging policy from the voice usage record
     * @param voiceUsageRecord - the voice usage record
     * @return The charging policy; null if it cannot be found
     */
    private ChargingPolicy getChargingPolicy(VoiceUsageRecord voiceUsageRecord) {
        // Same filter-to-policy walk as for stream stats, applied to a voice record.
        ChargingPolicy cp = null;
        Component component = voiceUsageRecord.getFilter().getComponent();
        if (component == null) {
            LOG.error("No Component linked to filter {}", voiceUsageRecord.getFilter());
            return null;
        }

        Plan plan = component.getPlan();
        if (plan == null) {
            LOG.error("No Plan linked to filter {}", voiceUsageRecord.getFilter());
            return null;
        }

        cp = plan.getChargingPolicy();
        if (cp == null) {
            LOG.error("No charging policy for {}", voiceUsageRecord);
            return null;
        }
        
        return cp;
    }
    
    /**
     * Get the charging policy from the messaging usage record
     * @param messagingUsageRecord - the messaging usage record
     * @return The charging policy; null if it cannot be found
     */
    private ChargingPolicy getChargingPolicy(MessagingUsageRecord messagingUsageRecord) {
        // Same filter-to-policy walk as for stream stats, applied to a messaging record.
        ChargingPolicy cp = null;
        Component component = messagingUsageRecord.getFilter().getComponent();
        if (component == null) {
            LOG.error("No Component linked to filter {}", messagingUsageRecord.getFilter());
            return null;
        }
        
        Plan plan = component.getPlan();
        if (plan == null) {
            LOG.error("No Plan linked to filter {}", messagingUsageRecord.getFilter());
            return null;
        }
        
        cp = plan.getChargingPolicy();
        if (cp == null) {
            LOG.error("No charging policy for {}", messagingUsageRecord);
            return null;
        }
        
        return cp;
    }
  
    /**
     * @param streamStat the remote connection stats
     * @return the {@link ClientDataUsageRecord} corresponding to the connection stats in order to look up the aggregation bucket.
     */
    protected ClientDataUsageRecord makeUsageRecordAggregationKey(StreamStat streamStat) {

        // For fake subscriptions the key leaves out remote host, associative type, SKU, billing
        // cycle, subscription id and charging policy id, so their usage shares buckets across
        // those fields.
        boolean fromFakeSub = FakeSubscriptionBundleGenerator.isFakeSubscription(streamStat.getFilter().getComponent()
                .getPlan().getOffer().getSubscription().getId());
        
        ClientDataUsageRecord.Builder dataUsageRecordBuilder = new ClientDataUsageRecord.Builder();

        // Data usage record identity fields
        dataUsageRecordBuilder.setApn(streamStat.getApn());
        dataUsageRecordBuilder.setApplication(streamStat.getApplication());
        dataUsageRecordBuilder.setForeground(!streamStat.isBackground());
        
        if (!fromFakeSub) {
            dataUsageRecordBuilder.setRemoteHostName(streamStat.getDomain());
            dataUsageRecordBuilder.setAssociative(streamStat.getAssociativeType().toServerModel());       
        }
        
        // Network details fields
        UsageRecordNetworkDetailsBuilder networkDetailsBuilder = new UsageRecordNetworkDetailsBuilder();
        // convertDataNetwork returns null for UNKNOWN and for any value it cannot map.
        networkDetailsBuilder.setNetworkSpeed(convertDataNetwork(streamStat.getNetwork()));
        networkDetailsBuilder.setNetworkGroup(streamStat.getNetworkGroupName());
        networkDetailsBuilder.setSystemId(streamStat.getSid());
        networkDetailsBuilder.setNetworkId(streamStat.getNid());
        networkDetailsBuilder.setMcc(streamStat.getMcc());
        networkDetailsBuilder.setMnc(streamStat.getMnc());
        dataUsageRecordBuilder.setUsageRecordNetworkDetails(networkDetailsBuilder.build());
        
        // Usage record attributes
        DeviceUsageReportAttributesBuilder deviceUsageReportAttributesBuilder = new DeviceUsageReportAttributesBuilder();
        deviceUsageReportAttributesBuilder.setFilterId(streamStat.getFilter().getId());
        deviceUsageReportAttributesBuilder.setControlPolicyId(streamStat.getControlPolicy().getId());
        if (!fromFakeSub) {
            deviceUsageReportAttributesBuilder.setPlanSku(streamStat.getFilter().getPlan().getOffer().getSku());
            deviceUsageReportAttributesBuilder.setBillingCycleId(streamStat.getFilter().getPlan().getOffer().getSubscription().getBillingPeriod());
            deviceUsageReportAttributesBuilder.setSubscriptionId(streamStat.getFilter().getPlan().getOffer().getSubscription().getId());
            deviceUsageReportAttributesBuilder.setChargingPolicyId(streamStat.getFilter().getPlan().getChargingPolicy().getId());
        }
        dataUsageRecordBuilder.setDeviceUsageReportAttributes(deviceUsageReportAttributesBuilder.build());
        
        // Counters - always blank
        dataUsageRecordBuilder.setUsageMO(0L);
        dataUsageRecordBuilder.setUsageMT(0L);
        
        // The counters stay zero in the key. fireUsageEventURR copies the key's wrapped message
        // and fills in the usage from the matching DataUsageStats.
        return dataUsageRecordBuilder.build();
    }

    /**
     * @param voiceUsageRecord {@link VoiceUsageRecord}
     * @return the {@link ClientVoiceUsageRecord} corresponding to the voice usage record in order to look up the aggregation bucket.
     */
    protected ClientVoiceUsageRecord makeUsageRecordAggregationKey(VoiceUsageRecord voiceUsageRecord) {
        
        boolean fromFakeSub = FakeSubscriptionBundleGenerator.isFakeSubscription(
                voiceUsageRecord.getFilter().getComponent().getPlan().getOffer().getSubscription().getId());
        
        ClientVoiceUsageRecord.Builder voiceUsageRecordBuilder = new ClientVoiceUsageRecord.Builder();
        // Call start time and party number make each call its own key. The party is stored as
        // called for mobile-originated calls and as calling otherwise.
        voiceUsageRecordBuilder.setUtcCallStartTime(voiceUsageRecord.getCallStartTime());
        voiceUsageRecordBuilder.setDirection(convertDirection(voiceUsageRecord.getDirection()));
        if(voiceUsageRecord.getDirection() == ClientUsageDirection.MOBILE_ORIGINATED)
        {
            voiceUsageRecordBuilder.setCalledParty(voiceUsageRecord.getDirectoryNumber());
        }
        else
        {
            voiceUsageRecordBuilder.setCallingParty(voiceUsageRecord.getDirectoryNumber());
        }

        // Network details fields
        UsageRecordNetworkDetailsBuilder networkDetailsBuilder = new UsageRecordNetworkDetailsBuilder();
        // Voice keys carry cellular voice-network details whatever bearer the record came from.
        networkDetailsBuilder.setNetworkType(UsageModel.NetworkType.Cellular);
        networkDetailsBuilder.setNetworkTopology(UsageModel.NetworkTopologyType.VoiceNetwork);
        networkDetailsBuilder.setNetworkGroup(voiceUsageRecord.getNetworkGroupName());
        networkDetailsBuilder.setSystemId(voiceUsageRecord.getSid());
        networkDetailsBuilder.setNetworkId(voiceUsageRecord.getNid());
        networkDetailsBuilder.setMcc(voiceUsageRecord.getMcc());
        networkDetailsBuilder.setMnc(voiceUsageRecord.getMnc());
        voiceUsageRecordBuilder.setUsageRecordNetworkDetails(networkDetailsBuilder.build());
        
        // Usage record attributes
        DeviceUsageReportAttributesBuilder deviceUsageReportAttributesBuilder = new DeviceUsageReportAttributesBuilder();
        deviceUsageReportAttributesBuilder.setFilterId(voiceUsageRecord.getFilter().getId());
        deviceUsageReportAttributesBuilder.setControlPolicyId(voiceUsageRecord.getControlPolicy().getId());
        if (!fromFakeSub) {
            deviceUsageReportAttributesBuilder.setPlanSku(voiceUsageRecord.getFilter().getPlan().getOffer().getSku());
            deviceUsageReportAttributesBuilder.setBillingCycleId(voiceUsageRecord.getFilter().getPlan().getOffer().getSubscription().getBillingPeriod());
            deviceUsageReportAttributesBuilder.setSubscriptionId(voiceUsageRecord.getFilter().getPlan().getOffer().getSubscription().getId());
            deviceUsageReportAttributesBuilder.setChargingPolicyId(voiceUsageRecord.getFilter().getPlan().getChargingPolicy().getId());
        }
        voiceUsageRecordBuilder.setDeviceUsageReportAttributes(deviceUsageReportAttributesBuilder.build());
        
        // Counters
        voiceUsageRecordBuilder.setUsageAmount(0);
        
        return voiceUsageRecordBuilder.build();
    }
    
    /**
     * @param messagingUsageRecord {@link MessagingUsageRecord}
     * @return the {@link ClientSMSUsageRecord} corresponding to the messaging usage record in order to look up the aggregation bucket.
     */
    protected ClientSMSUsageRecord makeUsageRecordAggregationKey(MessagingUsageRecord messagingUsageRecord) {
        
        boolean fromFakeSub = FakeSubscriptionBundleGenerator.isFakeSubscription(messagingUsageRecord.getFilter().getComponent()
                .getPlan().getOffer().getSubscription().getId());
        
        ClientSMSUsageRecord.Builder smsUsageRecordBuilder = new ClientSMSUsageRecord.Builder();
        smsUsageRecordBuilder.setDirection(convertDirection(messagingUsageRecord.getDirection()));
        smsUsageRecordBuilder.setRemoteParty(messagingUsageRecord.getDirectoryNumber());
        // Start and end of the range are both the message timestamp, with a count of 1, so each
        // message is reported as its own record.
        smsUsageRecordBuilder.setUtcStartRange(messagingUsageRecord.getTimestamp());
        smsUsageRecordBuilder.setUtcEndRange(messagingUsageRecord.getTimestamp());
        smsUsageRecordBuilder.setMessageCount(1);
        
        // Network details fields
        UsageRecordNetworkDetailsBuilder networkDetailsBuilder = new UsageRecordNetworkDetailsBuilder();
        networkDetailsBuilder.setNetworkType(UsageModel.NetworkType.Cellular);
        networkDetailsBuilder.setNetworkTopology(UsageModel.NetworkTopologyType.VoiceNetwork);
        networkDetailsBuilder.setNetworkGroup(messagingUsageRecord.getNetworkGroupName());
        networkDetailsBuilder.setSystemId(messagingUsageRecord.getSid());
        networkDetailsBuilder.setNetworkId(messagingUsageRecord.getNid());
        networkDetailsBuilder.setMcc(messagingUsageRecord.getMcc());
        networkDetailsBuilder.setMnc(messagingUsageRecord.getMnc());
        smsUsageRecordBuilder.setUsageRecordNetworkDetails(networkDetailsBuilder.build());
        
        // Usage record attributes
        DeviceUsageReportAttributesBuilder deviceUsageReportAttributesBuilder = new DeviceUsageReportAttributesBuilder();
        deviceUsageReportAttributesBuilder.setFilterId(messagingUsageRecord.getFilter().getId());
        deviceUsageReportAttributesBuilder.setControlPolicyId(messagingUsageRecord.getControlPolicy().getId());
        if (!fromFakeSub) {
            deviceUsageReportAttributesBuilder.setPlanSku(messagingUsageRecord.getFilter().getPlan().getOffer().getSku());
            deviceUsageReportAttributesBuilder.setBillingCycleId(messagingUsageRecord.getFilter().getPlan().getOffer().getSubscription().getBillingPeriod());
            deviceUsageReportAttributesBuilder.setSubscriptionId(messagingUsageRecord.getFilter().getPlan().getOffer().getSubscription().getId());
            deviceUsageReportAttributesBuilder.setChargingPolicyId(messagingUsageRecord.getFilter().getPlan().getChargingPolicy().getId());
        }
        smsUsageRecordBuilder.setDeviceUsageReportAttributes(deviceUsageReportAttributesBuilder.build());
        
        return smsUsageRecordBuilder.build();
    }

    /**
     * Fix the information for a stream stats.
     * @param streamStat - the stream stats to correct
     * @return the corrected stream stats record
     */
    protected StreamStat patchClientCommunications(StreamStat streamStat) {
        // Stats with control policy id "-1" are copied onto the client data filter and control
        // policy, and "-3" onto the slop pair; any other id is returned unchanged. When the target
        // pair is missing from the bundle, null is returned and the caller drops the usage.
        StreamStat retval = streamStat;
        
        if ("-1".equals(streamStat.getControlPolicy().getId())) {
            ControlPolicy fixedControlPolicy = clientDataControlPolicy;
            Filter fixedFilter = clientDataFilter;
            if (fixedControlPolicy != null && fixedFilter != null) {
                retval = new StreamStat(streamStat);
                retval.setControlPolicy(fixedControlPolicy);
                retval.setFilter(fixedFilter);
            } else {
                LOG.error("Cannot attribute client data communications {} {}", streamStat.getBytesMO(), streamStat.getBytesMT());
                retval = null;
            }
        } else if ("-3".equals(streamStat.getControlPolicy().getId())) {
            ControlPolicy fixedControlPolicy = slopDataControlPolicy;
            Filter fixedFilter = slopDataFilter;
            if(fixedControlPolicy != null && fixedFilter != null) {
                retval = new StreamStat(streamStat);
                retval.setControlPolicy(fixedControlPolicy);
                retval.setFilter(fixedFilter);
            } else {
                LOG.error("Cannot attribute slop data {} {}", streamStat.getBytesMO(), streamStat.getBytesMT());
                retval = null;
            }
        }
        
        return retval;
    }
    
    /**
     * Fix the information for voice usage.
     * @param voiceUsageRecord - the voice usage record to correct
     * @return - the corrected usage record
     */
    protected VoiceUsageRecord patchClientCommunications(VoiceUsageRecord voiceUsageRecord) {
        // Only control policy id "-1" is re-attributed for voice; other records pass through
        // unchanged.
        VoiceUsageRecord retval = voiceUsageRecord;
        
        if ("-1".equals(voiceUsageRecord.getControlPolicy().getId())) {
            ControlPolicy fixedControlPolicy = clientVoiceControlPolicy;
            Filter fixedFilter = clientVoiceFilter;
            if(fixedControlPolicy != null && fixedFilter != null) {
                retval = new VoiceUsageRecord(voiceUsageRecord);
                retval.setControlPolicy(fixedControlPolicy);
                retval.setFilter(fixedFilter);
            } else {
                LOG.error("Cannot attribute client voice communications");
                retval = null;
            }
        }
        
        return retval;
    }
    
    /**
     * Fix the information for messaging usage.
     * @param messagingUsageRecord - the messaging usage record to correct
     * @return - the corrected usage record
     */
    protected MessagingUsageRecord patchClientCommunications(MessagingUsageRecord messagingUsageRecord) {
        // Only control policy id "-1" is re-attributed for messaging; other records pass through
        // unchanged.
        MessagingUsageRecord retval = messagingUsageRecord;
        
        if ("-1".equals(messagingUsageRecord.getControlPolicy().getId())) {
            ControlPolicy fixedControlPolicy = clientMessagingControlPolicy;
            Filter fixedFilter = clientMessagingFilter;
            if (fixedControlPolicy != null && fixedFilter != null) {
                retval = new MessagingUsageRecord(messagingUsageRecord);
                retval.setControlPolicy(fixedControlPolicy);
                retval.setFilter(fixedFilter);
            } else {
                LOG.error("Cannot attribute client messaging communications");
                retval = null;
            }
        }
        
        return retval;
    }

    /**
     * Scan the service plan bundle for the nodes that will required patching for client communications
     * @param bundle - the charging service plan bundle
     */
    protected void findPlanNodesForClientComms(ServicePlanBundle bundle) {
        // All eight targets are reset first, so a bundle without a matching plan leaves that
        // traffic unattributable instead of keeping the previous bundle's filter.
        clientDataControlPolicy = null;
        clientDataFilter = null;
        slopDataControlPolicy = null;
        slopDataFilter = null;
        clientVoiceControlPolicy = null; 
        clientVoiceFilter = null;
        clientMessagingControlPolicy = null;
        clientMessagingFilter = null;
        
        for(Subscription subscription : bundle.getSubscriptions()) {
            // Only fake subscriptions are scanned. Data plans match on the filter's remote host,
            // while voice and messaging plans match on the directory number pattern. Each match
            // needs at least one control rule and takes the first rule's policy; a later match
            // overwrites an earlier one.
            if (FakeSubscriptionBundleGenerator.isFakeSubscription(subscription.getId())) {
                for (Plan plan : subscription.getOffer().getPlans()) {
                    for (Component component : plan.getComponents()) {
                        for(Filter filter : component.getFilters()) {
                            if (plan.getServicePlanType() == ClientServicePolicyType.DATA) {
                                if(StringUtils.equals(filter.getRemoteHost(), "brametor.local") && (component.getControlRules().size() > 0)) {
                                    clientDataFilter = filter;
                                    @SuppressWarnings("unchecked")
                                    ControlPolicy controlPolicy = (ControlPolicy) ((Rule) component.getControlRules().get(0)).getPolicy();
                                    clientDataControlPolicy = controlPolicy;
                                    LOG.debug("Using filter {} for client data communications", filter);
                                    LOG.debug("Using control policy {} for client data communications", clientDataControlPolicy);
                                } else if(StringUtils.equals(filter.getRemoteHost(), "slop.brametor.local") && (component.getControlRules().size() > 0)) {
                                    slopDataFilter = filter;
                                    @SuppressWarnings("unchecked")
                                    ControlPolicy controlPolicy = (ControlPolicy) ((Rule) component.getControlRules().get(0)).getPolicy();
                                    slopDataControlPolicy = controlPolicy;
                                    LOG.debug("Using filter {} for slop", filter);
                                    LOG.debug("Using control policy {} for slop", slopDataControlPolicy);
                                }
                               
                            } else if (plan.getServicePlanType() == ClientServicePolicyType.VOICE) {
                                if(StringUtils.equals(filter.getDirectoryNumberRegEx(), "brametor.local") && (component.getControlRules().size() > 0)) {
                                    @SuppressWarnings("unchecked")
                                    ControlPolicy controlPolicy = (ControlPolicy) ((Rule) component.getControlRules().get(0)).getPolicy();
                                    clientVoiceFilter = filter;
                                    clientVoiceControlPolicy = controlPolicy;
                                    LOG.debug("Using filter {} for client voice communications", filter);
                                    LOG.debug("Using control policy {} for client voice communications", clientVoiceControlPolicy);
                                }
                            } else if (plan.getServicePlanType() == ClientServicePolicyType.MESSAGING) {
                                if(StringUtils.equals(filter.getDirectoryNumberRegEx(), "brametor.local") && (component.getControlRules().size() > 0)) {
                                    @SuppressWarnings("unchecked")
                                    ControlPolicy controlPolicy = (ControlPolicy) ((Rule) component.getControlRules().get(0)).getPolicy();
                                    clientMessagingFilter = filter;
                                    clientMessagingControlPolicy = controlPolicy;
                                    LOG.debug("Using filter {} for client messaging communications", filter);
                                    LOG.debug("Using control policy {} for client messaging communications", clientMessagingControlPolicy);
                                }
                            }
                        } // End for each filter
                    } // End for each component
                } // End for each plan
            }
        } // End for each subscription
        
        // Missing targets are only logged. patchClientCommunications then drops the traffic that
        // needed them.
        if (clientDataControlPolicy == null || clientDataFilter == null) {
            LOG.error("Unable to find required Acme Service Plan for client data communications");
        }
        if(slopDataFilter == null || slopDataControlPolicy == null){
            LOG.error("Unable to find required Slop Plan for misc traffic");
        }
        if (clientVoiceControlPolicy == null || clientVoiceFilter == null) {
            LOG.error("Unable to find required Acme Service Plan for client voice communications");
        }
        if (clientMessagingControlPolicy == null || clientMessagingFilter == null) {
            LOG.error("Unable to find required Acme Service Plan for client messaging communications");
        }
    }
    
    /**
     * Determine if the reporting threshold has been reached, and a URR should
     * be queued for communication to the server
     * 
     * @param plan
     *            - the plan
     * @return true if it is time for upload of usage records for the plan; else false.
     */
    protected boolean isReportingThresholdReached(Plan plan) {
        // Assumes the plan has an entry in unreportedUsageMap. fireUsageEventURR asks only about
        // keys of that map.
        ReportingPolicy policy = plan.getReportingPolicy();
        PlanUsageSummary summary = unreportedUsageMap.get(plan);
        Date startTimestamp = summary.getUsageStartDate();
        ChargingPolicySummaryRecord cpsr = cpsrMap.get(plan.getChargingPolicy());

        // Age of the plan's unreported usage in whole seconds; for example, 1801500 ms gives 1801
        // s.
        long timeSinceLastReportMillis = timeOfDay.getTime() - startTimestamp.getTime();
        int timeSinceLastReportSeconds = (int) (timeSinceLastReportMillis / 1000);
        Integer bytes = policy.getReportingPeriodInBytes();
        Integer seconds = policy.getReportingPeriodInSeconds();
        Integer messages = policy.getReportingPeriodInMessages();
        // Backstops apply per service type. A data plan with a 1800 s backstop reports once its
        // usage is 1800 s old, whatever its amounts.
        if (plan.getServicePlanType() == ClientServicePolicyType.DATA && dataReportingIntervalBackstop != null
                && timeSinceLastReportSeconds >= dataReportingIntervalBackstop) {
            return true;
        }
        if (plan.getServicePlanType() == ClientServicePolicyType.VOICE && voiceReportingIntervalBackstop != null
                && timeSinceLastReportSeconds >= voiceReportingIntervalBackstop) {
             return true;
        }
        if (plan.getServicePlanType() == ClientServicePolicyType.MESSAGING && messagingReportingIntervalBackstop != null
                && timeSinceLastReportSeconds >= messagingReportingIntervalBackstop) {
             return true;
        }
        // Null or zero limits are skipped. The seconds limit is compared with summed milliseconds,
        // so 300 s means 300000 ms.
        if ((null != bytes) && (bytes != 0)) {
            if (summary.getUsageInBytes() >= bytes) {
                return true;
            }
        }
        if ((null != seconds) && (seconds != 0)) {
            if (summary.getUsageInMillis() >= seconds * 1000) { 
                return true;
            }
        }
        if ((null != messages) && (messages != 0)) {
            if (summary.getUsageInMessages() >= messages) {
                return true;
            }
        }
        
        // A policy at or above 100 percent usage in its summary record triggers a report.
        if(cpsr != null) {
            if(cpsr.getTotalPercentUsage() >= 100) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * @return the earliest time of a scheduled reporting, or null if this is not currently known
     */
    @Override
    public Date getNextScheduledReportingTime() {
        // Only time-based reporting periods set a candidate; plans with only byte or message
        // limits add nothing. Example: usage that started at 1000000 ms with a 600 s period gives
        // 1600000 ms. Returns null when no plan qualifies.
        Date earliest = null;
        Iterator<Plan> iter = unreportedUsageMap.keySet().iterator();
        while(iter.hasNext()) {
            Plan plan = iter.next();
            ReportingPolicy policy = plan.getReportingPolicy();
            Integer seconds = policy.getReportingPeriodInSeconds();
            PlanUsageSummary summary = unreportedUsageMap.get(plan);
            Date startTimestamp = summary.getUsageStartDate();
            
            if ((null != seconds) && (seconds != 0)) {
                
                Date nextCandidate = new Date(startTimestamp.getTime() + (seconds * 1000));
                if(earliest == null || nextCandidate.before(earliest)) {
                    earliest = nextCandidate;
                }
            }
        }   
        
        return earliest;
    }
    
    /**
     * Receive and handle the callback for a scheduled reporting event 
     */
    @Override
    public void scheduledReportingCallback() {
        // Runs the normal threshold check rather than a forced flush, then persists.
        fireUsageEventURR(false, false);
        persist();
    }
    
    /**
     * Persist the current state of the summary record map.
     */
    private void persist() {
        // Writes all six stores on each call, replacing the earlier records under the same ids.
        // pendingUrrs is stored separately by persistPendingUrrs.
        PersistableChargingPolicySummaryRecordMap newPersistableMap = new PersistableChargingPolicySummaryRecordMap(
                cpsrMap, historicalCPSRs);
        newPersistableMap.setPersistenceId(SUMMARY_RECORD_MAP_PERSISTENCE_KEY);
        persistenceManager.persist(newPersistableMap);

        PersistableUsageRecordMap newPersistableUsageMap = new PersistableUsageRecordMap();
        newPersistableUsageMap.setUsageRecordMap(dataUsageMap);
        newPersistableUsageMap.setPersistenceId(PERSISTENCE_ID_DATA);
        persistenceManager.persist(newPersistableUsageMap);

        PersistableVoiceUsageRecordMap persistableVoiceUsageMap = new PersistableVoiceUsageRecordMap(voiceUsage, PERSISTENCE_ID_VOICE);
        persistenceManager.persist(persistableVoiceUsageMap);
    
        PersistableMessagingUsageRecordList messagingUsageMap = new PersistableMessagingUsageRecordList(messagingUsage, PERSISTENCE_ID_MESSAGING);
        persistenceManager.persist(messagingUsageMap);
        
        PersistableVoiceUsageRecordMap persistableVoiceInProgUsageMap = new PersistableVoiceUsageRecordMap(voiceUsageReportedInProgress, PERSISTENCE_ID_VOICE_REPORTED_IN_PROGRESS);
        persistenceManager.persist(persistableVoiceInProgUsageMap);
        
        PersistablePlanUsageMap planUsageMap = new PersistablePlanUsageMap();
        planUsageMap.setPlanUsageMap(unreportedUsageMap);
        planUsageMap.setPersistenceId(PERSISTENCE_ID_PLAN_USAGE);
        persistenceManager.persist(planUsageMap);
    }

    /**
     * Persist the outgoing queue of usage reports
     * @param pendingUrrs - a copy of the contents of the outgoing queue.  Must be read atomically.
     */
    protected void persistPendingUrrs(Collection<PendingUsageReportingMessage> pendingUrrs) {

        // Keys are renumbered from 1 in queue order, and the old records are removed before the
        // new ones are written, so stored keys follow the current queue order. Every caller holds
        // the lock on pendingUrrs.
        List<PersistablePendingUsageReportingMessage> ppurrs = new ArrayList<PersistablePendingUsageReportingMessage>();
        long key = 1;
        Iterator<PendingUsageReportingMessage> iter = pendingUrrs.iterator();
        while (iter.hasNext()) {
            ppurrs.add(new PersistablePendingUsageReportingMessage(iter.next(), key));
            key++;
        }
        persistenceManager.removeAll(PersistablePendingUsageReportingMessage.class);
        persistenceManager.persistAll(ppurrs);
        LOG.debug("Persisted {} pending URRs", ppurrs.size());
    }
    
    /**
     * Fire a usage event that indicates a change in usage statistics 
     */
    private void fireUsageEventCPSR() {
        fireUsageEventCPSR(false);
    }
    
    /**
     * Fire a usage event to allow processing of the change in usage statistics
     * @param sticky true to publish this event as sticky
     */
    private void fireUsageEventCPSR(boolean sticky) {
        // Send a defensive copy of the charging policy summaryRecord map
        List<ChargingPolicySummaryRecord> cpsrs = new ArrayList<ChargingPolicySummaryRecord>();
        for (ChargingPolicySummaryRecord cpsr : cpsrMap.values()) {
            cpsrs.add(new ChargingPolicySummaryRecord(cpsr));
        }
        // Each event is stamped with System.nanoTime(). The sticky form is used only from
        // initialize.
        eventBus.publish(new ChargingPolicyUsageEvent(cpsrs, System.nanoTime()), sticky);
    }
    

    /**
     * Flush the the accumulated usage records to be sent to the server.
     */
    @Override
    public void flushRecords() {
        // Forces a report whatever the thresholds, without asking the server to be notified.
        fireUsageEventURR(true, false);
        persist();
        
    }
    
    /**
     * Creates a URR and fires a usage event to the server indicating a URR has been created
     * @param flushAll should all usage be flushed, or at least the first threshold?
     * @param notifyServer whether the server should be notified of usage aggregation completion
     */
    private void fireUsageEventURR(boolean flushAll, boolean notifyServer) {
        LOG.info("flushAll: {} notifyOnUsageAggregation: {}", flushAll, notifyServer);
        
        // See if any charging policies are ready to flush, and if we have a threshold of usage.
        boolean thresholdReached = flushAll;
        // Stops at the first plan over its threshold. One plan is enough for usage of every plan
        // and bucket to be reported together.
        Iterator<Plan> planIter = unreportedUsageMap.keySet().iterator();
        while(planIter.hasNext()) {
            Plan plan = planIter.next();
            if(isReportingThresholdReached(plan)) {
                thresholdReached = true;
                break;
            }
        }
        
        // Force a report if too many records have accumulated.
        int usageCount = dataUsageMap.size() + voiceUsage.size() + messagingUsage.size();
        // Counts data keys, voice keys and messaging records; for example, 4000 + 900 + 100 = 5000
        // forces a report.
        if (usageCount >= MAX_RECORDS_PER_REPORT) {
            LOG.warn("Forcing usage report due to count of {} records", usageCount);
            thresholdReached = true;
        }
        
        UsageModel.UsageReportEnvelope.Builder usageReportEnvelopeBuilder = null;
        if (thresholdReached) {
            
            // Use the earliest usage start date of the unreported usage as the start time
            Date startTimestamp = timeOfDay;
            // Starts at timeOfDay and moves back to the oldest plan start date, so the envelope
            // spans from the first unreported usage to now.
            Iterator<PlanUsageSummary> summaryIter = unreportedUsageMap.values().iterator();
            while(summaryIter.hasNext()) {
                PlanUsageSummary summary = summaryIter.next();
                if(startTimestamp == null || startTimestamp.after(summary.getUsageStartDate())) {
                    startTimestamp = summary.getUsageStartDate();
                }
            }
           
            usageReportEnvelopeBuilder = UsageModel.UsageReportEnvelope.newBuilder();
            // Each report gets a fresh random UUID, which the upload logs use to identify it.
            usageReportEnvelopeBuilder.setReportId(UUID.randomUUID().toString());
            usageReportEnvelopeBuilder.setSource(UsageModel.UsageSourceType.Device);
            usageReportEnvelopeBuilder.setSubscriberId(subscriberId);
            usageReportEnvelopeBuilder.setSubscriberIdType(UsageModel.SubscriberIdType.SNID);
            if (deviceId != null) {
                usageReportEnvelopeBuilder.setHardwareId(deviceId);
                usageReportEnvelopeBuilder.setHardwareIdType(UsageModel.HardwareIdType.DeviceId);
            }
            usageReportEnvelopeBuilder.setUtcStartTime(startTimestamp.getTime());
            usageReportEnvelopeBuilder.setUtcEndTime(timeOfDay.getTime());
            UsageModel.UsageReportDirectives.Builder reportDirectivesBuilder = UsageModel.UsageReportDirectives.newBuilder();
            reportDirectivesBuilder.setNotifyOnUsageAggregation(notifyServer);
            usageReportEnvelopeBuilder.setDirectives(reportDirectivesBuilder);
            
                 
            Iterator<Map.Entry<ClientDataUsageRecord, DataUsageStats>> iter = dataUsageMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ClientDataUsageRecord, DataUsageStats> entry = iter.next();
                UsageModel.DataUsageRecord dataUsageRecord = entry.getKey().getWrappedMessage();
                DataUsageStats usage = entry.getValue();
                UsageModel.DataUsageRecord.Builder builder = dataUsageRecord.toBuilder();
                builder.setUsageMO(usage.getBytesMo());
                builder.setUsageMT(usage.getBytesMt());
                
                // Millis are rounded to the nearest second: 1499 ms gives 1 s and 1500 ms gives 2
                // s. A value of zero leaves usage time unset.
                if (usage.getMillis() != 0) {
                    // Round to the nearest second
                    builder.setUsageTime((int) ((usage.getMillis() + 500L) / 1000L));
                }
                usageReportEnvelopeBuilder.addData(builder.build());
            }
            
            Iterator<Map.Entry<ClientVoiceUsageRecord, Long>> iter2 = voiceUsage.entrySet().iterator();
            while (iter2.hasNext()) {
                Map.Entry<ClientVoiceUsageRecord, Long> entry = iter2.next();
                UsageModel.VoiceUsageRecord voiceUsageRecord = entry.getKey().getWrappedMessage();
                Long millis = entry.getValue();
                UsageModel.VoiceUsageRecord.Builder builder = voiceUsageRecord.toBuilder();
                // Voice millis are cut to whole seconds; for example, 119999 ms gives 119.
                builder.setUsageAmount((int)(millis / 1000));
                usageReportEnvelopeBuilder.addVoice(builder.build());
            }
            
            Iterator<ClientSMSUsageRecord> iter3 = messagingUsage.iterator();
            while (iter3.hasNext()) {
                ClientSMSUsageRecord smsUsageRecord = iter3.next();
                usageReportEnvelopeBuilder.addText(smsUsageRecord.getWrappedMessage());
            }
            
            // Reset the usage records.
            unreportedUsageMap.clear();
            // Everything is cleared once the envelope is built. voiceUsageReportedInProgress is
            // kept, so a later call-end record adds only its remaining delta.
            dataUsageMap.clear();
            voiceUsage.clear();
            messagingUsage.clear();
            
            // Drop the report if it is empty.
            if (usageReportEnvelopeBuilder.getDataCount() == 0
                    && usageReportEnvelopeBuilder.getVoiceCount() == 0
                    && usageReportEnvelopeBuilder.getTextCount() == 0
                    && usageReportEnvelopeBuilder.getMmsCount() == 0) {
                // The empty report is discarded after the maps were cleared, so plan start dates
                // still reset.
                usageReportEnvelopeBuilder = null;
            }           
        }
        
        // Queue the URR for upload
        if (usageReportEnvelopeBuilder != null) {
            UsageModel.UsageReportEnvelope envelope = usageReportEnvelopeBuilder.build();
            ClientUsageReportingMessage urrWrapper = new ClientUsageReportingMessage(envelope);
            // The add and the persisted copy happen under the same lock that the worker takes
            // before removing or rescheduling, so the stored list matches the queue.
            synchronized (pendingUrrs) {
                // Each queued report expires 45 days after timeOfDay, and ProcessPendingURRs
                // purges it after that.
                pendingUrrs.add(new PendingUsageReportingMessage(urrWrapper, timeOfDay, new DateTime(timeOfDay).plusDays(45).toDate()));
                persistPendingUrrs(pendingUrrs);
            }
            communicationAllowedHelper.isOkToCommunicate(null, null, null,
                    activeNetworks, timeOfDay);
        }
        
        // The worker is started whenever a threshold was reached, even if the report turned out
        // empty, so older queued URRs get another attempt.
        if (usageReportEnvelopeBuilder != null || thresholdReached) {
            // A single worker thread runs these tasks in order, so a task still waiting for
            // permission to communicate delays the ones behind it.
            executor.execute(new ProcessPendingURRs());
        }
    }

    /**
     * Runnable class that itinerates over any current pending URRs, and determine if
     * it is presently legal to notify and/or send changes to the server.
     * 
     */
    private class ProcessPendingURRs implements Runnable {
        @Override
        public void run() {
            // Waits for permission, then walks the queue once, purging expired reports and
            // uploading due ones, and finally publishes events for other listeners.
            LOG.debug("Processing pending URRs");
                        
            // The wait loop reads the current time of day on each check. now is read once after
            // it, and the expiry check and the next-attempt check use that value, not live time.
            boolean scheduledUpload = communicationAllowedHelper.isOkToCommunicate(usageReportingAllowedNetworks, usageReportingTodStart, usageReportingTodEnd, 
                    activeNetworks, timeOfDay);
            // Polls every 60 s until communication is allowed. An interrupt is swallowed and
            // waiting continues.
            while (!scheduledUpload) {
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    // Nothing to do
                }
                scheduledUpload = communicationAllowedHelper.isOkToCommunicate(usageReportingAllowedNetworks, usageReportingTodStart, usageReportingTodEnd, 
                        activeNetworks, timeOfDay);
            }
            final Date now = timeOfDay;

            // Process all the elements of the queue.
            boolean reportedUsage = false;
            // ConcurrentLinkedQueue iterators are weakly consistent, so reports added or removed
            // by the other thread during this loop do not cause an exception.
            Iterator<PendingUsageReportingMessage> iter = pendingUrrs.iterator();
            while (iter.hasNext()) {
                final PendingUsageReportingMessage purr = iter.next();
                
                // An expired report is removed and the stored list rewritten. The inner loop then
                // finds it gone and skips it.
                if (now.after(purr.getExpirationTime())) {
                    LOG.error("Purging unreported usage report: {}", purr.getMessage().getWrappedMessage().getReportId());
                    synchronized(pendingUrrs) {
                        pendingUrrs.remove(purr);
                        persistPendingUrrs(pendingUrrs);
                    }
                }

                // The same report is retried while it is still queued and due. Success removes it,
                // a non-network failure moves nextAttempt one day past now, and a network failure
                // sleeps 60 s before the loop tries again.
                while(pendingUrrs.contains(purr) && !purr.getNextAttempt().after(now)) {
                    // The callback's effect on pendingUrrs and nextAttempt decides whether the
                    // loop condition holds again.
                    restHelper.reportUsageOnCurrentThread(purr.getMessage().getWrappedMessage(), new CallbackHandler<ClientResponse>() {
                        @Override
                        public void onSuccess(ClientResponse response) {
                            LOG.info("Successfully uploaded usage report {}", purr.getMessage().getWrappedMessage().getReportId());
                            if (purr.getMessage().getWrappedMessage().getDataList() != null) {
                                for (UsageModel.DataUsageRecord dur : purr.getMessage().getWrappedMessage().getDataList()) {
                                    LOG.debug("Reported data usage {} {}", dur.getUsageMO(), dur.getUsageMT());
                                }
                            }
                            synchronized(pendingUrrs) {
                                pendingUrrs.remove(purr);
                                persistPendingUrrs(pendingUrrs);
                            }
                        }

                        @Override
                        public void onFailure(ClientError failure) {
                            if (failure.getType() == RestFailureType.NETWORK) {
                                try {
                                    // Wait before retrying
                                    Thread.sleep(60000);
                                } catch (InterruptedException e) {
                                    // Nothing to do
                                }
                            } else {
                                synchronized(pendingUrrs) {
                                    purr.setNextAttempt(new DateTime(now).plusDays(1).toDate());
                                    LOG.info("Rescheduling {} for {}", purr.getMessage().getWrappedMessage().getReportId(), purr.getNextAttempt());
                                    persistPendingUrrs(pendingUrrs);
                                }
                            }
                        }
                    });
                    // Set after any attempt, whether it succeeded or failed.
                    reportedUsage = true;
                }
            }
            
            // Force a usage update sometime soon if we uploaded anything.
            if (reportedUsage) {
                // Any attempted upload requests fresh subscription usage from the server.
                eventBus.publish(new FetchSubscriptionUsagesRequestEvent(), false);
            }
            // Fire a ClientStatsFlushCompleted event.
            eventBus.publish(new StatsFlushCompletedEvent(), false);
        }
        
    }

    /**
     * Returns the live values view of cpsrMap, not copies.
     */
    protected Collection<ChargingPolicySummaryRecord> getSummaryRecords() {
        return cpsrMap.values();
    }

    /**
     * Returns the live bucket map itself.
     */
    protected Map<ClientDataUsageRecord, DataUsageStats> getDataURRs() {
        return dataUsageMap;
    }

    /**
     * Convert UsageModel.DirectionType to ClientUsageDirection.
     * @param directionType - the direction type for usage reporting
     * @return - the client usage direction
     */
    protected ClientUsageDirection convertDirection(UsageModel.DirectionType directionType) {
        // MO and MT map across. Null gives null, and any other value is logged and also gives
        // null.
        ClientUsageDirection retUsageDir = null;
        if (directionType == null) {
            return null;
        }
        switch (directionType) {
            case MO:
                retUsageDir = ClientUsageDirection.MOBILE_ORIGINATED;
                break;
                
            case MT:
                retUsageDir = ClientUsageDirection.MOBILE_TERMINATED; 
                break;
                
            default:
                LOG.error("Could not convert {}", directionType);
                break;
        }
        
        return retUsageDir;
    }

    /**
     * Convert ClientUsageDirection to UsageModel.DirectionType . 
     * @param clientUsageDirection - the client usage direction
     * @return - the direction type for usage reporting
     */
    protected UsageModel.DirectionType convertDirection(ClientUsageDirection clientUsageDirection) {
        // The two directions map across. Null gives null, and any other value is logged and also
        // gives null.
        UsageModel.DirectionType retDirectionType = null;
        
        if (clientUsageDirection == null) {
            return null;
        }
        
        switch (clientUsageDirection) {
            case MOBILE_ORIGINATED:
                retDirectionType = UsageModel.DirectionType.MO;
                break;
                
            case MOBILE_TERMINATED:
                retDirectionType = UsageModel.DirectionType.MT;
                break;
                
            default:
                LOG.error("Could not convert {}", clientUsageDirection);
                break;
        }
        
        return retDirectionType;
    }
    
    
    protected UsageModel.NetworkSpeedType convertDataNetwork(ClientActiveNetwork clientDataNetwork) {
        // The 2G, 3G and 4G values map to speed types. UNKNOWN gives null without a log, and other
        // values are logged and also give null.
        UsageModel.NetworkSpeedType retNetworkSpeedType = null;
        if (clientDataNetwork == null) {
            return null;
        }
        switch (clientDataNetwork) {
            case CELLULAR_2G:
                retNetworkSpeedType = UsageModel.NetworkSpeedType.TwoG;
                break;
            case CELLULAR_3G:
                retNetworkSpeedType = UsageModel.NetworkSpeedType.ThreeG;
                break;
            case CELLULAR_4G:
                retNetworkSpeedType = UsageModel.NetworkSpeedType.FourG;
                break;
            case UNKNOWN:
                break;
            default:
                LOG.error("Could not convert {}", clientDataNetwork);
                break;
        }
        return retNetworkSpeedType;
    }
    
    /**
     * @see com.brametor.client.core.charging.Aggregator#setAllowanceAdjuster(com.brametor.client.core.cea.AllowanceAdjuster)
     */
    @Override
    public void setAllowanceAdjuster(AllowanceAdjuster allowanceAdjuster) {
        // Null disables allowance adjustment at call end.
        this.allowanceAdjuster = allowanceAdjuster;
    }
    
    /**
     * Get the AV Accounting Policy for the furnished usage report attributes.
     * @param attrs - the attributes representing the usage and conditions
     * @return The appropriate {@link ClientPolicy} to use.
     **/
    private ClientPolicy getAvaPolicy(UsageModel.DeviceUsageReportAttributes attrs) {
        // Resolves by subscription id, then by the plan's charging policy id, then by filter id
        // within that plan's components, and delegates to getAvaPolicy(Filter). Any miss gives
        // defaultAvaPolicy. The restore sweep uses this, since only the stored record key is
        // available there.
        if (bundle == null || attrs.getSubscriptionId() == null || attrs.getChargingPolicyId() == null) {
            return defaultAvaPolicy;
        }
        for (Subscription sub : bundle.getSubscriptions()) {
            if (sub.getId().equals(attrs.getSubscriptionId())) {
                for (Plan p : sub.getOffer().getPlans()) {
                    if (p.getChargingPolicy() != null && p.getChargingPolicy().getId().equals(attrs.getChargingPolicyId())) {
                        for (Component c : p.getComponents()) {
                            for (Filter f : c.getFilters()) {
                                if (f.getId().equals(attrs.getFilterId())) {
                                    return getAvaPolicy(f);
                                }
                            }
                        }
                    }
                }
            }
        }
        return defaultAvaPolicy;
    }

    /**
     * Get the AV Accounting Policy for the furnished filter.
     * @param filter - the component filter
     * @return the applicable {@link ClientPolicy} if found, the default policy otherwise.
     */
    @Override
    public ClientPolicy getAvaPolicy(Filter filter) {
        if (filter == null || filter.getComponent() == null) {
            LOG.debug("No filter/component - default AVAP");
            return defaultAvaPolicy;
        }

        // Use the cached policy for this filter if present.
        if (avaPolicyMapCache.get(filter) != null) {
            return avaPolicyMapCache.get(filter);
        }

        // The first of the component's policy ids found in avaPolicyMap wins; ids not yet synced
        // are skipped.
        for (String id : filter.getComponent().getAvaPolicyIds()) {
            ClientPolicy avapFound = avaPolicyMap.get(id);
            if (avapFound != null) {
                return avapFound;
            }
        }
        
        LOG.debug("No AVAP found - using default");
        return defaultAvaPolicy;
    }
    
    /* (non-Javadoc)
     * @see com.brametor.client.core.charging.Aggregator#setAvaPolicies(java.util.List)
     */
    @Override
    public void setAvaPolicies(List<ClientResourceFingerprint> fingerprintList) {
        syncAvap(fingerprintList);
    }

    /**
     * Adds directly to avaPolicyMap, bypassing syncQueue, and leaves the filter cache as it is.
     */
    public void setTestAvaPolicies(List<ClientPolicy> policyList) {
        for (ClientPolicy p : policyList) {
            avaPolicyMap.put(p.getId(), p);
        }
    }

    /**
     * Supplies the fetch step for avaPolicySyncHelper. fetchResource adds a fetched policy to the
     * set it was given, and a failure only logs, leaving that id out.
     */
    class AVAPolicySyncCallbackHandler implements
            ResourcesSyncHelper.ResourceHelperCallback<ClientPolicy> {

        @Override
        public void fetchResource(final Set<ClientPolicy> localResources,
                final String id) {
            LOG.debug("Fetching AVA policy {}", id);
            // The fetch runs through restHelper.fetchPolicyCurrentThread with a callback that
            // records the result in localResources.
            restHelper.fetchPolicyCurrentThread(id,
                    new CallbackHandler<ClientPolicy>() {

                        @Override
                        public void onFailure(ClientError failure) {
                            LOG.error("Failed to fetch wifi policy {}", id);
                        }

                        @Override
                        public void onSuccess(ClientPolicy policy) {
                            // update policy in the set.
                            localResources.add(policy);
                            LOG.debug("Fetched wifi policy {}", policy);
                        }
                    });
        }

        @Override
        public void syncCompleteUnmodified() {
        }

        @Override
        public void syncCompleteModified(Set<ClientPolicy> resources) {
        }

    }


}
