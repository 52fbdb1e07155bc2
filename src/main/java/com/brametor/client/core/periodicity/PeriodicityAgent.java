/*
 * Keeps a persisted local cache of a subscriber's subscriptions, plan offers, service policies and
 * carrier service policies, brings it in line with the server whenever a helo response arrives,
 * and republishes it as a raw subscription bundle for the periodicity helper to evaluate. Bus
 * events enter through onEvent under a shared lock, but a helo response is handed to a work queue
 * whose worker runs the carrier sync and then a chain of subscription, plan offer and service
 * policy syncs, each stage started from the previous stage's completion callback. The carrier sync
 * and the end of that chain each OR a bit into syncMask, and a separate notification service
 * policy sync adds the third bit. While a sync is under way, the bundle is rebuilt only once all
 * three bits are set and something changed. The agent also fetches usages, expires depleted
 * non-recurring subscriptions, and handles timer and curfew events.
 */
package com.brametor.client.core.periodicity;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.impl.SyncCompleteEvent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.event.ChargingPolicyUsageEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.FetchSubscriptionUsagesRequestEvent;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.InvalidUsageReportEvent;
import com.brametor.client.core.event.MINotificationsFetchedEvent;
import com.brametor.client.core.event.PeriodicityEvent;
import com.brametor.client.core.event.RawSubscriberSubscriptionBundleEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.ServiceUsageReportEvent;
import com.brametor.client.core.event.SubscriptionBundleChangedEvent;
import com.brametor.client.core.event.SubscriptionReceivedEvent;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClientCarrierServicePolicy;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientHelo;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientPlanOfferServicePolicy;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionBundle;
import com.brametor.client.core.model.ClientSubscriptionUsages;
import com.brametor.client.core.model.Offer;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.adapter.FakeSubscriptionBundleGenerator;
import com.brametor.client.core.model.adapter.ProtoBufModelAdapter;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.parentalcontrol.event.ParentalControlEnforcementEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;
import com.brametor.client.core.util.ResourcesSyncHelper;
import com.brametor.client.core.util.SingleThreadWorkQueue;
import com.brametor.das.common.shared.helper.SubscriptionDateHelperImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PeriodicityAgent implements Agent, EventSubscriber {
    
    /**
     * IANA time zone id, given to the subscription date helper in the constructor as its default
     * zone.
     */
    private static final String ACCOUNT_TZ = "America/Los_Angeles";
    
    private static final Logger LOG = LoggerFactory.getLogger(PeriodicityAgent.class);
    
    // This bit mask represents the subscription service policies
    private static final int SUBSCRIPTIONS_SYNC_MASK = 0x01;
    // This bit mask represents the carrier service policies
    private static final int CARRIER_POLICIES_SYNC_MASK = 0x02;
    // This bit mask represents the ncp notification service policies
    private static final int NCP_NOTIFICATION_SERVICE_POLICIES_SYNC_MASK = 0x04;
    // This convenience masks combines the subscriptions and ncp sets + carrier policies
    private static final int SYNC_COMPLETE_MASK = 0x07;

    static final Long pNoCapableDataPlanNotificationId = 1L;
    static final Long pNoCapableVoicePlanNotificationId = 2L;
    static final Long pNoCapableMessagingPlanNotificationId = 3L;

    private EventBus eventBus;
    private PersistenceManager persistenceManager;
    private RestHelper restHelper;
    private TimeService timeService;
    
    /**
     * Held for the whole of onEvent. The helo worker and the fetches it drives run without it;
     * setting a sync bit and publishing the raw spb take it.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Set to true when a HeloResponse is processed. It is cleared once all the data
     * has been synced and the raw spb has been published.
     */
    private volatile boolean syncing = false;
    
    /**
     * This flag gets set to true whenever any of the subscriptions, plan offers
     * or service policies change. While syncing, a raw spb is only published if it is set.
     */
    private volatile boolean spbChanged = false;
    
    /**
     * This flag if set will indicate to the client to call rest call getSubscriberUsages() again
     */
    volatile boolean syncUsage = false;

    /**
     * This flag indicates the snid has been joined so we can perform getSubscriberUsages()
     */
    private boolean isSnidJoined = false;

    /**
     * This gets a sync status for all the syncMasks that we are tracking.
     * When this equals SYNC_COMPLETE_MASK, it indicates that all sync'ing of Service Policy is complete
     * and so the information is consistent with the server.
     */
    private volatile int syncMask = 0;
    
    /**
     * Mutable state shared with the periodicity helper. onEvent and the queue worker stamp the
     * current time into it before any processing, and the setters and onCreate copy the bus, time
     * service, persistence manager and REST helper into it.
     */
    private PeriodicityContext periodicityContext = new PeriodicityContext();
    
    /**
     * Caches keyed by resource id. They are restored from persistence in onStart, rebuilt or
     * merged by the sync callbacks, and read by publishRawSpb. They are concurrent maps because
     * the helo worker writes them outside the onEvent lock.
     */
    Map<String,ClientCarrierServicePolicy> carrierServicePolicies = new ConcurrentHashMap<String, ClientCarrierServicePolicy>();
    Map<String, ClientSubscription> subscriptions = new ConcurrentHashMap<String, ClientSubscription>();
    Map<String, ClientPlanOffer> planOffers = new ConcurrentHashMap<String, ClientPlanOffer>();
    Map<String, ClientServicePolicy> servicePolicies = new ConcurrentHashMap<String, ClientServicePolicy>();

    /**
     * Replaced as a whole by each notifications-fetched event. publishRawSpb turns each id here
     * that has a cached service policy into a synthetic notification subscription.
     */
    Set<String> ncpNotificationServicePolicyIds = new HashSet<String>();

    /**
     * Server fingerprints from the latest helo, keyed by resource id and cleared and refilled on
     * each helo. The subscription map feeds the service policy stage after plan offers, and the
     * notification map feeds handleMINotificationReceivedEvent.
     */
    Map<String, ClientResourceFingerprint> subscriptionServicePolicyFingerprints = new ConcurrentHashMap<String, ClientResourceFingerprint>();
    protected Map<String, ClientResourceFingerprint> notificationServicePolicyFingerprints = new ConcurrentHashMap<String, ClientResourceFingerprint>();
    
    /**
     * One sync helper per resource kind, each driving its own callback handler below.
     */
    private ResourcesSyncHelper<ClientCarrierServicePolicy> carrierServicePolicySyncHelper =
            new ResourcesSyncHelper<>(new CarrierServicePolicySyncCallbackHandler());
    
    private ResourcesSyncHelper<ClientSubscription> subscriptionSyncHelper =
            new ResourcesSyncHelper<>(new SubscriptionSyncCallbackHandler());

    private ResourcesSyncHelper<ClientPlanOffer> planOfferSyncHelper =
            new ResourcesSyncHelper<>(new PlanOfferSyncCallbackHandler());

    /**
     * Both service policy helpers sync into the same servicePolicies map and differ only in the
     * sync bit their handler sets on completion.
     */
    private ResourcesSyncHelper<ClientServicePolicy> servicePolicySyncHelper =
            new ResourcesSyncHelper<>(new ServicePolicySyncCallbackHandler(SUBSCRIPTIONS_SYNC_MASK));
    private ResourcesSyncHelper<ClientServicePolicy> ncpNotificationsServicePolicySyncHelper =
            new ResourcesSyncHelper<>(new ServicePolicySyncCallbackHandler(NCP_NOTIFICATION_SERVICE_POLICIES_SYNC_MASK));

    /**
     * Passed to the work queue in the constructor, which hands it each queued event through
     * process.
     */
    SingleThreadWorkQueue.WorkQueueProcessor<Event> subscriptionEventsProcessor =
        new SingleThreadWorkQueue.WorkQueueProcessor<Event>() {

            @Override
            public boolean process(Event workItem) {
                // Set the current time minimizing the variability in processing
                periodicityContext.setCurrentTime(timeService.getTime());
                // The time is stamped again here because the event may have waited in the queue
                // after onEvent stamped it.
                if (workItem instanceof SubscriptionBundleChangedEvent) {
                    // Nothing to do
                } else if (workItem instanceof InvalidUsageReportEvent) {
                } else if (workItem instanceof HeloResponseEvent) {
                    handleHeloResponseEvent((HeloResponseEvent) workItem);
                }
                
                return true;
            }
            
        };
        
    private SingleThreadWorkQueue<Event> subscriptionEventQueue;

    private PeriodicityHelper periodicityHelper;

    /**
     * Builds the helo work queue around the processor above, and a PeriodicityHelperImpl whose
     * date helper defaults to the account time zone. process relies on timeService, which is only
     * set in onCreate.
     */
    public PeriodicityAgent() {
        subscriptionEventQueue =
            new SingleThreadWorkQueue<Event>(subscriptionEventsProcessor);
        
        SubscriptionDateHelperImpl subscriptionDateHelper = new SubscriptionDateHelperImpl();
        subscriptionDateHelper.setDefaultTimeZone(ACCOUNT_TZ);
        periodicityHelper = new PeriodicityHelperImpl(subscriptionDateHelper);
    }

    /**
     * Swaps only the carrier policy helper; the other four helpers keep the instances built at
     * field initialization.
     */
    void setSyncHelper(ResourcesSyncHelper<ClientCarrierServicePolicy> carrierServicePolicySyncHelper) {
        this.carrierServicePolicySyncHelper = carrierServicePolicySyncHelper;
    }

    /**
     * Returns the carrier service policies, not the subscription service policies, as a new
     * HashSet, so changes to the result don't reach the map.
     */
    Set<ClientCarrierServicePolicy> getServicePoliciesSet() {
        return new HashSet<>(carrierServicePolicies.values());
    }

    /**
     * Builds a fingerprint holding only the id and a zero timestamp. It is used for ids that are
     * needed but have no server fingerprint in hand, as in the plan offer, service policy and
     * notification syncs.
     */
    private ClientResourceFingerprint generateResourceFingerprint(String servicePolicyId) {
        return
            new ClientResourceFingerprint.Builder()
            .setResourceId(servicePolicyId)
            .setUtcTimestamp(Long.valueOf(0))
            .build();
    }
    
    /**
     * Maps each id to a zero-timestamp fingerprint. An empty collection yields an empty set, which
     * is still passed on to the sync helper.
     */
    private Set<ClientResourceFingerprint> generateResourceFingerprints(Collection<String> servicePolicyIds) {
        Set<ClientResourceFingerprint> result = new HashSet<ClientResourceFingerprint>();
        
        for (String servicePolicyId : servicePolicyIds) {
            result.add(generateResourceFingerprint(servicePolicyId));
        }
        
        return result;
    }
    
    /**
     * The manager is also pushed into periodicityContext, so a context installed later through
     * setPeriodicityContext does not get it from here.
     */
    public void setPersistenceManager(PersistenceManager persistenceManager) {
        this.persistenceManager = persistenceManager;
        periodicityContext.setPersistenceManager(persistenceManager);
    }

    /**
     * As with the persistence manager, the REST helper is copied into the current context only.
     */
    public void setRestHelper(RestHelper restHelper) {
        this.restHelper = restHelper;
        periodicityContext.setRestHelper(restHelper);
    }
        
    @Override
    public void onCreate(Context context) {
        // Only the bus and time service come from the context. The persistence manager must
        // already be injected before onStart reads from it.
        this.eventBus = context.getEventService();
        this.timeService = context.getTimeService();
        periodicityContext.setEventBus(eventBus);
        periodicityContext.setTimeService(timeService);
        
        // Subscribe to the raw subscriber bundle - so that 
        // a transformation can be done for all objects properly
        // (eg service policies)
        eventBus.subscribe(RawSubscriberSubscriptionBundleEvent.class, this);
        eventBus.subscribe(ChargingPolicyUsageEvent.class, this);
        eventBus.subscribe(InternalPeriodicityEvent.class, this);
        // The agent also handles certain external events
        eventBus.subscribe(SubscriptionBundleChangedEvent.class, this);
        eventBus.subscribe(ParentalControlEnforcementEvent.class, this);
        eventBus.subscribe(InvalidUsageReportEvent.class, this);
        eventBus.subscribe(FetchSubscriptionUsageEvent.class, this);
        eventBus.subscribe(HeloResponseEvent.class, this);
        eventBus.subscribe(RuntimeConfigurationEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(MINotificationsFetchedEvent.class, this);
        eventBus.subscribe(FetchSubscriptionUsagesRequestEvent.class, this);
    }

    @Override
    public void onStart() {

        // Restore the carrier policies
        Collection<ClientCarrierServicePolicy> carrierServicePolicyArray = persistenceManager
                .findAllBytes(ClientCarrierServicePolicy.class);
        // Each restore below follows the same shape. A null or empty result leaves the map empty;
        // otherwise entries are keyed by id, so a repeated id keeps the last one read.
        if(carrierServicePolicyArray != null && carrierServicePolicyArray.size() !=0) {

            Iterator<ClientCarrierServicePolicy> iterator = carrierServicePolicyArray.iterator();
            while (iterator.hasNext()){
                ClientCarrierServicePolicy carrierServicePolicy = iterator.next();
                carrierServicePolicies.put(carrierServicePolicy.getId(), carrierServicePolicy);
            }
            LOG.debug("Restored {} carrier policies {}", carrierServicePolicies.size(), carrierServicePolicies);
        } else {
            LOG.debug("No carrier policies in persistence");
        }

        // Restore the service policies
        Collection<ClientServicePolicy> servicePolicyArray = persistenceManager
                .findAllBytes(ClientServicePolicy.class);
        if(servicePolicyArray != null && servicePolicyArray.size() !=0) {

            Iterator<ClientServicePolicy> iterator = servicePolicyArray.iterator();
            while (iterator.hasNext()){
                ClientServicePolicy servicePolicy = iterator.next();
                servicePolicies.put(servicePolicy.getId(), servicePolicy);
            }
            LOG.debug("Restored {} service policies {}", servicePolicies.size(), servicePolicies);
        } else {
            LOG.debug("No service policies in persistence");
        }

        // Restore the subscriptions
        Collection<ClientSubscription> subscriptionArray = persistenceManager
                .findAllBytes(ClientSubscription.class);
        if(subscriptionArray != null && subscriptionArray.size() !=0) {

            Iterator<ClientSubscription> iterator = subscriptionArray.iterator();
            while (iterator.hasNext()){
                ClientSubscription subscription = iterator.next();
                subscriptions.put(subscription.getId(), subscription);
            }
            LOG.debug("Restored {} subscriptions {}", subscriptions.size(), subscriptions);
        } else {
            LOG.debug("No subscriptions in persistence");
        }

        // Restore the plans
        Collection<ClientPlanOffer> planOffersArray = persistenceManager
                .findAllBytes(ClientPlanOffer.class);
        if(planOffersArray != null && planOffersArray.size() !=0) {

            Iterator<ClientPlanOffer> iterator = planOffersArray.iterator();
            while (iterator.hasNext()){
                ClientPlanOffer planOffer = iterator.next();
                planOffers.put(planOffer.getId(), planOffer);
            }
            LOG.debug("Restored {} plans {}", planOffers.size(), planOffers);
        } else {
            LOG.debug("No plans in persistence");
        }

        // Restore the subscriber network id if any
        Collection<ClientSubscriberNetworkId> snidArray = persistenceManager.findAllBytes(ClientSubscriberNetworkId.class);
        // The subscriber id is restored only when exactly one network id is persisted. With none
        // or several, it stays unset until a RuntimeConfigurationEvent supplies it.
        if(snidArray != null && snidArray.size() == 1) {
            ClientSubscriberNetworkId snid = snidArray.iterator().next();
            periodicityContext.setSubscriberId(snid.getId());            
        } else {
            LOG.debug("SubscriberNetworkId not persisted - not publishing SPB");
        }

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {     
        // Unsubscribes each of the twelve event types subscribed in onCreate.
        eventBus.unsubscribe(RawSubscriberSubscriptionBundleEvent.class, this);
        eventBus.unsubscribe(InternalPeriodicityEvent.class, this);
        eventBus.unsubscribe(ChargingPolicyUsageEvent.class, this);
        eventBus.unsubscribe(SubscriptionBundleChangedEvent.class, this);
        eventBus.unsubscribe(ParentalControlEnforcementEvent.class, this);
        eventBus.unsubscribe(InvalidUsageReportEvent.class, this);
        eventBus.unsubscribe(FetchSubscriptionUsageEvent.class, this);
        eventBus.unsubscribe(HeloResponseEvent.class, this);
        eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(MINotificationsFetchedEvent.class, this);
        eventBus.unsubscribe(FetchSubscriptionUsagesRequestEvent.class, this);
    }
    
    
    /**
     * Process the available subscriptions, and determining either the current active subscription 
     * Bundle, or the next transition point
     * 
     */
    private void processSubscriptions(boolean checkRawSubscriptionBundle) {
        // Re-evaluates the cached raw bundle through the helper, passing the flag on unchanged.
        // Timer and curfew events pass true, while a depletion expiry passes false.
        periodicityHelper.processSubscriptions(periodicityContext, checkRawSubscriptionBundle);
    }
           
    @Override
    public void onEvent(Event event) {
        try {
            // Every branch runs under this lock, so bus events are handled one at a time and never
            // overlap a sync callback's markSyncedAndPublish, which takes the same lock.
            lock.lock();
            
            // Set the current time minimizing the variability in processing
            periodicityContext.setCurrentTime(timeService.getTime());
            if (event instanceof HeloResponseEvent) {
                // Always processed in a separate thread as multiple rest calls could
                // be made - and these should not be blocking
                subscriptionEventQueue.addWork(event);
            // The subscriber subscription bundle is handled specially to allow
            // the service policy to be used from our cached version.
            } else if (event instanceof RawSubscriberSubscriptionBundleEvent) {
                // The agent is subscribed to the event type that publishRawSpb emits, so bundles
                // it builds itself arrive here as well as bundles from other publishers.
                RawSubscriberSubscriptionBundleEvent rawSsb = (RawSubscriberSubscriptionBundleEvent) event;
                // Process the subscription bundle (forcing publication)
                handleRawSubscriberSubscriptionBundle(rawSsb.getSubscriptionBundle(), true);
            // Server message to fetch subscription usages
            } else if (event instanceof FetchSubscriptionUsagesRequestEvent) {
                LOG.debug("server message event to fetch subscription usages - syncing usage");
                syncUsage();
                
            } else if (event instanceof ParentalControlEnforcementEvent) {
                // Curfew subscriptions are stored even before any bundle exists. They are applied
                // at once only if a raw bundle is already cached; otherwise they wait for the next
                // processing.
                ParentalControlEnforcementEvent pceEvent = (ParentalControlEnforcementEvent) event;
                periodicityContext.setCurfewSubscriptions(pceEvent.getSubscriptionList());
                if (periodicityContext.getRawSubscriptionBundle() != null) {
                    processSubscriptions(true);
                }
            } else if (event instanceof InternalPeriodicityEvent) {
                LOG.debug("Internal Periodicity Event");
                // Before we process this event - check we aren't early (this could have happened due to an
                // early callback)
                if (periodicityContext.getCurrentTime().before(periodicityContext.getNextEventTime())) {
                    // Example: a next event time of 10:00:00.000 and a current time of
                    // 09:59:59.950 logs 50ms early and re-arms the timer without processing.
                    LOG.error("Callback occurred {}ms too early - rescheduling...", periodicityContext.getNextEventTime().getTime() - periodicityContext.getCurrentTime().getTime());
                    // Nothing is processed this time; the next timer is set again instead
                    periodicityHelper.setNextTimer(periodicityContext);
                } else {
                    // Timer callbacks process the subscriptions
                    processSubscriptions(true);
                }
            } else if (event instanceof ChargingPolicyUsageEvent) {
                // Usage is grouped per charging policy, along with the set of offers it touches. A
                // later record for an equal charging policy overwrites an earlier one in the map.
                ChargingPolicyUsageEvent policyEvent = (ChargingPolicyUsageEvent) event;
                
                // Iterate through each of the charging policies and form a set of all offers that need to be checked,
                // along with a map of the usage per charging policy
                Map<ChargingPolicy, ChargingPolicySummaryRecord> chargingPolicyUsageMap =
                        new HashMap<ChargingPolicy, ChargingPolicySummaryRecord>();

                Set<Offer> offersUsedSet = new HashSet<Offer>();
                
                for (ChargingPolicySummaryRecord usage : policyEvent.getUsage()) {
                    chargingPolicyUsageMap.put(usage.getChargingPolicy(), usage);  
                    offersUsedSet.add(usage.getChargingPolicy().getPlan().getOffer());
                }               
                
                // Now work through the offer Set
                for (Offer usedOffer : offersUsedSet) {
                    // Check to see if offer has been exhausted
                    if(isOfferExhausted(usedOffer, chargingPolicyUsageMap)) {
                        // The lookup uses the context's subscription map, not this agent's
                        // subscriptions cache. Missing or recurring subscriptions are never
                        // expired here.
                        ClientSubscription exhaustedSubscription =
                            periodicityContext.getSubscriptionsById()
                            .get(usedOffer.getSubscription().getId());

                        if (exhaustedSubscription == null ||
                                exhaustedSubscription.getPlan().getIsRecurring()) {
                            continue;
                        }
                        LOG.debug("expire upon depletion {}", exhaustedSubscription.getPlan().getExpireUponDepletion());
                        if (exhaustedSubscription.getPlan().getExpireUponDepletion()) {
                            // The subscription is first removed from the context map. An
                            // expiration event is then published, unless conversion failed, and
                            // the helper re-evaluates. Exhausted subscriptions without
                            // expire-upon-depletion are left in place.
                            periodicityContext.getSubscriptionsById().remove(usedOffer.getSubscription().getId());                     
                            PeriodicityEvent periodicityEvent = generatePeriodicityEvent(PeriodicityEvent.PeriodicityEventType.expiration, exhaustedSubscription);
                            if (periodicityEvent != null) {
                                eventBus.publish(periodicityEvent, false);
                            }
                            
                            // Now reprocess the subscription list as this subscriptions state has changed
                            processSubscriptions(false);
                        }
                    }
                }
            // Picks up the subscriber id and whether the snid has been joined
            } else if (event instanceof RuntimeConfigurationEvent) {
                RuntimeConfigurationEvent rce = (RuntimeConfigurationEvent) event;

                // The subscriber id from the runtime configuration overwrites any id restored in
                // onStart.
                periodicityContext.setSubscriberId(
                        rce.getRuntimeConfig().getSubscriberGuid());
                isSnidJoined = rce.getRuntimeConfig().isSnidJoined();
                // A usage fetch that was deferred while the snid was unjoined runs as soon as a
                // configuration reports it joined.
                if (syncUsage && isSnidJoined) {
                    syncUsage();
                }
            } else if (event instanceof RestHelperInitializedEvent) {
                // Calls syncUsage whatever the pending flag is. If the snid is not joined yet,
                // this only sets the flag.
                syncUsage();
            } else if (event instanceof MINotificationsFetchedEvent) {
                // The notification sync runs inside the lock. Its callbacks reach
                // markSyncedAndPublish, which locks the reentrant lock again without blocking.
                handleMINotificationReceivedEvent((MINotificationsFetchedEvent) event);
            }
        } finally {
            lock.unlock();
        }        
    }
    
    /**
     * Returns null after logging when the protobuf conversion rejects the subscription with
     * IllegalArgumentException, so callers must check for null.
     */
    private PeriodicityEvent generatePeriodicityEvent(PeriodicityEvent.PeriodicityEventType periodicityType, ClientSubscription subscription) {
        
        PeriodicityEvent foundEvent = null;
        
        try {
            foundEvent =
                    new PeriodicityEvent(
                            periodicityType,
                            ProtoBufModelAdapter
                                .convertClientSubscription(subscription, periodicityContext.getSubscriberId())
                                .build());
        } catch (IllegalArgumentException e) {
            LOG.error("Failed to generate periodicity event", e);
        }
        
        return foundEvent;
    }
    
    private void handleMINotificationReceivedEvent(MINotificationsFetchedEvent miNotificationevent) {
        // The id set is replaced, not merged, so ids dropped by the latest event stop producing
        // notification subscriptions at the next publish.
        ncpNotificationServicePolicyIds = miNotificationevent.getServicePolicyIds();

        Set<ClientResourceFingerprint> localFingerPrints = new HashSet<>();
        // Uncached ids get a zero-timestamp fingerprint, and cached ids get the server fingerprint
        // from the latest helo; a cached id with no helo fingerprint is left out. Example: ids a,
        // b and c, with a and b cached and only a in the helo map, give a its server fingerprint,
        // omit b, and give c a zero-timestamp one.
        for (String servicePolicyId: ncpNotificationServicePolicyIds) {
            if (!servicePolicies.containsKey(servicePolicyId)) {
                localFingerPrints.add(generateResourceFingerprint(servicePolicyId));
                continue;
            }
            if (notificationServicePolicyFingerprints.containsKey(servicePolicyId)) {
                localFingerPrints.add(notificationServicePolicyFingerprints.get(servicePolicyId));
            }
        }
        Set<ClientServicePolicy> localServicePolicies = new HashSet<>(servicePolicies.values());
        ncpNotificationsServicePolicySyncHelper.syncResources(localFingerPrints, localServicePolicies);
        LOG.debug("Helo sync completed");
        // Published after the notification sync call returns, whether or not that sync changed
        // anything.
        PeriodicityHeloSyncCompletedEvent heloSyncCompletedEvent = new PeriodicityHeloSyncCompletedEvent();
        eventBus.publish(heloSyncCompletedEvent, false);
    }

    /**
     * HeloResponseEvent is processed to determine the set of subscriptions
     * that need to be fetched. The set of service policies and plan offers
     * for the subscriptions are also fetched from the server (along
     * with carrier policies).
     */
    private void handleHeloResponseEvent(HeloResponseEvent heloResponseEvent) {
        ClientHelo clientHeloEvent = heloResponseEvent.getMessage();
        // Indicate to the flow that syncing is currently not complete
        // and a new rawSpb needs to be generated
        syncing = true;
        
        //
        // Synchronize the carrier service policy(ies)
        //
        carrierServicePolicySyncHelper.syncResources(
                new HashSet<ClientResourceFingerprint>(clientHeloEvent.getCarrierServicePolicyItems()),
                new HashSet<ClientCarrierServicePolicy>(carrierServicePolicies.values()));
        
        //
        // The list of possible service policies for all subscriptions sent by the server
        // Value is simply a mapping of TimeStamp from Server for the subscription servicePolicy Id
        //
        subscriptionServicePolicyFingerprints.clear();
        // Refilled before the subscription sync starts, because the plan offer stage it chains
        // into reads these fingerprints to decide which cached service policies to recheck.
        for (ClientResourceFingerprint fingerPrint: clientHeloEvent.getSubscriptionServicePolicyFingerprints()) {
            subscriptionServicePolicyFingerprints.put(fingerPrint.getResourceId(), fingerPrint);
        }

        //
        // The list of service policies used in ncp notifications sent by the server
        // Value is simply a mapping of TimeStamp from Server for the ncp servicePolicy Id
        //
        notificationServicePolicyFingerprints.clear();
        // Kept for the next notifications-fetched event, which builds its sync set from this map.
        for (ClientResourceFingerprint fingerPrint: clientHeloEvent.getNotificationServicePolicyFingerprints()) {
            notificationServicePolicyFingerprints.put(fingerPrint.getResourceId(), fingerPrint);
        }


        //
        // Synchronize the subscription(s)
        //

        if (clientHeloEvent.getSubscriptionsItems().isEmpty()) {
            LOG.debug("NO SUBSCRIPTIONS FOUND");
        } else {
            for (ClientResourceFingerprint fingerPrint: clientHeloEvent.getSubscriptionsItems()) {
                LOG.debug("Subscription with id {} found", fingerPrint.getResourceId());
            }
        }

        // Completion of this sync starts the plan offer sync, and that in turn starts the service
        // policy sync, through the callback handlers below.
        subscriptionSyncHelper.syncResources(
                new HashSet<ClientResourceFingerprint>(clientHeloEvent.getSubscriptionsItems()),
                new HashSet<ClientSubscription>(subscriptions.values()));
        
        //
        // At this point we need to send each class of resources the SyncComplete event.
        // For the sake of simplicity - just pass all the resources summaries down.
        //
        SyncCompleteEvent syncCompleteEvent = new SyncCompleteEvent(ClientResourceSyncType.SYNC_SUBSCRIPTION_SERVICE_POLICIES);
        // The server-reported subscription service policy fingerprints are listed as given. The
        // carrier and subscription entries come from the local maps as they stand after the sync
        // calls have returned.
        syncCompleteEvent.addSyncResultList(ClientResourceSyncType.SYNC_SUBSCRIPTION_SERVICE_POLICIES, subscriptionServicePolicyFingerprints.values(), ClientResourceStatusType.STATUS_ENFORCING);
        
        syncCompleteEvent.addType(ClientResourceSyncType.SYNC_CARRIER_POLICIES);
        for (ClientCarrierServicePolicy carrierServicePolicy: carrierServicePolicies.values()) {
            syncCompleteEvent.addSyncResult(ClientResourceSyncType.SYNC_CARRIER_POLICIES,
                    ProtobufHelper.makeResourceFingerprint(carrierServicePolicy.getId(), carrierServicePolicy.getUtcTimestamp()),
                    ClientResourceStatusType.STATUS_ENFORCING);
        }
        
        syncCompleteEvent.addType(ClientResourceSyncType.SYNC_SUBSCRIPTION);
        for (ClientSubscription subscription: subscriptions.values()) {
            syncCompleteEvent.addSyncResult(ClientResourceSyncType.SYNC_SUBSCRIPTION,
                    ProtobufHelper.makeResourceFingerprint(subscription.getId(), subscription.getUtcTimestamp()),
                    ClientResourceStatusType.STATUS_ENFORCING);
        }
        
        // Indicate the users preference for Monthly calendar date (if set)
        if (clientHeloEvent.getCycleDayOfMonth() != null) {
            // Applied only when the helo carries a cycle day; otherwise the helper keeps whatever
            // cycle day it already had.
            periodicityHelper.setMonthlyCycleDay(clientHeloEvent.getCycleDayOfMonth());
        }
        
        eventBus.publish(syncCompleteEvent, false);
    }
    
    /**
     * Called only from markSyncedAndPublish, so it always runs under the lock.
     */
    private void publishRawSpb() {
        // While syncing, only publish once everything is synced up and something changed
        if (syncing && (!spbChanged || syncMask != SYNC_COMPLETE_MASK)) {
            // Example: during a sync, the carrier bit and then the subscription bit give 0x03, so
            // nothing happens. When the notification bit makes 0x07 with spbChanged false, syncing
            // and the mask are cleared without publishing. Outside a sync, every call publishes.
            if (syncMask == SYNC_COMPLETE_MASK) {
                syncing = false;
                syncMask = 0;
            }
            return;
        }

        // Reset sync and spb
        syncing = false;
        // Reached when not syncing, or when a sync is complete and something changed. Both cases
        // rebuild the bundle from the caches.
        syncMask = 0;

        List<ClientSubscription> subscriptionsList= new ArrayList<ClientSubscription>();
        
        for (ClientSubscription subscription: subscriptions.values()) {
            // Subscriptions are matched to plan offers by product id. The cached objects are
            // filled in place, so the plan and service policy links stay on them after this call.
            ClientPlanOffer planOffer = planOffers.get(subscription.getProductId());
            
            // If the plan isn't there (shouldn't really happen)
            if (planOffer == null) {
                LOG.debug("Offer {} doesnt exist for subscription {}, throwing out subscription", subscription.getProductId(), subscription.getId());
                continue;
            }
            
            // Fill in the plan offer attribute
            subscription.setPlan(planOffer);

            boolean toKeep = true;
            
            for (ClientPlanOfferServicePolicy planOfferServicePolicy: planOffer.getPlanOfferServicePolicies()) {
                ClientServicePolicy servicePolicy = servicePolicies.get(planOfferServicePolicy.getServicePolicyId());
                
                if (servicePolicy == null) {
                    LOG.debug("Service Policy {} doesnt exist for subscription {}, throwing out subscription", planOfferServicePolicy.getServicePolicyId(), subscription.getId());
                    // A single missing service policy drops the whole subscription from this
                    // bundle. It stays cached and is considered again at the next publish.
                    toKeep = false;
                    break;
                }
                
                // Now fill in the PlanOfferServicePolicy to contain the servicePolicy
                planOfferServicePolicy.setServicePolicy(servicePolicy);
            }
            
            // If we have a valid plan offer AND valid Service policies
            // Add the subscription to the list
            if (toKeep) {
                subscriptionsList.add(subscription);
            }
        }
        
        List<ClientSubscription> ncpNotificationSubscriptions = new ArrayList<>();
        for (String notificationServicePolicyId : ncpNotificationServicePolicyIds) {
            ClientServicePolicy servicePolicy = servicePolicies.get(notificationServicePolicyId);
            if (servicePolicy == null) {
                continue;
            }

            // Notification policies are translated and wrapped as synthetic subscriptions whose
            // billing period ends two calendar years after the time service's current time. Ids
            // that are listed but not cached are skipped.
            servicePolicy = periodicityHelper.translateToNCPClientServicePolicy(servicePolicy);
            LOG.debug("NCP Policy {} {}", servicePolicy.getId(), servicePolicy.getName());
            ClientSubscription.Builder subscriptionBuilder =
                    FakeSubscriptionBundleGenerator.makeFakeSubscription(servicePolicy, timeService);
            Calendar cal = Calendar.getInstance();
            cal.setTime(timeService.getTime());
            cal.add(Calendar.YEAR, 2);
            subscriptionBuilder.setBillingPeriodEnd(cal.getTime());
            ncpNotificationSubscriptions.add(subscriptionBuilder.build());
        }

        List<ClientSubscription> carrierSubscriptionBundle = new ArrayList<>();
        // Each cached carrier policy becomes one synthetic subscription; no billing period end is
        // set on it here.
        for (ClientCarrierServicePolicy carrierServicePolicy : carrierServicePolicies.values()) {
            LOG.debug("Carrier Policy {} {}", carrierServicePolicy.getId(), carrierServicePolicy.getName());
            ClientSubscription.Builder carrierBuilder =
                    FakeSubscriptionBundleGenerator.makeFakeSubscription(carrierServicePolicy, timeService);
            carrierSubscriptionBundle.add(carrierBuilder.build());
        }

        ClientSubscriptionBundle subscriptionBundle;

        // The bundle holds the real subscriptions first, then the carrier subscriptions, then the
        // notification subscriptions.
        subscriptionBundle =
                new ClientSubscriptionBundle.Builder()
                .addAllSubscriptions(subscriptionsList)
                .addAllSubscriptions(carrierSubscriptionBundle)
                .addAllSubscriptions(ncpNotificationSubscriptions)
                .build();

        // Now we need to publish this
        RawSubscriberSubscriptionBundleEvent rawSsbEvent =
                  new RawSubscriberSubscriptionBundleEvent(subscriptionBundle);
        
        // spbChanged is reset only after the event is handed to the bus, so a change flagged
        // during the build is cleared with it.
        eventBus.publish(rawSsbEvent, false);

        // Reset until the next change
        spbChanged = false;
    }

    /**
     * Sync callbacks reach this method from the helo worker without the onEvent lock. Taking the
     * lock here keeps the mask update and publish from interleaving with onEvent, and because the
     * lock is reentrant, a call made from inside onEvent does not block.
     */
    private void markSyncedAndPublish(int mask) {
        lock.lock();
        try {
            syncMask |= mask;
            publishRawSpb();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The raw bundle always goes to the helper first. A pending usage fetch then runs, or stays
     * pending if the snid isn't joined.
     */
    private void handleRawSubscriberSubscriptionBundle(ClientSubscriptionBundle subscriptionBundle, boolean checkRawSubscriptionBundle) {
        periodicityHelper.processSubscriptions(periodicityContext, subscriptionBundle, checkRawSubscriptionBundle);
        // if we are allowed to syncUsage - then do so
        if (syncUsage) {
            syncUsage();
        }
    }

    private void syncUsage() {
        // Download the usages from the server.
        // Until the snid has been joined, only flag that usage still needs to be synced.
        if (!isSnidJoined) {
            syncUsage = true;
            return;
        }

        // On success, the pending flag is cleared after the report is published. On failure, the
        // error is only logged and the flag keeps its value, so a pending fetch is tried again at
        // the next raw bundle or runtime configuration event.
        restHelper.getSubscriberUsages(new CallbackHandler<ClientSubscriptionUsages>() {
            @Override
            public void onSuccess(ClientSubscriptionUsages clientSubscriptionUsages) {
                ServiceUsageReportEvent serviceUsageReportEvent =
                        new ServiceUsageReportEvent(clientSubscriptionUsages);
                eventBus.publish(serviceUsageReportEvent, false);
                syncUsage = false;
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.error("Unable to get updated subscription usages (Charging Policies).  Error type: "
                        + error.getType());
            }
        });
    }

    /**
     * An offer counts as exhausted only when every one of its plans has a usage record at 100
     * percent or more. Example: plans at 100 and 80 give false, plans at 100 and 120 give true,
     * and a plan with no record gives false. An offer with no plans gives true.
     */
    private boolean isOfferExhausted(Offer offerUsed,
            Map<ChargingPolicy, ChargingPolicySummaryRecord> chargingPolicyUsageMap) {

        // So if any charging policy is not brought all the way up, the offer
        // is definitely not exhausted
        for (Plan plan : offerUsed.getPlans()) {
            ChargingPolicySummaryRecord usage = chargingPolicyUsageMap.get(plan
                    .getChargingPolicy());
            if (null == usage || usage.getTotalPercentUsage() < 100)
                return false;

        }
        return true;
    }

    /**
     * Replaces the queue built in the constructor. Helo responses go to whatever queue is set, and
     * this method attaches no processor to it.
     */
    public void setSubscriptionEventQueue(
            SingleThreadWorkQueue<Event> subscriptionEventQueue) {
        this.subscriptionEventQueue = subscriptionEventQueue;
    }

    /**
     * Replaces the helper built in the constructor, including its account-time-zone date helper.
     */
    protected void setPeriodicityHelper(PeriodicityHelper periodicityHelper) {
        this.periodicityHelper = periodicityHelper;
    }

    /**
     * Carrier callbacks replace the whole cached set on change and set the carrier bit either way.
     * This stage does not chain into another sync.
     */
    class CarrierServicePolicySyncCallbackHandler implements ResourcesSyncHelper.ResourceHelperCallback<ClientCarrierServicePolicy> {

        @Override
        public void fetchResource(final Set<ClientCarrierServicePolicy> localResources, final String resourceId) {
            final AtomicBoolean networkError = new AtomicBoolean();
            // The flag is read right after the fetch returns, so the loop relies on the callback
            // having run on this thread by then. getAndSet(false) clears it, so each pass repeats
            // only on its own network failure.
            do restHelper.fetchCarrierServicePolicyCurrentThread(resourceId, new CallbackHandler<ClientCarrierServicePolicy>() {
                @Override
                public void onSuccess(ClientCarrierServicePolicy clientObject) {
                    localResources.add(clientObject);
                    LOG.debug("Fetched carrier service policy {}", clientObject);
                }

                @Override
                public void onFailure(ClientError error) {
                    RestFailureType restFailureType = error.getType();
                    
                    // A NETWORK failure re-issues the same fetch at once, with no count or delay,
                    // so it repeats for as long as that error lasts (a loop, not a nested call,
                    // so a long outage doesn't grow the stack). Any other failure is only
                    // logged, and the resource stays absent from localResources.
                    if (restFailureType.equals(RestFailureType.NETWORK)) {
                        LOG.debug("Network Error fetching carrier policy {} {}.  Retrying...", resourceId, restFailureType);
                        networkError.set(true);
                    } else {
                        LOG.debug("FATAL: Could not fetch carrier policy {} {}", resourceId, restFailureType); 
                    }
                }}); while (networkError.getAndSet(false));
        }

        @Override
        public void syncCompleteUnmodified() {
            markSyncedAndPublish(CARRIER_POLICIES_SYNC_MASK);
        }

        @Override
        public void syncCompleteModified(Set<ClientCarrierServicePolicy> localResources) {
            // Clearing before refilling drops carrier policies missing from the synced set, and
            // calling removeAllBytes before persistAllBytes does the same in storage.
            spbChanged = true;
            // Rebuild
            carrierServicePolicies.clear();
            for (ClientCarrierServicePolicy carrierPolicy: localResources) {
                carrierServicePolicies.put(carrierPolicy.getId(), carrierPolicy);
            }
            
            LOG.debug("Persisting {}", carrierServicePolicies);
            // Remove everything and persist the current set
            persistenceManager.removeAllBytes(ClientCarrierServicePolicy.class);
            persistenceManager.persistAllBytes(carrierServicePolicies.values());
            
            markSyncedAndPublish(CARRIER_POLICIES_SYNC_MASK);
        }

    }

    /**
     * Subscription completion never sets a sync bit itself; in both outcomes it hands over to the
     * plan offer stage.
     */
    class SubscriptionSyncCallbackHandler implements ResourcesSyncHelper.ResourceHelperCallback<ClientSubscription> {
        
        @Override
        public void fetchResource(final Set<ClientSubscription> localResources, final String resourceId) {
            final AtomicBoolean networkError = new AtomicBoolean();
            // Network failures are retried the same way as in the carrier fetch.
            do restHelper.fetchSubscriptionCurrentThread(resourceId, new CallbackHandler<ClientSubscription>() {
                @Override
                public void onSuccess(ClientSubscription clientObject) {
                    localResources.add(clientObject);
                    LOG.debug("Fetched subscription {}", clientObject);
                }

                @Override
                public void onFailure(ClientError error) {
                    RestFailureType restFailureType = error.getType();
                    
                    if (restFailureType.equals(RestFailureType.NETWORK)) {
                        LOG.debug("Network Error fetching subscription {} {}.  Retrying...", resourceId, restFailureType);
                        networkError.set(true);
                    } else {
                        LOG.debug("FATAL: Could not fetch subscription {} {}", resourceId, restFailureType); 
                    }
                }}); while (networkError.getAndSet(false));
        }

        @Override
        public void syncCompleteUnmodified() {
            LOG.debug("Subscriptions are up to date");
            syncCompleteCommon();
        }

        @Override
        public void syncCompleteModified(Set<ClientSubscription> localResources) {
            LOG.debug("Subscriptions updated");
            // Usage needs to be fetched again for the new subscriptions
            syncUsage = true;
            spbChanged = true;
            // Rebuild
            subscriptions.clear();
            // The map is rebuilt from the synced set, and every subscription in that set is
            // announced with a SubscriptionReceivedEvent, unchanged ones included.
            for (ClientSubscription subscription: localResources) {
                subscriptions.put(subscription.getId(), subscription);
                eventBus.publish(new SubscriptionReceivedEvent(subscription), false);
            }
            
            // Remove everything and persist the current set
            persistenceManager.removeAllBytes(ClientSubscription.class);
            persistenceManager.persistAllBytes(subscriptions.values());
            syncCompleteCommon();
        }
        
        private void syncCompleteCommon() {
            // Only product ids with no cached plan offer are fetched, using zero-timestamp
            // fingerprints and an empty local set, so cached offers are not refreshed here.
            // Example: subscriptions on products p1 and p2, with only p1 cached, sync just p2.
            List<String> offersToSync = new ArrayList<String>();
            
            for (ClientSubscription subscription: subscriptions.values()) {
                // If we don't yet have the relevant plan - store it as needing syncing
                if (!planOffers.containsKey(subscription.getProductId())) {
                    offersToSync.add(subscription.getProductId());
                }                
            }
            
            planOfferSyncHelper.syncResources(generateResourceFingerprints(offersToSync), new HashSet<ClientPlanOffer>());
        }

    }

    /**
     * Plan offers are merged into the cache and never removed, and completion always moves on to
     * the service policy stage.
     */
    class PlanOfferSyncCallbackHandler implements ResourcesSyncHelper.ResourceHelperCallback<ClientPlanOffer> {
        
        @Override
        public void fetchResource(final Set<ClientPlanOffer> localResources, final String resourceId) {
            final AtomicBoolean networkError = new AtomicBoolean();
            do restHelper.fetchPlanCurrentThread(resourceId, new CallbackHandler<ClientPlanOffer>() {
                @Override
                public void onSuccess(ClientPlanOffer clientObject) {
                    localResources.add(clientObject);
                    LOG.debug("Fetched plan offer {}", clientObject);
                }

                @Override
                public void onFailure(ClientError error) {
                    RestFailureType restFailureType = error.getType();
                    
                    if (restFailureType.equals(RestFailureType.NETWORK)) {
                        LOG.debug("Network Error fetching plan {} {}.  Retrying...", resourceId, restFailureType);
                        networkError.set(true);
                    } else {
                        LOG.debug("FATAL: Could not fetch plan {} {}", resourceId, restFailureType); 
                    }
                }}); while (networkError.getAndSet(false));
        }

        @Override
        public void syncCompleteUnmodified() {
            LOG.debug("Plan Offers are up to date");
            syncCompleteCommon();
        }

        @Override
        public void syncCompleteModified(Set<ClientPlanOffer> localResources) {
            LOG.debug("Plan Offers updated");

            // Offers are merged by id rather than cleared, and persistAllBytes runs with no
            // removeAllBytes first, unlike in the subscription and carrier handlers.
            spbChanged = true;
            for (ClientPlanOffer offer: localResources) {
                planOffers.put(offer.getId(), offer);
            }
            persistenceManager.persistAllBytes(planOffers.values());
            syncCompleteCommon();
        }
        
        private void syncCompleteCommon() {
            // Service policies referenced by any cached plan offer are checked. Uncached ids get a
            // zero-timestamp fingerprint, cached ids get their helo fingerprint, and cached ids
            // with no helo fingerprint are skipped. The local side is every cached service policy.
            Set<ClientResourceFingerprint> servicePoliciesToSync = new HashSet<ClientResourceFingerprint>();
            
            for (ClientPlanOffer planOffer: planOffers.values()) {
                for (ClientPlanOfferServicePolicy planOfferServicePolicy: planOffer.getPlanOfferServicePolicies()) {
                    String sid = planOfferServicePolicy.getServicePolicyId();
                    // If we don't yet have the relevant service policy - store it as needing syncing
                    if (!servicePolicies.containsKey(sid)) {
                        servicePoliciesToSync.add(generateResourceFingerprint(sid));
                    } else {
                        if (subscriptionServicePolicyFingerprints.containsKey(sid)) {
                            servicePoliciesToSync.add(subscriptionServicePolicyFingerprints.get(sid));
                        }
                    }                
                }
            }
            
            servicePolicySyncHelper.syncResources(servicePoliciesToSync, new HashSet<ClientServicePolicy>(servicePolicies.values()));
        }

    }

    /**
     * Shared by the subscription and notification service policy helpers. The mask given at
     * construction is the only difference between the two instances.
     */
    class ServicePolicySyncCallbackHandler implements ResourcesSyncHelper.ResourceHelperCallback<ClientServicePolicy> {

        int currentSyncMask;
        ServicePolicySyncCallbackHandler(int syncMaskToUpdate) {
            currentSyncMask = syncMaskToUpdate;
        }

        @Override
        public void fetchResource(final Set<ClientServicePolicy> localResources, final String resourceId) {
            final AtomicBoolean networkError = new AtomicBoolean();
            // Network failures are retried the same way as in the carrier fetch.
            do restHelper.fetchServicePolicyCurrentThread(resourceId, new CallbackHandler<ClientServicePolicy>() {
                @Override
                public void onSuccess(ClientServicePolicy clientObject) {
                    localResources.add(clientObject);
                    LOG.debug("Fetched service policy {}", clientObject);
                }

                @Override
                public void onFailure(ClientError error) {
                    RestFailureType restFailureType = error.getType();

                    if (restFailureType.equals(RestFailureType.NETWORK)) {
                        LOG.debug("Network Error fetching service policy {} {}.  Retrying...", resourceId, restFailureType);
                        networkError.set(true);
                    } else {
                        LOG.debug("FATAL: Could not fetch service policy {} {}", resourceId, restFailureType);
                    }
                }
            }); while (networkError.getAndSet(false));
        }

        @Override
        public void syncCompleteUnmodified() {
            LOG.debug("Service Policies are up to date");
            syncCompleteCommon();
        }

        @Override
        public void syncCompleteModified(Set<ClientServicePolicy> localResources) {
            LOG.debug("Service Policies updated");

            // Fetched policies are merged by id into the single map both helpers share, so a
            // policy synced for notifications is also visible to plan offers, and the reverse.
            spbChanged = true;
            for (ClientServicePolicy servicePolicy: localResources) {
                servicePolicies.put(servicePolicy.getId(), servicePolicy);
            }

            persistenceManager.persistAllBytes(servicePolicies.values());
            syncCompleteCommon();
        }

        private void syncCompleteCommon() {
            markSyncedAndPublish(currentSyncMask);  // only use SUBS or NCP sync mask here
        }
    }

    /**
     * Carries no data. onEvent treats its arrival as a timer tick and checks it against the
     * context's next event time.
     */
    static class InternalPeriodicityEvent implements Event {
    }

    /**
     * Returns the live context object that the helper and the sync code use.
     */
    public PeriodicityContext getPeriodicityContext() {
        return periodicityContext;
    }

    /**
     * The bus, time service, persistence manager and REST helper were copied into the previous
     * context, so a new context needs them set separately.
     */
    public void setPeriodicityContext(PeriodicityContext periodicityContext) {
        this.periodicityContext = periodicityContext;
    }
}
