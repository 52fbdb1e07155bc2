/*
 * Builds the account's subscription and usage view for the UI and serves paged usage detail for
 * one subscriber. Each fetch is started through the condition helper with the start and
 * subscriber-auth condition names. It loads subscriptions over REST and attaches a plan offer and
 * UX to each. It then merges account usage and the subscriber list into
 * SubscriptionInformationRecord objects, with one PlanInformationRecord per charging policy. Bus
 * events supply the account id, the system configuration, a local usage broadcast whose quotas
 * overlay later records, and content syncs that rebuild and republish the account records.
 * onCreate must run first; onStart marks the start condition ready.
 */
package com.brametor.client.core.account;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.charging.PlanUsageHelperImpl;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.AccountSubscriptionInformationEvent;
import com.brametor.client.core.event.AccountSubscriptionReceivedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RestHelperSubscriberAuthInitializedEvent;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.model.ClientAccountPlanChargingPolicyUsages;
import com.brametor.client.core.model.ClientContentSync;
import com.brametor.client.core.model.ClientDirectionType;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPlanChargingPolicyUsage;
import com.brametor.client.core.model.ClientPlanChargingPolicyUsages;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientPlanOfferServicePolicy;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowance;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowances;
import com.brametor.client.core.model.ClientPlanUx;
import com.brametor.client.core.model.ClientPurchase;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientSubscriberDetailedSubscription;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.model.ClientSubscriberUsageDetail;
import com.brametor.client.core.model.ClientSubscriberUsageDetails;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionHistory;
import com.brametor.client.core.model.ClientSubscriptions;
import com.brametor.client.core.model.ClientUsageRecordPageIndex;
import com.brametor.client.core.model.ClientUsageRecordSearch;
import com.brametor.client.core.model.ClientUsageRecordSearchDetail;
import com.brametor.client.core.model.ClientUsageType;
import com.brametor.client.core.model.ClientUserActivation;
import com.brametor.client.core.model.ClientUserCode;
import com.brametor.client.core.model.CycleDefinition;
import com.brametor.client.core.model.PlanSubscriberAllowance;
import com.brametor.client.core.model.SubscriptionKey;
import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientProductType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientShareSchema;
import com.brametor.client.core.model.enums.ClientSubscriptionDetailStatus;
import com.brametor.client.core.model.enums.ClientSubscriptionStatusType;
import com.brametor.client.core.model.enums.ClientUsageDirection;
import com.brametor.client.core.op.BaseOperatorPlatformEventProvider;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.discover.AccountDiscoverResponseEvent;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.event.ContentSyncEvent;
import com.brametor.client.core.op.model.ApplicationSummaryRecord;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.MessagingDetailRecord;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.op.model.UxRecord;
import com.brametor.client.core.op.model.VoiceDetailRecord;
import com.brametor.client.core.op.model.helper.SubscriberUsageRecordCache;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.ConcurrentCallbackHandler;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.ConcurrentHandlerTag;
import com.brametor.client.core.util.concurrent.ConditionHandlerHelper;
import com.brametor.das.common.shared.helper.SubscriptionDateHelperImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.YearMonth;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as agent, event subscriber and usage provider at once. The bus calls onEvent, which is
 * synchronized. The fetch methods do their REST work on new threads or through the condition
 * helper, and write the shared caches below from those callback paths.
 */
public class AccountUsageAgent extends  BaseOperatorPlatformEventProvider implements OperatorPlatformAgent, EventSubscriber, AccountUsageProvider  {

    /**
     * Resolves an exchange credit for every sku on a separate thread, so the caller returns before
     * any REST call is made. The handler receives a map from sku to credit. A sku whose lookup
     * failed is mapped to null rather than left out.
     */
    @Override
    public void fetchSubscriptionExchangeCredit(final Map<String, String> subscriptionIdMap,
            final CallbackHandler<Map<String, ClientMoney>> handler) {

        // Local thread class that owns the result map, so each call gets its own map and
        // concurrent calls do not mix results.
        class FetchSubscriptionExchangeCreditThread extends Thread {

            private Map<String, ClientMoney> discountOfferInfoMap = new HashMap<>();

            @Override
            public void run() {
                // Each sku is final so the anonymous callbacks below can record their result under
                // the sku that issued the request.
                for (final String sku : subscriptionIdMap.keySet()) {

                    String id = subscriptionIdMap.get(sku);

                    restHelper.getSubscriptionExchangeCredit(id, new CallbackHandler<ClientMoney>() {

                        public void onSuccess(ClientMoney result) {
                            // Stores the result under the sku that issued the request. If the same
                            // sku were reported twice, the later result would replace the earlier
                            // one.
                            discountOfferInfoMap.put(sku, result);
                        }

                        public void onFailure(ClientError error) {
                            LOG.warn("Failure fetchSubscriptionExchangeCredit. sku {}", sku);
                            // A failed lookup still adds the key, so the handler can tell an
                            // attempted sku from one that was never requested.
                            discountOfferInfoMap.put(sku, null);
                        }
                    }, true);
                }
                // The handler is called once, right after the loop has issued every request, with
                // the entries the callbacks have stored by then. Its onFailure is never used here,
                // so a failure only shows up as a null value.
                handler.onSuccess(discountOfferInfoMap);
            }
        }
        // kick off thread to iterate over the map and populate result
        FetchSubscriptionExchangeCreditThread t = new FetchSubscriptionExchangeCreditThread();
        t.start();
    }

    @Override
    public boolean isAnySubscriptionsSuspended() {
        // Reads the shared field once into a local, so the null check and the loop below work on
        // the same list object even if the field is replaced meanwhile.
        List<SubscriptionInformationRecord> sirs = this.cachedSirs;
        // Before the first successful account bundle fetch, or after
        // clearAccountSubscriptionBundle, there is no data and the answer is false.
        if(sirs == null){
            // We don't know yet, return false
            return false;
        }
        boolean suspended = false;
        // Stops at the first suspended record. An empty list yields false.
        for (SubscriptionInformationRecord sir : sirs) {
            if (sir.isSuspended()) {
                suspended = true;
                break;
            }
        }
        return suspended;
    }

    private static final String ACCOUNT_TZ = "America/Los_Angeles";

    private static final Logger LOG = LoggerFactory.getLogger(AccountUsageAgent.class);

    /**
     * Plan records from the latest SubscriptionInformationEvent, keyed by ChargingPolicyKey. They
     * are rebuilt on each such event, and createPlanInformationRecord reads them through a
     * synchronized copy to overlay locally known usage.
     */
    private Map<ChargingPolicyKey, PlanInformationRecord> localUsageMap = new HashMap<ChargingPolicyKey, PlanInformationRecord>();
    /**
     * Subscription records from the latest SubscriptionInformationEvent. The field is null until
     * the first such event arrives, which is why getLocalSubscriptionInformation can return null.
     */
    private Collection<SubscriptionInformationRecord> localSubscriptionRecords = null;

    private ConditionHandlerHelper conditionHandlerHelper;
    private EventBus eventBus;
    private AccountServiceProvider accountServiceProvider;
    private OperatorPlatformRestHelper restHelper;
    private PersistenceManager persistenceManager;
    private TimeService timeService;
    private CatalogProvider planCatalogProvider;
    private SystemConfiguration systemConfig;
    private InitializationProvider initializationProvider;
    /**
     * Plan offers by id. The map is seeded from persistence in onCreate and extended by
     * getSaasPlan, so an offer that is already known is served without a REST call.
     */
    private Map<String, ClientPlanOffer> cachedPlanOffers = new HashMap<String, ClientPlanOffer>();

    /**
     * The last account bundle built by fetchAccountSubscriptionBundle or by a content sync. It is
     * handed to callers through onCached before each refresh and read by
     * isAnySubscriptionsSuspended.
     */
    private List<SubscriptionInformationRecord> cachedSirs = null;
    /**
     * The last bundle built by fetchSubscriberSubscriptionBundle. It is kept apart from cachedSirs
     * so the two views never overwrite each other.
     */
    private List<SubscriptionInformationRecord> subscriberCachedSirs = null;
    private AppInfoService appInfoService;
    /**
     * Plan UX lists by plan offer id, filled by prepSubscription and by subscription-information
     * events. For bundle plans, createSubscriptionInformationRecords reads this map to pick a UX
     * for each service policy.
     */
    private Map<String, List<ClientPlanUx>> planOfferUxsMap = new HashMap<>();
    /**
     * Account id from AccountDiscoverResponseEvent or OperatorPlatformConfigurationEvent. While it
     * is null, usage detail requests fail immediately.
     */
    private String saasAccountId;
    /**
     * Content syncs received but not yet processed. The content-sync operation drains the whole
     * queue, so syncs that arrive close together are handled in one pass.
     */
    private ConcurrentLinkedQueue<ClientContentSync> pendingContentSyncs = new ConcurrentLinkedQueue<>();

    /**
     * Condition name declared in onCreate and marked ready in onStart. Every fetch method passes
     * it to the condition helper so its REST work is tied to the agent having started.
     */
    private final String ON_START_COMPLETED_EVENT = AccountUsageAgent.class.getName() + ".onStartCompleted";
    /**
     * Subscription history records per calendar month. A later fetch for the same month delivers
     * the stored list first and then refreshes it.
     */
    private Map<YearMonth, List<SubscriptionInformationRecord>> historyCache = new HashMap<>();

    public AccountUsageAgent() {
        // Declares the two event types this agent may forward to the UI through publishUIEvent.
        provideUIEvent(SubscriptionInformationEvent.class);
        provideUIEvent(AccountSubscriptionInformationEvent.class);
    }

    @Override
    public void onCreate(OperatorPlatformContext context) {
        // Pulls every collaborator from the context. The other lifecycle and fetch methods use
        // these fields, so they depend on this method having run first.
        eventBus = context.getEventService();
        restHelper = context.getRestHelper();
        timeService = context.getTimeService();
        initializationProvider = context.getInitializationProvider();
        persistenceManager = context.getPersistenceManager();
        accountServiceProvider = context.getAccountServiceProvider();
        planCatalogProvider = context.getCatalogProvider();
        appInfoService = context.getAppInfoService();

        conditionHandlerHelper = context.getConditionHandlerHelper();
        // The condition is registered here, before onStart marks it ready, so operations queued on
        // it in between have a known condition to wait on.
        conditionHandlerHelper.provideEvents(ON_START_COMPLETED_EVENT);

        // Subscription dates are computed in the account time zone
        SubscriptionDateHelperImpl helper = new SubscriptionDateHelperImpl();
        // Sets the default time zone on a SubscriptionDateHelperImpl instance created just for
        // this call.
        helper.setDefaultTimeZone(ACCOUNT_TZ);

        // Load the persisted plan offers into the cache
        Collection<ClientPlanOffer> planOffers = persistenceManager.findAllBytes(ClientPlanOffer.class);
        for (ClientPlanOffer offer : planOffers) {
            cachedPlanOffers.put(offer.getId(), offer);
        }

        // Built here because it needs the persistence manager and time service obtained above.
        usageRecordCache = new SubscriberUsageRecordCache(persistenceManager, timeService);

        // Subscribes to six event types that onEvent dispatches on; onDestroy unsubscribes the
        // same six.
        eventBus.subscribe(ContentSyncEvent.class, this);
        eventBus.subscribe(SubscriptionInformationEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(AccountDiscoverResponseEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(AccountSubscriptionInformationEvent.class, this);
    }

    @Override
    public void onDestroy() {
        // Mirrors the subscriptions made in onCreate, so no more events reach onEvent after this.
        eventBus.unsubscribe(SubscriptionInformationEvent.class, this);
        eventBus.unsubscribe(ContentSyncEvent.class, this);
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.unsubscribe(AccountDiscoverResponseEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(AccountSubscriptionInformationEvent.class, this);
    }

    @Override
    public void onStart() {
        // Marks the start condition ready, which is the condition every fetch method names when it
        // queues its REST operation.
        conditionHandlerHelper.setReady(ON_START_COMPLETED_EVENT);
    }
    
    @Override
    public void onStop() {
    }

    /**
     * Gives the handler the provider's cached subscriber list first, if there is one, and then
     * always asks the provider for the current list. The callers in this class leave onCached
     * empty, so only the fresh list drives record building.
     */
    private void getAccountSubscribers(final CachingProviderCallbackHandler<List<ClientSubscriberNetworkId>> handler) {
        List<ClientSubscriberNetworkId> snids = accountServiceProvider.getAccountSubscribersCache();
        if (snids != null) {
            handler.onCached(snids);
        }
        accountServiceProvider.getAccountSubscribers(handler);
    }

    /**
     * Resolves a plan offer from the in-memory cache, or fetches it on the current thread. When
     * the offer is cached, the callback runs synchronously before this method returns. A failed
     * fetch is passed straight to the callback.
     */
    private void getSaasPlan(String productId, final CallbackHandler<ClientPlanOffer> callback) {

        ClientPlanOffer saasOffer = cachedPlanOffers.get(productId);
        if (saasOffer != null) {
            callback.onSuccess(saasOffer);
        } else {

            restHelper.fetchPlanCurrentThread(productId, new CallbackHandler<ClientPlanOffer>() {
                @Override
                public void onSuccess(final ClientPlanOffer offer) {
                    // The offer is persisted and cached before the callback runs, so a later call,
                    // or a later process start through onCreate, finds it locally.
                    persistenceManager.persist(offer);
                    cachedPlanOffers.put(offer.getId(), offer);
                    callback.onSuccess(offer);
                }

                @Override
                public void onFailure(ClientError error) {
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void clearAccountSubscriptionBundle() {
        // Empties the list in place and then drops the field. Anyone still holding that list, for
        // example from an earlier onCached, sees it empty. The next fetch has no cached copy to
        // deliver, and isAnySubscriptionsSuspended returns false until a new bundle is built.
        List<SubscriptionInformationRecord> sirs = cachedSirs;
        if (sirs != null) {
            sirs.clear();
        }
        cachedSirs = null;
    }

    @Override
    public void fetchAccountSubscriptionBundle(final CachingProviderCallbackHandler<List<SubscriptionInformationRecord>> sirCallback) {
        if (cachedSirs != null) {
            // The cached bundle is delivered on its own thread, so the caller is not blocked and
            // the refresh below still runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sirCallback.onCached(cachedSirs);
                }
            }).start();
        }

        // When checkPending returns true, this call ends without starting another REST chain under
        // the same tag.
        final ConcurrentCallbackHandler<List<SubscriptionInformationRecord>> callback = conditionHandlerHelper.instantiateCallbackHandler(
                ConcurrentHandlerTag.FETCH_ACCOUNT_SUBSCRIPTION_BUNDLE_LIST, sirCallback, false);

        if (callback.checkPending()) {
            return;
        }

        final Runnable operation;

        final ConcurrentCallbackHandler<ClientSubscriptions> accountSubscriptionsCallback = conditionHandlerHelper.instantiateCallbackHandler(
                ConcurrentHandlerTag.REST_HELPER_GET_ACCOUNT_SUBSCRIPTIONS, new CallbackHandler<ClientSubscriptions>() {
                    @Override
                    public void onSuccess(ClientSubscriptions subscriptionList) {
                        // Persisted subscriptions are replaced by the server list: all are
                        // removed, then every received subscription is stored. This includes
                        // subscriptions that are left out of the result below.
                        persistenceManager.removeAllBytes(ClientSubscription.class);
                        final List<ClientSubscription> validSubscriptions = new ArrayList<ClientSubscription>();
                        for (final ClientSubscription subscription : subscriptionList.getSubscriptionsList()) {
                            LOG.debug("Subscription received: {} {} ({})", subscription.getId(), subscription.getProductId(),
                                    subscription.getSubsBillingCycleId());
                            persistenceManager.persist(subscription);
                            try {
                                // A subscription without both a plan and a UX after preparation is
                                // skipped. An IllegalArgumentException thrown when the plan lookup
                                // fails also skips it, so one bad subscription does not abort the
                                // bundle.
                                prepSubscription(subscription);
                                if (subscription.getPlan() == null || subscription.getPlanUx() == null) {
                                    continue;
                                }
                                validSubscriptions.add(subscription);
                            } catch (IllegalArgumentException ex) {
                                LOG.debug("Plan with id {} from subscription {} ({}) doesn't exist", subscription.getProductId(),
                                        subscription.getId(), subscription.getSubsBillingCycleId());
                                continue;
                            }
                        }

                        // Usage is fetched only after the subscription list has been processed,
                        // because its callback needs validSubscriptions.
                        ConcurrentCallbackHandler<ClientAccountPlanChargingPolicyUsages> accountSubscriptionsUsageCallback = conditionHandlerHelper
                                .instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_ACCOUNT_SUBSCRIPTIONS_USAGE,
                                        new CallbackHandler<ClientAccountPlanChargingPolicyUsages>() {
                                            @Override
                                            public void onSuccess(final ClientAccountPlanChargingPolicyUsages usages) {
                                                getAccountSubscribers(new CachingProviderCallbackHandler<List<ClientSubscriberNetworkId>>() {
                                                    @Override
                                                    public void onSuccess(List<ClientSubscriberNetworkId> snids) {
                                                        // The subscriber list is needed so that every
                                                        // subscriber gets an allowance entry and a usage
                                                        // record in each plan, even without server usage.
                                                        cachedSirs = createSubscriptionInformationRecords(validSubscriptions, snids, usages);
                                                        callback.onSuccess(cachedSirs);
                                                    }

                                                    @Override
                                                    public void onCached(List<ClientSubscriberNetworkId> snids) {
                                                    }

                                                    @Override
                                                    public void onFailure(ClientError error) {
                                                        callback.onFailure(error);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(ClientError error) {
                                                callback.onFailure(error);
                                            }
                                        }, true);
                        final Runnable usageOperation = new Runnable() {
                            @Override
                            public void run() {
                                restHelper.getAccountSubscriptionsUsageCurrentThread(accountSubscriptionsUsageCallback);
                            }
                        };
                        // Runs the usage request through the condition helper under its own tag.
                        conditionHandlerHelper.startOperation(accountSubscriptionsUsageCallback, usageOperation);
                    }

                    @Override
                    public void onFailure(ClientError error) {
                        LOG.debug("Failure to retrieve account subscriptions");
                        callback.onFailure(error);
                    }
                }, false);

        // The first REST step. It is deferred so it runs only when both named conditions are
        // ready.
        operation = new Runnable() {
            @Override
            public void run() {
                restHelper.getAccountSubscriptions(accountSubscriptionsCallback);
            }
        };

        // Both the start condition and the subscriber-auth event name are passed, so the request
        // is tied to this agent having started and to REST authentication being initialized.
        conditionHandlerHelper.startOperationAfterAllEventsReady(callback, operation, ON_START_COMPLETED_EVENT,
                RestHelperSubscriberAuthInitializedEvent.class.getName());
    }

    /**
     * Attaches the plan offer and plan UX to the subscription through callbacks. Callers test
     * getPlan and getPlanUx right after this returns, so a subscription counts as valid only if
     * both lookups have called back by then.
     */
    private void prepSubscription(final ClientSubscription subscription) {

        // Look up the plan UXs and the plan offer for this subscription
        // and attach them to it.

        planCatalogProvider.getUxsByOfferId(subscription.getProductId(), new CallbackHandler<List<ClientPlanUx>>() {

            @Override
            public void onSuccess(final List<ClientPlanUx> planUxs) {
                getSaasPlan(subscription.getProductId(), new CallbackHandler<ClientPlanOffer>() {

                    @Override
                    public void onSuccess(final ClientPlanOffer offer) {
                        subscription.setPlan(offer);
                        Map<String, ClientPlanUx> planUxMap = new HashMap<String, ClientPlanUx>();
                        for (ClientPlanUx planUx : planUxs) {
                            // UXs are indexed by service policy id. A UX whose policy id is null
                            // ends up under the null key, which HashMap allows.
                            planUxMap.put(planUx.getPlanOfferServicePolicyId(), planUx);
                        }

                        // An offer with more than one service policy is treated as a bundle.
                        final boolean isBundle = offer.getPlanOfferServicePoliciesCount() > 1;

                        String policyId = null;
                        if (isBundle) {
                            // bundle plans have one plan ux which does not
                            // have policy id
                            ClientPlanUx clientPlanUx = planUxMap.get(policyId);
                            subscription.setPlanUx(clientPlanUx);
                        } else if (planUxs.size() > 0) {
                            // single policy plan should have one plan ux
                            subscription.setPlanUx(planUxs.get(0));
                        } else {
                            // Without any UX the subscription cannot be shown, and callers skip it
                            // because getPlanUx is null.
                            subscription.setPlanUx(null);
                        }

                        if (planUxs.size() > 0) {
                            // The list is kept for createSubscriptionInformationRecords, which
                            // maps each bundle policy to its UX. An empty list is not stored.
                            planOfferUxsMap.put(offer.getId(), planUxs);
                        }
                    }

                    @Override
                    public void onFailure(ClientError error) {
                        // we SHOULD NOT reach here but,
                        throw new IllegalArgumentException("Plan does not exist in SAAS");
                    }
                });
            }

            @Override
            public void onFailure(ClientError error) {
                // something is clearly wrong but there is no plan offer
            }
        });
    }

    /**
     * Same chain as fetchAccountSubscriptionBundle, but it starts from the subscriber
     * subscriptions endpoint and uses its own tag and cache. Usage still comes from the account
     * usage endpoint.
     */
    @Override
    public void fetchSubscriberSubscriptionBundle(
            final CachingProviderCallbackHandler<List<SubscriptionInformationRecord>> sirCallback) {

        if (subscriberCachedSirs != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Delivers the previous subscriber bundle on a separate thread while the
                    // refresh proceeds.
                    sirCallback.onCached(subscriberCachedSirs);
                }
            }).start();
        }

        final ConcurrentCallbackHandler<List<SubscriptionInformationRecord>> callback = conditionHandlerHelper
                .instantiateCallbackHandler(ConcurrentHandlerTag.FETCH_SUBSCRIBER_SUBSCRIPTION_BUNDLE_LIST, sirCallback, false);

        // When checkPending returns true, no second subscriber-bundle chain is started.
        if (callback.checkPending()) {
            return;
        }

        final Runnable operation;

        final ConcurrentCallbackHandler<ClientSubscriptions> subscriberSubscriptionsCallback = conditionHandlerHelper
                .instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_SUBSCRIBER_SUBSCRIPTIONS,
                        new CallbackHandler<ClientSubscriptions>() {
                            @Override
                            public void onSuccess(ClientSubscriptions subscriptionList) {
                                // This clears the same persisted ClientSubscription store as the
                                // account fetch, so whichever fetch finishes last decides what is
                                // stored.
                                persistenceManager.removeAllBytes(ClientSubscription.class);
                                final List<ClientSubscription> validSubscriptions = new ArrayList<ClientSubscription>();
                                for (final ClientSubscription subscription : subscriptionList.getSubscriptionsList()) {
                                    LOG.debug("Subscription received: {} {} ({})", subscription.getId(), subscription.getProductId(),
                                            subscription.getSubsBillingCycleId());
                                    persistenceManager.persist(subscription);
                                    try {
                                        prepSubscription(subscription);
                                        if (subscription.getPlan() == null || subscription.getPlanUx() == null) {
                                            continue;
                                        }
                                        validSubscriptions.add(subscription);
                                    } catch (IllegalArgumentException ex) {
                                        LOG.debug("Plan with id {} from subscription {} ({}) doesn't exist",
                                                subscription.getProductId(), subscription.getId(),
                                                subscription.getSubsBillingCycleId());
                                        continue;
                                    }
                                }

                                ConcurrentCallbackHandler<ClientAccountPlanChargingPolicyUsages> accountSubscriptionsUsageCallback = conditionHandlerHelper
                                        .instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_ACCOUNT_SUBSCRIPTIONS_USAGE,
                                                new CallbackHandler<ClientAccountPlanChargingPolicyUsages>() {
                                                    @Override
                                                    public void onSuccess(final ClientAccountPlanChargingPolicyUsages usages) {
                                                        getAccountSubscribers(new CachingProviderCallbackHandler<List<ClientSubscriberNetworkId>>() {
                                                            @Override
                                                            public void onSuccess(List<ClientSubscriberNetworkId> snids) {
                                                                // Stored in subscriberCachedSirs, leaving cachedSirs
                                                                // untouched.
                                                                subscriberCachedSirs = createSubscriptionInformationRecords(validSubscriptions, snids,
                                                                        usages);
                                                                callback.onSuccess(subscriberCachedSirs);
                                                            }

                                                            @Override
                                                            public void onCached(List<ClientSubscriberNetworkId> snids) {
                                                            }

                                                            @Override
                                                            public void onFailure(ClientError error) {
                                                                callback.onFailure(error);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onFailure(ClientError error) {
                                                        callback.onFailure(error);
                                                    }
                                                }, true);
                                final Runnable usageOperation = new Runnable() {
                                    @Override
                                    public void run() {
                                        restHelper.getAccountSubscriptionsUsageCurrentThread(accountSubscriptionsUsageCallback);
                                    }
                                };
                                conditionHandlerHelper.startOperation(accountSubscriptionsUsageCallback, usageOperation);
                            }

                            @Override
                            public void onFailure(ClientError error) {
                                LOG.debug("Failure to retrieve account subscriptions");
                                callback.onFailure(error);
                            }
                        }, false);

        operation = new Runnable() {
            @Override
            public void run() {
                // The first REST step, deferred until the conditions named below are ready.
                restHelper.getSubscriberSubscriptions(subscriberSubscriptionsCallback);
            }
        };

        conditionHandlerHelper.startOperationAfterAllEventsReady(callback, operation, ON_START_COMPLETED_EVENT,
                RestHelperSubscriberAuthInitializedEvent.class.getName());
    }

    // Cache to maintain previous usage records (belonging to subscription and charging policy) retrieved from server
    private SubscriberUsageRecordCache usageRecordCache;

    // Page size of each usage detail search
    static final int USAGE_SEARCH_MAX_RECORDS = 50;

    @Override
    public void getSubscriberSubscriptionsUsageDetails(final String subscriberIdentity, final String saasSubscriptionId,
            final int billingPeriod,
            final String skuId, final String saasPlanId,
            final String chargingPolicyId, final ClientUsageType usageType, final String subscriberNickname, final Long usageLimitInSeconds,
            final Long usageLimitInMessages, final Long usageLimitInBytes,
            final Long utcStartTime, final Long utcEndTime, final Long maxFetchRecords,
            final CachingProviderCallbackHandler<Collection<SubscriberUsageRecord>> callback) {

        // Wraps the work so each call gets its own thread and the caller never waits on paging.
        final Runnable operation = new Runnable() {
            @Override
            public void run() {
                // prepare to run this concurrently
                getSubscriberSubscriptionsUsageDetailsCurrentThread(subscriberIdentity, saasSubscriptionId, billingPeriod, skuId, saasPlanId,
                        chargingPolicyId,
                        usageType, subscriberNickname,
                        usageLimitInSeconds, usageLimitInMessages, usageLimitInBytes, utcStartTime, utcEndTime, maxFetchRecords, callback);
            }
        };

        Thread t = new Thread(operation);
        t.start();
    }

    /**
     * Runs the whole query on the caller's thread. It delivers any cached record for the policy
     * first, narrows the time window to what the cache still lacks, and pages through results. It
     * then merges what it collected into the cache and delivers the merged record.
     */
    void getSubscriberSubscriptionsUsageDetailsCurrentThread(final String subscriberIdentity, String saasSubscriptionId, int billingPeriod,
            String skuId, String saasPlanId, String chargingPolicyId,
            ClientUsageType type, String subscriberNickname,
            Long usageLimitInSeconds,
            Long usageLimitInMessages, Long usageLimitInBytes, Long utcStartTime, Long utcEndTime, Long maxFetchRecords,
            CachingProviderCallbackHandler<Collection<SubscriberUsageRecord>> callback) {

        // Without an account id no search can be built, so the request fails at once with code -1
        // and an empty message.
        if (saasAccountId == null) {
            // the account id is not known yet
            callback.onFailure(new ClientError(-1L, ""));
            return;
        }

        // check cache for latest usage record and maybe append to it

        final ChargingPolicyKey key = new ChargingPolicyKey(chargingPolicyId, saasPlanId, skuId, saasSubscriptionId, billingPeriod);

        // A record cached for this policy and subscriber is shown right away through onCached,
        // before any network work.
        SubscriberUsageRecord usageRecord = usageRecordCache.getUsageRecord(key, subscriberIdentity);
        if (usageRecord != null) {
            callback.onCached(Arrays.asList(usageRecord));
        }

        // The cache's next start time moves the window forward when the requested start is null or
        // earlier. For example, a requested start of 1000 and a cached next start of 1500 give a
        // search from 1500; a requested start of 2000 is kept.
        Long nextSearchUtcStartTime = usageRecordCache.getNextSearchUtcStartTime(key, subscriberIdentity);

        if ((nextSearchUtcStartTime != null)
                && ((utcStartTime == null) || (nextSearchUtcStartTime.longValue() >= utcStartTime.longValue()))) {
            // The next search utc start time is after the utcStartTime if not null
            utcStartTime = nextSearchUtcStartTime;
        }

        // Cleared by the first failing page. The code after the first request reads it to decide
        // whether to build a result.
        final AtomicBoolean isSuccess = new AtomicBoolean(true);

        // One builder is reused for every page; only its page index changes between requests.
        ClientUsageRecordSearch.Builder builder = generateUsageRecordSearchBuilder(subscriberIdentity, saasSubscriptionId, chargingPolicyId, type,
                utcStartTime, utcEndTime);

        final List<ClientSubscriberUsageDetails> subscriberUsages = new ArrayList<ClientSubscriberUsageDetails>();
        // Callback that keeps paging by issuing the next request from its own onSuccess, gathering
        // each non-empty page into subscriberUsages.
        class SubscriptionsUsageCallback implements CallbackHandler<ClientSubscriberUsageDetails> {

            private ClientUsageRecordSearch.Builder recordSearchBuilder;
            private long maxQueries;

            /**
             * Turns a record cap into a page budget. For example, maxFetchRecords 120 with pages
             * of 50 gives ceil(2.4) = 3 pages. Without a cap the budget is effectively unbounded.
             */
            SubscriptionsUsageCallback() {
                if (maxFetchRecords != null) {
                    // Round up the number of queries
                    this.maxQueries = (long) Math.ceil((double) maxFetchRecords.longValue() / (double) USAGE_SEARCH_MAX_RECORDS);
                } else {
                    this.maxQueries = Long.MAX_VALUE;
                }
            }

            @Override
            public void onSuccess(ClientSubscriberUsageDetails usageDetails) {
                // An empty page ends the paging: no page is added and no further request is made.
                if (usageDetails.getSubscriberUsageDetails().size() > 0) {

                    // When there is no cap, short-circuiting skips the decrement. With a budget of
                    // 3, pages one to three are kept, and a fourth non-empty page is dropped
                    // without requesting more.
                    if ((maxFetchRecords == null) || (this.maxQueries-- > 0)) {
                        subscriberUsages.add(usageDetails);

                        // Check if we have more page to get...
                        restHelper.getSubscriberSubscriptionsUsageDetails(
                                usageDetails.getSnid(),
                                recordSearchBuilder.setUsageRecordPageIndex(usageDetails.getUsageRecordPageIndex()).build(),
                                setSubscriptionsUsageCallback(recordSearchBuilder), true);
                    }
                }
            }

            @Override
            public void onFailure(ClientError error) {
                isSuccess.set(false);
                // A failure after some pages were collected is not reported, so the pages already
                // gathered can still be shown.
                if (subscriberUsages.isEmpty()) {
                    callback.onFailure(error);
                }
            }

            public SubscriptionsUsageCallback setSubscriptionsUsageCallback(ClientUsageRecordSearch.Builder recordSearchBuilder) {
                this.recordSearchBuilder = recordSearchBuilder;
                return this;
            }
        }

        final SubscriptionsUsageCallback usageCallback = new SubscriptionsUsageCallback();
        // The code below reads isSuccess and subscriberUsages right after this call, so the result
        // reflects only the pages delivered before it returns.
        restHelper.getSubscriberSubscriptionsUsageDetails(
                subscriberIdentity, builder.build(), usageCallback.setSubscriptionsUsageCallback(builder), true);

        // A result is built when no page failed, even if nothing was collected, or when at least
        // one page arrived before a failure.
        if (isSuccess.get() || !subscriberUsages.isEmpty()) {
            // If some usage data fetching has failed, we will only display what we have managed to fetch

            SubscriberUsageRecord queryRecord = constructSubscriberUsageRecord(subscriberUsages, convertToServicePolicyType(type),
                    chargingPolicyId, subscriberIdentity, subscriberNickname, usageLimitInSeconds, usageLimitInMessages,
                    usageLimitInBytes);

            // The fresh query result is merged into the cache under this policy key, and the
            // merged record is read back below.
            usageRecordCache.appendUsageRecord(key, queryRecord);

            SubscriberUsageRecord resultRecord = usageRecordCache.getUsageRecord(key, subscriberIdentity);
            if (resultRecord != null) {
                // The caller gets the merged cached record, which covers earlier windows as well
                // as this one.
                callback.onSuccess(Arrays.asList(resultRecord));
            } else {
                LOG.error("Problem retrieving usage detail records from cache for subscription {} with charging policy {}. Ignore cache.");
                // When the cache yields nothing after the append, the fresh query record is
                // delivered instead, so the caller still gets a result.
                callback.onSuccess(Arrays.asList(queryRecord));
            }

        } else {
            // Reached only when a failure came before any page arrived. SubscriptionsUsageCallback
            // has already called callback.onFailure in that case.
            LOG.debug("Either usage detail records fetching has failed or no usage detail record is received");
        }

    }

    /**
     * SMS and MMS both map to MESSAGING. Any other usage type maps to null.
     */
    private ClientServicePolicyType convertToServicePolicyType(ClientUsageType type) {
        switch (type) {
            case Voice:
                return ClientServicePolicyType.VOICE;
            case SMS:
            case MMS:
                return ClientServicePolicyType.MESSAGING;
            case Data:
                return ClientServicePolicyType.DATA;
            default:
                return null;
        }
    }

    /**
     * Builds a record for one subscriber and charging policy from the collected pages. It keeps
     * only matching rows, expands multi-message rows into one entry per message, and totals
     * seconds, messages and bytes.
     */
    private SubscriberUsageRecord constructSubscriberUsageRecord(List<ClientSubscriberUsageDetails> subscriberUsages,
            ClientServicePolicyType type, String chargingPolicyId, String subscriberIdentity, String subscriberNickname,
            Long usageLimitInSeconds,
            Long usageLimitInMessages, Long usageLimitInBytes) {

        // We will construct subscriber usage record using information that we already have
        // namely charging policy id, and subscriber id
        // usage filter (allowance percent not set (0), subscriber identity (usageSearchSnid) and
        // plan type)
        SubscriberUsageRecord subscriberUsageRecord = new SubscriberUsageRecord();
        subscriberUsageRecord.setChargingPolicyId(chargingPolicyId);
        subscriberUsageRecord.setSubscriberId(subscriberIdentity);
        subscriberUsageRecord.setPlanType(type);
        subscriberUsageRecord.setSubscriberNickname(subscriberNickname);
        // The limits are copied as given. This method does not compute them; they come from the
        // caller.
        subscriberUsageRecord.setUsageLimitInBytes(usageLimitInBytes);
        subscriberUsageRecord.setUsageLimitInMessages(usageLimitInMessages);
        subscriberUsageRecord.setUsageLimitInSeconds(usageLimitInSeconds);

        // We'll initialize the detail lists here, and add to them as we go through each
        // detail response incrementally
        switch (type) {
            case VOICE:
                // Only the detail list for the requested type is created. Each block in the loop
                // below adds rows only when its list exists, so a VOICE query collects voice rows
                // only.
                subscriberUsageRecord.setVoiceUsageDetails(subscriberUsageRecord.getVoiceUsageDetails() == null ?
                        new ArrayList<VoiceDetailRecord>() : subscriberUsageRecord.getVoiceUsageDetails());
                break;
            case MESSAGING:
                subscriberUsageRecord.setMessagingUsageDetails(subscriberUsageRecord.getMessagingUsageDetails() == null ?
                        new ArrayList<MessagingDetailRecord>() : subscriberUsageRecord.getMessagingUsageDetails());
                break;
            case DATA:
                subscriberUsageRecord.setApplicationUsage(subscriberUsageRecord.getApplicationUsage() == null ?
                        new ArrayList<ApplicationSummaryRecord>() : subscriberUsageRecord.getApplicationUsage());
                break;
            default:
                break;
        }

        // Totals start at zero and grow only from rows added below.
        long totalUsageInSeconds = 0, totalUsageInMessages = 0, totalUsageInBytes = 0;
        for (ClientSubscriberUsageDetails u : subscriberUsages) {
            // Pages can hold rows for other subscribers or charging policies. Those rows are
            // skipped so the totals cover only this subscriber and policy.
            if (!subscriberIdentity.equals(u.getSnid())) {
                continue;
            }
            List<ClientSubscriberUsageDetail> usageDetails = u.getSubscriberUsageDetails();
            for (ClientSubscriberUsageDetail d : usageDetails) {
                if (!chargingPolicyId.equals(d.getChargingPolicyId())) {
                    continue;
                }
                // We only care about data that fall under this charging policy id

                List<VoiceDetailRecord> voice = subscriberUsageRecord.getVoiceUsageDetails();
                // Voice rows count only with a positive duration. Seconds are added back from the
                // converted milliseconds, so 90 seconds becomes 90000 ms and then adds 90.
                if (voice != null && d.getUsageInSeconds() != null && d.getUsageInSeconds().intValue() > 0) {
                    VoiceDetailRecord r = convertVoiceUsageDetail(d);
                    voice.add(r);
                    totalUsageInSeconds += r.getDurationInMillis() / 1000;
                }

                List<MessagingDetailRecord> messaging = subscriberUsageRecord.getMessagingUsageDetails();
                if (messaging != null && d.getUsageInMessages() != null && d.getUsageInMessages().intValue() > 0) {
                    MessagingDetailRecord r = convertMessagingUsageDetail(d);
                    messaging.add(r);
                    // There could be multiple messages in a record returned from the server
                    // so we add them to the list how many times it's needed
                    totalUsageInMessages++;
                    // A row with 3 messages adds the converted record plus two copies, raising the
                    // message total by 3. A row with 1 message adds only the original.
                    int messageCount = d.getUsageInMessages().intValue() - 1;
                    while (messageCount-- > 0) {
                        messaging.add(new MessagingDetailRecord(r));
                        totalUsageInMessages++;
                    }
                }

                List<ApplicationSummaryRecord> data = subscriberUsageRecord.getApplicationUsage();
                // A data row counts when either direction has positive bytes. It adds its byte
                // total and its seconds, so data usage also raises the seconds total.
                if (data != null && ((d.getUsageInBytesMO() != null && d.getUsageInBytesMO() > 0)
                        || (d.getUsageInBytesMT() != null && d.getUsageInBytesMT() > 0))) {
                    ApplicationSummaryRecord r = convertApplicationUsageDetail(d);
                    data.add(r);
                    totalUsageInBytes += r.getBytes();
                    totalUsageInSeconds += r.getMillis() / 1000;
                }

            }
        }

        // Seconds are reported only for voice or data queries, messages only for messaging
        // queries, and bytes only for data queries. The other totals stay null rather than zero.
        subscriberUsageRecord
                .setSubscriberUsageInSeconds(
                        (subscriberUsageRecord.getVoiceUsageDetails() == null) && (subscriberUsageRecord.getApplicationUsage() == null) ?
                                null : Long.valueOf(totalUsageInSeconds));
        subscriberUsageRecord.setSubscriberUsageInMessages(
                subscriberUsageRecord.getMessagingUsageDetails() != null ? Long.valueOf(totalUsageInMessages) : null);
        subscriberUsageRecord
                .setSubscriberUsageInBytes(subscriberUsageRecord.getApplicationUsage() != null ? Long.valueOf(totalUsageInBytes) : null);

        return subscriberUsageRecord;
    }

    /**
     * Maps one server row to a voice record. For example, 90 seconds becomes 90000 ms. Outgoing
     * calls show the called party, incoming calls the calling party, and forwarded calls the
     * remote party with the call-forward flag and no direction.
     */
    private VoiceDetailRecord convertVoiceUsageDetail(ClientSubscriberUsageDetail clientSubscriberUsageDetail) {
        VoiceDetailRecord voiceDetailRecord = new VoiceDetailRecord();
        voiceDetailRecord.setTimestamp(new Date(clientSubscriberUsageDetail.getUtcStartTime()));
        voiceDetailRecord.setDurationInMillis(
                clientSubscriberUsageDetail.getUsageInSeconds() != null ? clientSubscriberUsageDetail.getUsageInSeconds().intValue() * 1000
                        : 0L);

        if (clientSubscriberUsageDetail.getDirectionType() != null) {
            if (clientSubscriberUsageDetail.getDirectionType() == ClientDirectionType.MO) {
                voiceDetailRecord.setDirection(ClientUsageDirection.MOBILE_ORIGINATED);
                voiceDetailRecord.setDirectoryNumber(clientSubscriberUsageDetail.getCalledParty());
            } else if (clientSubscriberUsageDetail.getDirectionType() == ClientDirectionType.MT) {
                voiceDetailRecord.setDirection(ClientUsageDirection.MOBILE_TERMINATED);
                voiceDetailRecord.setDirectoryNumber(clientSubscriberUsageDetail.getCallingParty());
            } else if (clientSubscriberUsageDetail.getDirectionType() == ClientDirectionType.CF) {
                voiceDetailRecord.setCallForward(true);
                voiceDetailRecord.setDirectoryNumber(clientSubscriberUsageDetail.getRemoteParty());
            }
        }

        return voiceDetailRecord;
    }

    /**
     * Maps one server row to a messaging record. The directory number is always the remote party,
     * and the direction is set only for MO and MT rows.
     */
    private MessagingDetailRecord convertMessagingUsageDetail(ClientSubscriberUsageDetail clientSubscriberUsageDetail) {
        MessagingDetailRecord messagingDetailRecord = new MessagingDetailRecord();
        messagingDetailRecord.setTimestamp(new Date(clientSubscriberUsageDetail.getUtcStartTime()));
        // All messaging records are treated as SMS
        messagingDetailRecord.setMessageType(ClientMessagePlanType.SMS);

        if (clientSubscriberUsageDetail.getDirectionType() != null) {
            if (clientSubscriberUsageDetail.getDirectionType() == ClientDirectionType.MO) {
                messagingDetailRecord.setDirection(ClientUsageDirection.MOBILE_ORIGINATED);
            } else if (clientSubscriberUsageDetail.getDirectionType() == ClientDirectionType.MT) {
                messagingDetailRecord.setDirection(ClientUsageDirection.MOBILE_TERMINATED);
            }

        }
        messagingDetailRecord.setDirectoryNumber(clientSubscriberUsageDetail.getRemoteParty());

        return messagingDetailRecord;
    }

    /**
     * Maps one server row to an application summary. Bytes are the sum of the positive directional
     * counts, so MO 300 with MT null gives 300. Duration is converted from seconds to
     * milliseconds, and a missing start time becomes 0.
     */
    private ApplicationSummaryRecord convertApplicationUsageDetail(ClientSubscriberUsageDetail clientSubscriberUsageDetail) {

        ApplicationSummaryRecord applicationSummaryRecord = new ApplicationSummaryRecord();
        applicationSummaryRecord.setSummaryHelper(new PlanUsageHelperImpl());
        applicationSummaryRecord.setBytes(
                (clientSubscriberUsageDetail.getUsageInBytesMO() != null && clientSubscriberUsageDetail.getUsageInBytesMO().longValue() > 0
                        ? clientSubscriberUsageDetail.getUsageInBytesMO().longValue() : 0)
                        +
                        (clientSubscriberUsageDetail.getUsageInBytesMT() != null && clientSubscriberUsageDetail.getUsageInBytesMT().longValue() > 0
                                ? clientSubscriberUsageDetail.getUsageInBytesMT().longValue() : 0));
        applicationSummaryRecord.setMillis(
                clientSubscriberUsageDetail.getUsageInSeconds() != null ? clientSubscriberUsageDetail.getUsageInSeconds().intValue() * 1000
                        : 0L);
        applicationSummaryRecord.setApplicationName(clientSubscriberUsageDetail.getApplication());
        applicationSummaryRecord
                .setUtcStartTimestamp(clientSubscriberUsageDetail.getUtcStartTime() != null ? clientSubscriberUsageDetail.getUtcStartTime() : 0);
        return applicationSummaryRecord;
    }

    /**
     * Builds the search for one subscriber and one policy, with a page size of 50. A null start
     * becomes 0, meaning from the epoch. A null end becomes the current time from timeService.
     */
    ClientUsageRecordSearch.Builder generateUsageRecordSearchBuilder(final String subscriberIdentity, String saasSubscriptionId, String chargingPolicyId,
            ClientUsageType usageType,
            Long utcStartTime, Long utcEndTime) {

        // Prepare search detail
        List<ClientUsageRecordSearchDetail> clientUsageRecordSearchDetails = generateUsageRecordSearchDetails(subscriberIdentity,
                saasSubscriptionId, chargingPolicyId, usageType);

        ClientUsageRecordSearch.Builder recordSearchBuilder = new ClientUsageRecordSearch.Builder();
        // Uses the current saasAccountId, which the caller has already checked is not null.
        recordSearchBuilder.setAccountId(this.saasAccountId)
                .setSnids(Arrays.asList(subscriberIdentity)).setUsageRecordSearchDetails(clientUsageRecordSearchDetails)
                .setUtcStartTime((utcStartTime != null) ? utcStartTime.longValue() : 0)
                .setUtcEndTime((utcEndTime != null) ? utcEndTime.longValue() : timeService.getTime().getTime())
                .setUsageRecordPageIndex(new ClientUsageRecordPageIndex.Builder().setPageSize(USAGE_SEARCH_MAX_RECORDS).build());

        return recordSearchBuilder;
    }

    /**
     * Always returns a list holding one search detail for the given usage type, subscription and
     * charging policy.
     */
    private List<ClientUsageRecordSearchDetail> generateUsageRecordSearchDetails(final String subscriberIdentity, String saasSubscriptionId,
            String chargingPolicyId, ClientUsageType usageType) {
        List<ClientUsageRecordSearchDetail> list = new ArrayList<ClientUsageRecordSearchDetail>();

        ClientUsageRecordSearchDetail.Builder usageRecordSearchDetailBuilder = new ClientUsageRecordSearchDetail.Builder();
        usageRecordSearchDetailBuilder.setUsageType(usageType).setSubscriptionId(saasSubscriptionId)
                .setChargingPolicyId(chargingPolicyId);
        list.add(usageRecordSearchDetailBuilder.build());

        return list;
    }

    private List<SubscriptionInformationRecord> createSubscriptionInformationRecords(List<ClientSubscription> validSubscriptions,
            List<ClientSubscriberNetworkId> snids, ClientAccountPlanChargingPolicyUsages usages) {
        // Overload for bundle fetches: no detail status and no filtering by usage.
        return createSubscriptionInformationRecords(validSubscriptions, snids, usages.getUsagesPerSnidList(), false, null);
    }

    /**
     * Generates a list of subscription records for this user using
     * the merged server state in the usage and the catalog
     *
     * @return a list of
     *         SubscriptionInformationRecord objects.
     */
    private List<SubscriptionInformationRecord> createSubscriptionInformationRecords(List<ClientSubscription> validSubscriptions,
            List<ClientSubscriberNetworkId> snids, ClientAccountPlanChargingPolicyUsages usages,
            Map<String, ClientSubscriptionDetailStatus> statusMap) {
        // A null usages object becomes a null list, which getSubscriptionUsageMap turns into an
        // empty map, so every plan shows zero server usage.
        return createSubscriptionInformationRecords(validSubscriptions, snids, (usages == null) ? null : usages.getUsagesPerSnidList(), false,
                statusMap);
    }

    /**
     * Generates a list of subscription records for this user using
     * the merged server state in the usage and the catalog
     *
     * @param usages
     * @param onlyWhenUsagePresent
     *            if true, method will return
     *            only those records for which there is usage.
     *
     * @return a list of
     *         SubscriptionInformationRecord objects.
     */
    private List<SubscriptionInformationRecord> createSubscriptionInformationRecords(List<ClientSubscription> validSubscriptions,
            List<ClientSubscriberNetworkId> snids, List<ClientPlanChargingPolicyUsages> usages, boolean onlyWhenUsagePresent,
            Map<String, ClientSubscriptionDetailStatus> statusMap) {

        // Server usage is indexed once, by subscription, then charging policy, then subscriber, so
        // each plan record can look up its usage directly.
        Map<SubscriptionKey, Map<String, Map<String, ClientPlanChargingPolicyUsage>>> subscriptionUsageMap = getSubscriptionUsageMap(usages);
        List<SubscriptionInformationRecord> returnRecords = new ArrayList<SubscriptionInformationRecord>();
        for (ClientSubscription subscription : validSubscriptions) {

            if (onlyWhenUsagePresent) {
                // With onlyWhenUsagePresent set, a subscription that has no entry in the usage map
                // produces no record at all.
                Map<String, Map<String, ClientPlanChargingPolicyUsage>> subscriptionUsage = subscriptionUsageMap
                        .get(new SubscriptionKey(subscription));
                if (subscriptionUsage == null) {
                    continue;
                }
            }

            ClientPlanUx ux = subscription.getPlanUx();

            // A null factor means a full cycle. For example, a factor of 0.5 compares unequal to
            // ONE and marks the subscription prorated, and the same factor scales every limit
            // computed later.
            BigDecimal prorationFactor = (subscription.getProrationFactor() == null) ? BigDecimal.ONE
                    : new BigDecimal(subscription.getProrationFactor().floatValue());
            boolean isProrated = BigDecimal.ONE.compareTo(prorationFactor) != 0;
            List<ClientPlanSubscriptionAllowance> allowances = subscription.getAllowances();
            ClientPlanOffer plan = subscription.getPlan();

            SubscriptionInformationRecord subscriptionRecord = new SubscriptionInformationRecord();
            List<PlanInformationRecord> planRecords = new ArrayList<PlanInformationRecord>();

            subscriptionRecord.setSaasPlanId(subscription.getProductId());
            subscriptionRecord.setServicePlanSubscriptionId(subscription.getId());
            // Every record built here is marked active, whatever its subscription status.
            subscriptionRecord.setActive(true);
            subscriptionRecord.setPlanInformationRecords(planRecords);

            // SUBSCRIPTION PROPERTIES
            subscriptionRecord.setBillingPeriod(subscription.getSubsBillingCycleId());
            // The plan is non-null here because callers only pass subscriptions that kept a plan
            // and a UX after prepSubscription.
            subscriptionRecord.setBillingPeriodCycleUnits(plan.getBillingPeriodCycleUnit());

            Date endDate = subscription.getBillingPeriodEnd();
            Date startDate = null;
            if (subscription.getBillingCycleStartTimestamp() != null) {
                // This is an active plan
                startDate = new Date(subscription.getBillingCycleStartTimestamp());
            }

            subscriptionRecord.setBillingPeriodStartDate(startDate);
            subscriptionRecord.setBillingPeriodEndDate(endDate);
            subscriptionRecord.setProrated(isProrated);
            // Renews unless a last cycle is set at or before the current one. For example, last
            // cycle 5 with current cycle 3 renews; last cycle 3 with current cycle 3 does not.
            subscriptionRecord.setRenewNextCycle(subscription.getLastBillingCycleId() == null ||
                    subscription.getLastBillingCycleId() > subscription.getSubsBillingCycleId());

            if (statusMap != null) {
                // Only the history path passes a status map; bundle fetches leave the detail
                // status unset.
                subscriptionRecord.setSubscriptionDetailStatus(statusMap.get(subscriptionRecord.getServicePlanSubscriptionId()));
            }

            subscriptionRecord.setSubscriptionStatus(subscription.getSubscriptionStatus());
            subscriptionRecord.setActivationStatus(subscription.getActivationStatus());
            subscriptionRecord.setNumMandatoryCycles(plan.getMinBillingCycles() == null ? 0 : plan.getMinBillingCycles().intValue());
            subscriptionRecord.setBillingPeriodCycleLength(plan.getBillingPeriodCycleLength());
            subscriptionRecord.setMaxBillingCycles(plan.getMaxBillingCycles());
            // A subscription with no cycle start, or with PENDING status, is shown as pending.
            subscriptionRecord
            .setPending(startDate == null || subscriptionRecord.getSubscriptionStatus() == ClientSubscriptionStatusType.PENDING);
            if (endDate != null) {
                subscriptionRecord.setExpiredTime(endDate.getTime());
            }
            if (subscription.getDepletedUtcTimestamp() != null) {
                subscriptionRecord.setDepletionDate(new Date(subscription.getDepletedUtcTimestamp()));
            }
            if (subscription.getTerminatedUtcTimestamp() != null) {
                subscriptionRecord.setTerminationDate(new Date(subscription.getTerminatedUtcTimestamp()));
            }
            if (subscription.getTerminationReason() != null) {
                subscriptionRecord.setTerminationReason(subscription.getTerminationReason());
            }

            ClientPurchase purchase = subscription.getPurchase();
            if (purchase != null) {
                LOG.debug("Subscription price is {}", purchase.getPurchasePrice());
                // The price comes from the purchase. Without a purchase the displayed price is
                // zero.
                subscriptionRecord.setDisplayPriceNumeric(new BigDecimal(purchase.getPurchasePrice().doubleValue()));
                subscriptionRecord.setSku(purchase.getSku());
                subscriptionRecord.setCategoryGuid(purchase.getCategoryId());
                subscriptionRecord.setGift(purchase.getGift());
                List<ClientUserCode> purchaseCodes = purchase.getClientUserCodes();
                // Only the first user code's product code is shown.
                if (!purchaseCodes.isEmpty()) {
                    subscriptionRecord.setUserProductCode(purchaseCodes.get(0).getProductCode());
                }
            } else {
                subscriptionRecord.setDisplayPriceNumeric(BigDecimal.ZERO);
            }

            // A gift is always one-time, even on a recurring plan, because the recurring flag
            // needs isGift to be false.
            if (plan.getIsRecurring() != null && plan.getIsRecurring() && !subscriptionRecord.isGift()) {
                subscriptionRecord.setRecurring(true);
            } else {
                subscriptionRecord.setOnetime(true);
            }
            // A null repurchasable flag counts as true, and a null suspended flag counts as false.
            subscriptionRecord.setRepurchasable(BooleanUtils.isNotFalse(plan.getIsRepurchasable()));
            subscriptionRecord.setSuspended(BooleanUtils.toBoolean(subscription.getSuspended()));

            subscriptionRecord.setUnlimitedDuration(ux.hasUnlimitedDuration());
            if (plan.getPlanOfferServicePoliciesCount() > 1) {
                // A bundle's own UX supplies the display fields of the subscription record;
                // single-policy plans leave them unset here.
                updatePlanUx(subscriptionRecord, ux);
            }

            boolean isBundle = plan.getPlanOfferServicePoliciesCount() > 1;

            Map<String, ClientPlanUx> uxMap = new HashMap<String, ClientPlanUx>();
            if (isBundle) {

                // For bundles, the UX list cached by plan id is indexed by policy id so each
                // policy below can find its own UX.
                List<ClientPlanUx> uxs = planOfferUxsMap.get(plan.getId());
                for (ClientPlanUx planUx : uxs) {
                    uxMap.put(planUx.getPlanOfferServicePolicyId(), planUx);
                }
            }

            if (plan.getPlanOfferServicePolicies().isEmpty()
                    && (ClientProductType.VAS_PRODUCT_TYPE.equals(plan.getProductType())
                            || ClientProductType.COUPON.equals(plan.getProductType()))) {

                // A VAS or coupon product with no service policies still gets a single plan
                // record, carrying plan and UX data but no limits or usage.
                PlanInformationRecord planRecord = createPlanInformationRecord(null, subscriptionRecord, snids, subscriptionUsageMap, ux,
                        prorationFactor,
                        isProrated, allowances, plan, subscription.getUserActivations());
                planRecords.add(planRecord);

            } else {
                // One plan record per service policy. A bundle policy without a matching UX gets
                // null, so its display fields stay unset; a single-policy plan reuses the
                // subscription's UX.
                for (ClientPlanOfferServicePolicy polc : plan.getPlanOfferServicePolicies()) {
                    ClientPlanUx policyUx = null;
                    if (isBundle) {
                        policyUx = uxMap.get(polc.getId());
                    } else {
                        policyUx = ux;
                    }
                    PlanInformationRecord planRecord = createPlanInformationRecord(polc, subscriptionRecord, snids, subscriptionUsageMap,
                            policyUx, prorationFactor, isProrated, allowances, plan, subscription.getUserActivations());
                    planRecords.add(planRecord);
                }
            }

            returnRecords.add(subscriptionRecord);
        }

        return returnRecords;
    }

    /**
     * Builds the plan record for one policy. It fills in plan data, activation link and UX,
     * derives each subscriber's allowance and limits from the policy limits and allowance percent,
     * and overlays local and server usage. It then computes percentages and totals. With a null
     * policy it stops after the UX.
     */
    private PlanInformationRecord createPlanInformationRecord(ClientPlanOfferServicePolicy chargingPlanPolicy,
            SubscriptionInformationRecord subscription, List<ClientSubscriberNetworkId> subscribers,
            Map<SubscriptionKey, Map<String, Map<String, ClientPlanChargingPolicyUsage>>> subscriptionUsageMap, ClientPlanUx ux,
            BigDecimal prorationFactor,
            boolean isProrated, List<ClientPlanSubscriptionAllowance> allowances, ClientPlanOffer plan, List<ClientUserActivation> activations) {

        PlanInformationRecord planRecord = new PlanInformationRecord();
        planRecord.setSubscriptionInformationRecord(subscription);
        planRecord.setServicePlanId(plan.getId());
        planRecord.setProductType(plan.getProductType());
        planRecord.setProductSubType(plan.getProductSubType());
        // Counts as unlimited only when a UX exists and says so.
        planRecord.setUnlimited(ux != null && ux.isUnlimited());

        if (activations != null && !activations.isEmpty()) {
            if (activations.get(0).getProductId() != null) {
                // If activations have products ids then we must match each plan with activation.
                // Legacy activations don't have product ids
                for (ClientUserActivation a : activations) {
                    if (planRecord.getServicePlanId().equals(a.getProductId())) {
                        planRecord.setAdditionalStepUrl(a.getUserActivationUrl());
                        break;
                    }
                }
            } else if (!(ClientProductType.ITSON_PLAN_TYPE).equals(planRecord.getProductType())) {
                // Legacy activation without product id: use its url for every
                // plan that is not an ItsOn plan
                planRecord.setAdditionalStepUrl(activations.get(0).getUserActivationUrl());
            }
        }

        updatePlanUx(planRecord, ux);
        // A null policy happens only for VAS or coupon products without policies. These records
        // get no allowances, limits or usage.
        if (chargingPlanPolicy == null) {
            return planRecord;
        }

        // Collects this policy's allowances per subscriber. If one subscriber has two allowances
        // for the policy, the later one wins.
        Map<String, ClientPlanSubscriptionAllowance> userAllowance = new HashMap<String, ClientPlanSubscriptionAllowance>();
        for (ClientPlanSubscriptionAllowance clientAllowance : allowances) {
            if (chargingPlanPolicy.getId() == null) {
                LOG.debug("Null PlanOfferServicePolicyId for plan {}", chargingPlanPolicy);
            } else if (chargingPlanPolicy.getId().equals(clientAllowance.getChargingPolicyId())) {
                // For the current subscription and charging plan policy combination, generate a map
                // of subscriber id to allowance
                userAllowance.put(clientAllowance.getSubscriberNetworkId(), clientAllowance);
            }
        }

        // Convert limits to BigDecimals which facilitate division (e.g. to compute usage allowance
        // per user)
        Long usageLimitInBytes = chargingPlanPolicy.getUsageLimitInBytes();
        Long usageLimitInSeconds = chargingPlanPolicy.getUsageLimitInSeconds();
        Long usageLimitInMessages = chargingPlanPolicy.getUsageLimitInMessages();
        // Missing limits become zero, so the per-subscriber and plan limits derived from them are
        // also zero.
        BigDecimal totalDataLimit = BigDecimal.valueOf((usageLimitInBytes == null) ? 0 : usageLimitInBytes.longValue());
        BigDecimal totalTimeLimit = BigDecimal.valueOf((usageLimitInSeconds == null) ? 0 : usageLimitInSeconds.longValue());
        BigDecimal totalMessageLimit = BigDecimal.valueOf((usageLimitInMessages == null) ? 0 : usageLimitInMessages.longValue());

        Map<String, SubscriberUsageRecord> userUsageRecord = new HashMap<String, SubscriberUsageRecord>();

        ClientServicePolicyType productType = chargingPlanPolicy.getPolicyType();

        Map<String, PlanSubscriberAllowance> userSubscriptions = new HashMap<String, PlanSubscriberAllowance>();

        // Every subscriber in the list gets an allowance entry and a usage record. Subscribers
        // without an allowance get 0 percent and therefore zero limits.
        for (ClientSubscriberNetworkId clientUser : subscribers) {
            PlanSubscriberAllowance pps = new PlanSubscriberAllowance();
            String subscriberId = clientUser.getId();

            Integer allowancePercent = 0;
            ClientPlanSubscriptionAllowance clientAllowance = userAllowance.get(subscriberId);
            if (clientAllowance != null) {
                allowancePercent = clientAllowance.getAllowancePercentage();
            }

            String allowanceid = null;
            if (clientAllowance != null) {
                allowanceid = clientAllowance.getId();
            }

            pps.setId(allowanceid);

            Integer spentAllowance;
            if (clientAllowance != null && clientAllowance.getSuspendedAllowance() != null) {
                spentAllowance = clientAllowance.getSuspendedAllowance();
            } else {
                // Without a suspended allowance from the server, the suspended percentage is 0.
                spentAllowance = 0;
            }

            pps.setAllowancePercentage(allowancePercent);
            pps.setSuspendedAllowance(spentAllowance);
            pps.setPercentageUsed(0);

            pps.setSubscriberIdentity(subscriberId);
            pps.setSubscriberNickname(clientUser.getNickname());
            pps.setSubscriberMdn(clientUser.getPhoneNumber());

            userSubscriptions.put(clientUser.getId(), pps);

            Long accountUsageLimitInSeconds = 0L;
            Long accountUsageLimitInMessages = 0L;
            Long accountUsageLimitInBytes = 0L;
            SubscriberUsageRecord usageRecord = new SubscriberUsageRecord();
            usageRecord.setChargingPolicyId(chargingPlanPolicy.getId());
            usageRecord.setAllowancePercent(allowancePercent);
            usageRecord.setSubscriberId(subscriberId);
            usageRecord.setPlanType(productType);
            usageRecord.setSubscriberNickname(clientUser.getNickname());
            usageRecord.setSuspendedAllowancePercent(spentAllowance);

            // Compute usage allowance from limits and allowance percent
            BigDecimal userDataAllowance = BigDecimal.valueOf(totalDataLimit.longValue() * allowancePercent / 100);
            BigDecimal userTimeAllowance = BigDecimal.valueOf(totalTimeLimit.longValue() * allowancePercent / 100);
            BigDecimal userMessageAllowance = BigDecimal.valueOf(totalMessageLimit.longValue() * allowancePercent / 100);

            // Each share is then prorated by the subscription's factor through CycleDefinition.
            accountUsageLimitInBytes = CycleDefinition.calculateProratedUsageLimitInBytes(userDataAllowance.longValue(), prorationFactor);
            accountUsageLimitInSeconds = CycleDefinition.calculateProratedUsageLimitInSeconds(userTimeAllowance.longValue(), prorationFactor);
            accountUsageLimitInMessages = CycleDefinition.calculateProratedUsageLimitInMessages(userMessageAllowance.longValue(), prorationFactor);

            usageRecord.setUsageLimitInBytes(accountUsageLimitInBytes);
            usageRecord.setUsageLimitInMessages(accountUsageLimitInMessages);
            usageRecord.setUsageLimitInSeconds(accountUsageLimitInSeconds);

            // Keyed by subscriber id. The same map is read later by the local overlay and the
            // server usage loop.
            userUsageRecord.put(subscriberId, usageRecord);
        }

        planRecord.setServicePlanType(productType);

        ClientMessagePlanType messageType = (chargingPlanPolicy.getServicePolicy() != null)
                ? chargingPlanPolicy.getServicePolicy().getMessagePlanType()
                : null;
        planRecord.setMessagePlanType(messageType);

        planRecord.setChargingPolicyId(chargingPlanPolicy.getId());
        planRecord.setAccountSubscriptions(userSubscriptions.values());
        planRecord.setAllowanceType(chargingPlanPolicy.getShareType());
        planRecord.setShareSchemaType(chargingPlanPolicy.getShareSchema());

        Long accountUsageLimitInSeconds = 0L;
        Long accountUsageLimitInMessages = 0L;
        Long accountUsageLimitInBytes = 0L;

        // The plan's own limits are the full policy limits prorated the same way, independent of
        // allowance percentages.
        accountUsageLimitInBytes = CycleDefinition.calculateProratedUsageLimitInBytes(totalDataLimit.longValue(), prorationFactor);
        accountUsageLimitInMessages = CycleDefinition.calculateProratedUsageLimitInMessages(totalMessageLimit.longValue(), prorationFactor);
        accountUsageLimitInSeconds = CycleDefinition.calculateProratedUsageLimitInSeconds(totalTimeLimit.longValue(), prorationFactor);

        planRecord.setUsageLimitInBytes(accountUsageLimitInBytes);
        planRecord.setUsageLimitInMessages(accountUsageLimitInMessages);
        planRecord.setUsageLimitInSeconds(accountUsageLimitInSeconds);

        ChargingPolicyKey key = new ChargingPolicyKey(planRecord, planRecord.getServicePlanId());
        // Reads from a synchronized copy, so a concurrent SubscriptionInformationEvent cannot
        // change the map while it is read.
        PlanInformationRecord usage = getLocalUsageMap().get(key); // Quotas are local from broadcast
        if (usage != null) {
            Collection<SubscriberUsageRecord> records = usage.getChargingPolicies();
            if (records != null) {
                for (SubscriberUsageRecord record : records) {
                    if (record.getChargingPolicyId().equals(chargingPlanPolicy.getId())) {
                        // Local quotas are copied only into the record for this device's own
                        // subscriber network id; other subscribers keep server values only.
                        SubscriberUsageRecord displayRecord = userUsageRecord.get(initializationProvider.getSubscriberNetworkId());
                        if (displayRecord != null) {
                            // Copy over the quotas from the local usage
                            displayRecord.setSubscriberUsageInBytes(record.getSubscriberUsageInBytes());
                            displayRecord.setSubscriberUsageInMessages(record.getSubscriberUsageInMessages());
                            displayRecord.setSubscriberUsageInSeconds(record.getSubscriberUsageInSeconds());
                        }
                    }
                }
            }

        }

        // Get usage for a subscription and charging policy
        Map<String, Map<String, ClientPlanChargingPolicyUsage>> subscriptionUsage = subscriptionUsageMap.get(new SubscriptionKey(subscription));
        // Totals collect usage from subscribers missing from the subscriber list here, and then
        // from every display record below.
        long totalUsageInMessages = 0, totalUsageInSeconds = 0, totalUsageInBytes = 0;

        if (subscriptionUsage != null) {
            Map<String, ClientPlanChargingPolicyUsage> policyUsages = subscriptionUsage.get(chargingPlanPolicy.getId());
            if (policyUsages != null) {
                for (ClientPlanChargingPolicyUsage softServerUsages : policyUsages.values()) {
                    String subscriberId = softServerUsages.getSnid();

                    SubscriberUsageRecord displayRecord = userUsageRecord.get(subscriberId);
                    if (displayRecord == null) {
                        // Usage from a subscriber missing from the subscriber list still counts
                        // toward the plan totals, even though it has no record of its own.
                        LOG.error("Could not find display record for subscriber {} in map {}", subscriberId, userUsageRecord);

                        totalUsageInBytes += softServerUsages.getUsageInBytes();
                        totalUsageInMessages += softServerUsages.getUsageInMessageCount();
                        totalUsageInSeconds += softServerUsages.getUsageInSecs();
                        continue;
                    }

                    // Set the usage only if the SaaSp value is greater; locally we may have higher
                    // usage
                    setUsageIfGreater(softServerUsages, displayRecord);

                    // When the usage is not enforced locally, take the limits allocated by the server
                    if (!(appInfoService.isFullClient() && (systemConfig == null || (
                            (!ClientServicePolicyType.VOICE.equals(planRecord.getServicePlanType()) || systemConfig.isEnforceVoice())
                                    &&
                                    (!ClientServicePolicyType.MESSAGING.equals(planRecord.getServicePlanType()) || systemConfig.isEnforceSms()))))
                            && ClientShareSchema.NEVER_GO_BELOW_USED.equals(planRecord.getShareSchemaType())) {

                        // update the limit
                        Long secs = softServerUsages.getQuotaAllocatedInSeconds();
                        // Reached when usage is not enforced on this device and the share schema
                        // is NEVER_GO_BELOW_USED. For example, a full client with a voice plan and
                        // voice enforcement off takes the server quota. A null quota leaves the
                        // prorated limit.
                        if (secs != null) {
                            displayRecord.setUsageLimitInSeconds(secs);
                        }
                        Long msgs = softServerUsages.getQuotaAllocatedInMessages();
                        if (msgs != null) {
                            displayRecord.setUsageLimitInMessages(msgs);
                        }
                        Long bytes = softServerUsages.getQuotaAllocatedInBytes();
                        if (bytes != null) {
                            displayRecord.setUsageLimitInBytes(bytes);
                        }

                    }
                    // Per-thousand usage is turned into a whole percent rounded down: 999 per
                    // thousand gives 99.
                    int percentUsed = (int) Math.floor(getUsagePercentPerThousand(displayRecord) / 10f);
                    PlanSubscriberAllowance pps = userSubscriptions.get(subscriberId);
                    if (pps != null) {
                        pps.setPercentageUsed(percentUsed);
                    } else {
                        // The allowance map and the usage-record map share their keys, so this
                        // only logs; the percentage stays 0.
                        LOG.error("Could not find allowance entry for {} {}", subscriberId, chargingPlanPolicy.getId());
                    }
                }
            }
        }

        // After local overlays and server maxima, every display record adds its usage to the plan
        // totals.
        Collection<SubscriberUsageRecord> usageRecords = userUsageRecord.values();
        for (SubscriberUsageRecord record : usageRecords) {
            totalUsageInBytes += record.getSubscriberUsageInBytes();
            totalUsageInMessages += record.getSubscriberUsageInMessages();
            totalUsageInSeconds += record.getSubscriberUsageInSeconds();
        }

        planRecord.setTotalUsageInBytes(totalUsageInBytes);
        planRecord.setTotalUsageInMessages(totalUsageInMessages);
        planRecord.setTotalUsageInSeconds(totalUsageInSeconds);

        planRecord.setChargingPolicies(userUsageRecord.values());

        // The preferred destination id is exposed only when the policy is flagged as a preferred
        // destinations policy; otherwise it is null.
        String preferredDestinationPolicyId = (chargingPlanPolicy.isPreferredDesitinationsPolicy()) ? chargingPlanPolicy
                .getPreferredDestinationPolicyId()
                : null;

        planRecord.setPreferredDestinationPolicyId(preferredDestinationPolicyId);

        // Passes on the policy's per-use seconds limit.
        planRecord.setPerCallUsageLimitInSeconds(chargingPlanPolicy.getPerUseLimitInSeconds());

        return planRecord;
    }

    /**
     * Get the usage data as a map of the maps so that the data is usage/policy id/SNID
     */
    private Map<SubscriptionKey, Map<String, Map<String, ClientPlanChargingPolicyUsage>>> getSubscriptionUsageMap(
            List<ClientPlanChargingPolicyUsages> serverUsage) {

        // Indexes server usage as subscription key, then charging policy id, then subscriber id.
        // For example, two subscribers on one policy of one subscription produce one outer entry,
        // one policy entry and two subscriber entries. A null list gives an empty map.
        Map<SubscriptionKey, Map<String, Map<String, ClientPlanChargingPolicyUsage>>> map = new HashMap<SubscriptionKey, Map<String, Map<String, ClientPlanChargingPolicyUsage>>>();

        if (serverUsage == null) {
            return map;
        }
        Iterator<ClientPlanChargingPolicyUsages> iterator = serverUsage.iterator();
        while (iterator.hasNext()) {
            ClientPlanChargingPolicyUsages snidUsage = iterator.next();

            // planId/policyId/PlanAllowanceUser
            List<ClientPlanChargingPolicyUsage> list = snidUsage.getUsagesList();
            Iterator<ClientPlanChargingPolicyUsage> user = list.iterator();
            while (user.hasNext()) {
                ClientPlanChargingPolicyUsage usr = user.next();

                SubscriptionKey key = new SubscriptionKey(usr);

                Map<String, Map<String, ClientPlanChargingPolicyUsage>> plans = map.get(key);
                if (plans == null) {
                    plans = new HashMap<String, Map<String, ClientPlanChargingPolicyUsage>>();
                    map.put(key, plans);
                }

                Map<String, ClientPlanChargingPolicyUsage> planMap = plans.get(usr.getChargingPolicyId());

                if (planMap == null) {
                    planMap = new HashMap<String, ClientPlanChargingPolicyUsage>();
                    plans.put(usr.getChargingPolicyId(), planMap);
                }

                // A second usage for the same subscription, policy and subscriber replaces the
                // first.
                planMap.put(usr.getSnid(), usr);
            }
        }

        return map;
    }

    /**
     * Keeps the larger of local and server usage for each measure. For example, a local 500 bytes
     * against a server 400 keeps 500, and a server 600 raises it to 600.
     */
    private void setUsageIfGreater(ClientPlanChargingPolicyUsage softServerUsages, SubscriberUsageRecord u) {

        if (u.getSubscriberUsageInBytes() < softServerUsages.getUsageInBytes()) {
            u.setSubscriberUsageInBytes(softServerUsages.getUsageInBytes());
        }
        if (u.getSubscriberUsageInMessages() < softServerUsages.getUsageInMessageCount()) {
            u.setSubscriberUsageInMessages(softServerUsages.getUsageInMessageCount());
        }
        if (u.getSubscriberUsageInSeconds() < softServerUsages.getUsageInSecs()) {
            u.setSubscriberUsageInSeconds(softServerUsages.getUsageInSecs());
        }
    }

    /**
     * Returns the percent quota used per thousand. So a result of 1000 is 100% used.
     */
    int getUsagePercentPerThousand(SubscriberUsageRecord subUsage) {

        // Voice uses seconds and messaging uses messages. Data and other types use seconds only
        // when a seconds limit is set, in which case exhausted data wins.
        switch (subUsage.getPlanType()) {
            case VOICE:
                return getTimePerThousandUsage(subUsage);
            case MESSAGING:
                return getMessagesPerThousandUsage(subUsage);
            default:
                // DATA and other products
                if (subUsage.getUsageLimitInSeconds() != 0) {
                    // For example, a 1000 byte limit with 1200 bytes used returns 1200. With 500
                    // bytes used and 300 of 600 seconds, the time figure 500 is returned instead.
                    int dataPerThousandUsage = getDataPerThousandUsage(subUsage);
                    if (dataPerThousandUsage >= 1000) {
                        return dataPerThousandUsage;
                    }
                    return getTimePerThousandUsage(subUsage);
                }
                // Without a seconds limit only bytes count.
                return getDataPerThousandUsage(subUsage);
        }
    }

    /**
     * A zero limit yields 0 instead of dividing. Otherwise, for example, 750 of 1000 bytes gives
     * 750, and usage over the limit gives more than 1000.
     */
    private static int getDataPerThousandUsage(SubscriberUsageRecord subscriberUsageRecord) {
        int percentPerThousandUsed = 0;
        if (subscriberUsageRecord.getUsageLimitInBytes() != 0) {
            percentPerThousandUsed = (int) ((subscriberUsageRecord.getSubscriberUsageInBytes() * 1000) / subscriberUsageRecord
                    .getUsageLimitInBytes());
        }
        return percentPerThousandUsed;
    }

    /**
     * Same rule as for data, applied to seconds: 300 of 600 seconds gives 500.
     */
    private static int getTimePerThousandUsage(SubscriberUsageRecord subscriberUsageRecord) {
        int percentPerThousandUsed = 0;
        if (subscriberUsageRecord.getUsageLimitInSeconds() != 0) {
            percentPerThousandUsed = (int) ((subscriberUsageRecord.getSubscriberUsageInSeconds() * 1000) / subscriberUsageRecord
                    .getUsageLimitInSeconds());
        }
        return percentPerThousandUsed;
    }

    /**
     * Same rule applied to messages: 25 of 100 messages gives 250.
     */
    private static int getMessagesPerThousandUsage(SubscriberUsageRecord subscriberUsageRecord) {
        int percentPerThousandUsed = 0;
        if (subscriberUsageRecord.getUsageLimitInMessages() != 0) {
            percentPerThousandUsed = (int) ((subscriberUsageRecord.getSubscriberUsageInMessages() * 1000) / subscriberUsageRecord
                    .getUsageLimitInMessages());
        }
        return percentPerThousandUsed;

    }

    private static boolean isSuspended(Date startDate, Date endDate) {
        return (startDate != null) && !(endDate.before(startDate));
    }

    @Override
    public synchronized void onEvent(Event event) {
        if (event instanceof SubscriptionInformationEvent) {
            handleSubscriptionInformationEvent((SubscriptionInformationEvent) event);
        } else if (event instanceof ContentSyncEvent) {
            handleContentSync(((ContentSyncEvent) event).getContentSync());

        } else if (event instanceof AccountDiscoverResponseEvent) {

            AccountDiscoverResponseEvent msg = (AccountDiscoverResponseEvent) event;
            if (msg.isSuccess()) {
                // A failed discovery leaves the previous account id in place.
                saasAccountId = msg.getAccountId();
            }
        } else if (event instanceof OperatorPlatformConfigurationEvent) {
            OperatorPlatformConfigurationEvent msg = (OperatorPlatformConfigurationEvent) event;
            // A blank account id in a configuration event is ignored and does not clear a known
            // id.
            if (StringUtils.isNotBlank(msg.getAccountId())) {
                saasAccountId = msg.getAccountId();
            }
        } else if (event instanceof SystemConfigCompletedEvent) {
            // Stored for createPlanInformationRecord, which checks the voice and SMS enforcement
            // flags. Until this arrives the field is null.
            systemConfig = ((SystemConfigCompletedEvent) event).getSystemConfig();
        } else if (event instanceof AccountSubscriptionInformationEvent) {
            // Includes the events this agent publishes after a content sync, so rebuilt account
            // records reach the UI.
            publishUIEvent(event);
        }
    }

    /**
     * Replaces the local usage snapshot with the event's records, refreshes their UX display data
     * from the catalog, indexes every plan record by charging policy, and forwards the event to
     * the UI.
     */
    private void handleSubscriptionInformationEvent(SubscriptionInformationEvent event) {
        // Cleared first so plans missing from this event no longer overlay usage.
        localUsageMap.clear();

        this.localSubscriptionRecords = event.getUsage();
        for (final SubscriptionInformationRecord sir : this.localSubscriptionRecords) {
            // The plan id comes from the first plan record, so each record is expected to have at
            // least one.
            final String planId = sir.getPlanInformationRecords().iterator().next().getServicePlanId();

            // A record with more than one plan record is treated as a bundle.
            final boolean isBundle = sir.getPlanInformationRecords().size() > 1;
            planCatalogProvider.getUxsByOfferId(planId, new CallbackHandler<List<ClientPlanUx>>() {

                @Override
                public void onSuccess(final List<ClientPlanUx> uxs) {
                    LOG.debug("UX {} {}", isBundle ? sir.getProductName()
                            : sir.getPlanInformationRecords().iterator().next().getProductName(),
                            isBundle ? uxs.size() : uxs.get(0));

                    // Cached so a later record build can map bundle policies to UXs.
                    planOfferUxsMap.put(planId, uxs);
                    if (!isBundle) {
                        // A single plan takes the first UX in the list for both the subscription
                        // and its one plan record.
                        ClientPlanUx ux = uxs.get(0);
                        sir.setUnlimitedDuration(ux.hasUnlimitedDuration());
                        PlanInformationRecord pir = sir.getPlanInformationRecords().iterator().next();
                        pir.setUnlimited(ux.isUnlimited());
                        updatePlanUx(pir, ux);
                    } else {
                        Map<String, ClientPlanUx> uxMap = new HashMap<String, ClientPlanUx>();
                        for (ClientPlanUx planUx : uxs) {
                            uxMap.put(planUx.getPlanOfferServicePolicyId(), planUx);
                        }

                        // The bundle-level UX is the one without a policy id. When there is none,
                        // the subscription record's display fields are left unchanged.
                        ClientPlanUx ux = uxMap.get(null);
                        if (ux != null) {
                            sir.setUnlimitedDuration(ux.hasUnlimitedDuration());
                            updatePlanUx(sir, ux);
                        }

                        for (PlanInformationRecord pir : sir.getPlanInformationRecords()) {
                            // Each plan of a bundle takes the UX matching its charging policy id;
                            // plans without a match keep their existing display fields.
                            ux = uxMap.get(pir.getChargingPolicyId());
                            if (ux != null) {
                                pir.setUnlimited(ux.isUnlimited());
                                updatePlanUx(pir, ux);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(ClientError error) {
                    LOG.debug("UX {} NOT FOUND {}", isBundle ? sir.getProductName()
                            : sir.getPlanInformationRecords().iterator().next().getProductName(), error.getMessage());
                }
            });

            // Cache the allowance for use later
            for (PlanInformationRecord plan : sir.getPlanInformationRecords()) {
                // Indexed by ChargingPolicyKey, built from the plan record alone;
                // createPlanInformationRecord builds the same kind of key to find these entries.
                ChargingPolicyKey key = new ChargingPolicyKey(plan);
                localUsageMap.put(key, plan);
            }
        }

        // Forwarded after the local map is rebuilt, so UI readers of getLocalPlanInformation see
        // the new data.
        publishUIEvent(event);
    }

    private void updatePlanUx(UxRecord record, ClientPlanUx ux) {
        // A null record or UX leaves everything unchanged. Otherwise the UX's icon, names,
        // descriptions, visibility, order and display types are copied.
        if (record != null && ux != null) {
            record.setProductIconHash(ux.getAssetId());
            record.setHideUsageDetails(ux.isHideUsageDetails());
            record.setProductName(ux.getName());
            record.setShortDescription(ux.getShortDescription());
            record.setLongDescription(ux.getLongDescription());
            record.setHidden(ux.isHidden());
            record.setDisplayOrder(ux.getDisplayOrder());
            record.setUsageDisplayDurationType(ux.getUsageDisplayDurationType());
            record.setUsageDisplayUnitType(ux.getUsageDisplayUnitType());
        }
    }

    /**
     * Rebuilds the account bundle after a content sync. It reuses a stored subscription whose
     * timestamp matches the sync fingerprint and refetches any other. It then loads usage, stores
     * the new bundle in cachedSirs and publishes it on the bus.
     */
    protected void handleContentSync(final ClientContentSync sync) {
        // A sync without account subscriptions changes nothing here and is not queued.
        if (sync.getAccountSubscriptions() == null) {
            return;
        }

        // Queued before the operation starts, so one run can take in several syncs that arrived
        // meanwhile.
        pendingContentSyncs.add(sync);

        // No handler is passed, so results go out through the bus event rather than a caller
        // callback.
        final ConcurrentCallbackHandler<List<SubscriptionInformationRecord>> callback = conditionHandlerHelper.instantiateCallbackHandler(
                ConcurrentHandlerTag.CHECK_CONTENT_SYNC_SUBSCRIPTIONS, null, true);

        getAccountSubscribers(new CachingProviderCallbackHandler<List<ClientSubscriberNetworkId>>() {
            @Override
            public void onSuccess(final List<ClientSubscriberNetworkId> snids) {
                final Runnable operation = new Runnable() {
                    @Override
                    public void run() { // prepare to run this concurrently
                        List<ClientResourceFingerprint> allSubscriptions = new ArrayList<ClientResourceFingerprint>();
                        // Drains every queued sync, not just this one; a run that finds the queue
                        // already empty builds from no subscriptions.
                        Iterator<ClientContentSync> iter = pendingContentSyncs.iterator();
                        while (iter.hasNext()) {
                            ClientContentSync s = iter.next();
                            allSubscriptions.addAll(s.getAccountSubscriptions());
                            if (s.getSubscriptionsItem() != null) {
                                allSubscriptions.addAll(s.getSubscriptionsItem());
                            }
                            iter.remove();
                        }
                        final List<ClientSubscription> validSubscriptions = new ArrayList<ClientSubscription>();
                        for (final ClientResourceFingerprint subscription : allSubscriptions) {
                            try {
                                ClientSubscription s = persistenceManager.find(ClientSubscription.class, subscription.getResourceId());
                                // The stored copy is current only when its timestamp equals the
                                // fingerprint's. Otherwise the subscription is fetched again.
                                if (s != null && s.getUtcTimestamp().equals(subscription.getUtcTimestamp())) {
                                    prepSubscription(s);
                                    if (s.getPlan() == null || s.getPlanUx() == null) {
                                        continue;
                                    }
                                    validSubscriptions.add(s);
                                } else {
                                    restHelper.getSubscriptionCurrentThread(subscription.getResourceId(),
                                            new CallbackHandler<ClientSubscription>() {
                                                @Override
                                                public void onSuccess(final ClientSubscription subscription) {
                                                    // The fetched copy is stored so the next sync with
                                                    // the same timestamp can use it without REST.
                                                    persistenceManager.persist(subscription);
                                                    prepSubscription(subscription);
                                                    if (subscription.getPlan() == null || subscription.getPlanUx() == null) {
                                                        return;
                                                    }
                                                    validSubscriptions.add(subscription);
                                                    // Announces each subscription that was actually
                                                    // refetched and kept.
                                                    eventBus.publish(new AccountSubscriptionReceivedEvent(subscription), false);
                                                }

                                                @Override
                                                public void onFailure(ClientError error) {
                                                    // Thrown so the surrounding catch logs and skips
                                                    // this subscription.
                                                    throw new IllegalArgumentException();
                                                }
                                            });
                                }
                            } catch (IllegalArgumentException ex) {
                                LOG.debug("Error processing subscription {}", subscription.getResourceId());
                                continue;
                            }
                        }
                        ConcurrentCallbackHandler<ClientAccountPlanChargingPolicyUsages> accountSubscriptionsUsageCallback = conditionHandlerHelper
                                .instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_ACCOUNT_SUBSCRIPTIONS_USAGE,
                                        new CallbackHandler<ClientAccountPlanChargingPolicyUsages>() {
                                            @Override
                                            public void onSuccess(final ClientAccountPlanChargingPolicyUsages usages) {
                                                // Replaces the cached account bundle, so a later
                                                // fetchAccountSubscriptionBundle delivers this
                                                // version through onCached.
                                                cachedSirs = createSubscriptionInformationRecords(validSubscriptions, snids, usages);
                                                AccountSubscriptionInformationEvent event = new AccountSubscriptionInformationEvent(cachedSirs);
                                                // onEvent receives this event too and forwards it to
                                                // the UI.
                                                eventBus.publish(event, false);
                                                callback.onSuccess(cachedSirs);
                                            }

                                            @Override
                                            public void onFailure(ClientError error) {
                                                LOG.debug("Error processing content sync");
                                                callback.onFailure(error);
                                            }
                                        }, true);
                        final Runnable usageOperation = new Runnable() {
                            @Override
                            public void run() {
                                restHelper.getAccountSubscriptionsUsageCurrentThread(accountSubscriptionsUsageCallback);
                            }
                        };
                        conditionHandlerHelper.startOperation(accountSubscriptionsUsageCallback, usageOperation);
                    }
                };
                // Subscriptions are updated but need this to do REST calls for the correct subscriber
                // authentication
                conditionHandlerHelper.startOperationAfterAnyEventsReady(callback, operation,
                        RestHelperSubscriberAuthInitializedEvent.class.getName());

            }

            @Override
            public void onCached(List<ClientSubscriberNetworkId> snids) {
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.debug("Error processing content sync");
                callback.onFailure(error);
            }
        });
    }

    /**
     * Forwards the update to REST and passes the result or error back unchanged, logging failures.
     */
    @Override
    public void updatePlanSubscriptionAllowances(ClientPlanSubscriptionAllowances clientPlanSubscriptionAllowances,
            final CallbackHandler<Object> callback) {
        restHelper.updatePlanSubscriptionAllowances(clientPlanSubscriptionAllowances, new CallbackHandler<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.debug("Failure createPlanSubscriptionAllowance");
                callback.onFailure(error);
            }
        });
    }

    @Override
    public synchronized Collection<PlanInformationRecord> getLocalPlanInformation() {
        // Returns a copy taken under the lock, so callers can iterate it while events replace the
        // map.
        return new ArrayList<>(localUsageMap.values());
    }

    private synchronized Map<ChargingPolicyKey, PlanInformationRecord> getLocalUsageMap() {
        // A synchronized copy, so record building reads a stable snapshot.
        return new HashMap<>(localUsageMap);
    }

    @Override
    public synchronized Collection<SubscriptionInformationRecord> getLocalSubscriptionInformation() {
        // Null until the first SubscriptionInformationEvent; otherwise a copy the caller may keep.
        return (localSubscriptionRecords == null) ? null : new ArrayList<>(this.localSubscriptionRecords);
    }

    /**
     * Orders detailed subscriptions by when they ended. The time used is the first one present
     * among termination, depletion, billing cycle end and last update, or 0 when none is set.
     */
    private class ExpiredUtcTimestampComparator implements Comparator<ClientSubscriberDetailedSubscription> {
        @Override
        public int compare(ClientSubscriberDetailedSubscription o1, ClientSubscriberDetailedSubscription o2) {
            return (getExpiredTimestamp(o1)).compareTo(getExpiredTimestamp(o2));
        }

        private Long getExpiredTimestamp(ClientSubscriberDetailedSubscription s) {

            // For example, a subscription terminated at 200 sorts before one with no termination
            // but depleted at 300.
            return (s.getSubscription().getTerminatedUtcTimestamp() != null) ? s.getSubscription().getTerminatedUtcTimestamp()
                    : (s.getSubscription().getDepletedUtcTimestamp() != null) ? s.getSubscription().getDepletedUtcTimestamp()
                            : (s.getSubscription().getBillingCycleEndTimestamp() != null) ? s.getSubscription().getBillingCycleEndTimestamp()
                                    : (s.getSubscription().getUtcTimestamp() != null) ? s.getSubscription().getUtcTimestamp()
                                            : Long.valueOf(0);
        }
    }

    /**
     * Builds the subscription history for one month. It delivers the stored month first, then
     * fetches the history, prepares each subscription and builds records with a per-subscription
     * detail status. The result is stored in historyCache.
     */
    @Override
    public void fetchAccountSubscriptionHistory(final YearMonth yearMonth,
            final CallbackHandler<List<SubscriptionInformationRecord>> sirCallback) {

        // Using Joda-Time, the interval runs from the first instant of the month to the first
        // instant of the next month, in the default time zone.
        final long timeRangeFrom = yearMonth.toInterval().getStartMillis();
        final long timeRangeTo = yearMonth.toInterval().getEndMillis();

        final List<SubscriptionInformationRecord> cachedMonth = this.historyCache.get(yearMonth);
        if (cachedMonth != null) {
            // A stored month is sent through onSuccess, not onCached, so the caller may receive
            // two successes for the same month.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sirCallback.onSuccess(cachedMonth);
                }
            }).start();
        }

        // The tag includes the month, so requests for different months never block each other,
        // while a repeat request for the same month is checked below.
        final ConcurrentCallbackHandler<List<SubscriptionInformationRecord>> callback = conditionHandlerHelper.instantiateCallbackHandler(
                ConcurrentHandlerTag.FETCH_ACCOUNT_SUBSCRIPTION_HISTORY_LIST.toString() + "-" + yearMonth
                        .toString(),
                sirCallback, false);

        if (callback.checkPending()) {
            return;
        }

        final Runnable operation;

        final ConcurrentCallbackHandler<ClientSubscriptionHistory> subscriptionHistoryCallback = conditionHandlerHelper
                .instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_SUBSCRIPTION_HISTORY,
                        new CallbackHandler<ClientSubscriptionHistory>() {
                            @Override
                            public void onSuccess(ClientSubscriptionHistory subscriptionHistory) {

                                if (subscriptionHistory.getSubscriptionDetails() == null) {
                                    // A history without details gives an empty list, which is not
                                    // stored in historyCache.
                                    callback.onSuccess(new ArrayList<SubscriptionInformationRecord>());
                                    return;
                                }

                                final List<ClientSubscription> validSubscriptions = new ArrayList<ClientSubscription>();
                                Map<String, ClientSubscriptionDetailStatus> subscriptionHistoryStatusMap = new HashMap<>();

                                List<ClientSubscriberDetailedSubscription> subscriberDetailedSubscriptionsList = subscriptionHistory
                                        .getSubscriptionDetails().getSubscriberDetailedSubscriptionsList();
                                // Sorted newest first, so records appear in that order.
                                if ((subscriberDetailedSubscriptionsList != null) && !subscriberDetailedSubscriptionsList.isEmpty()) {

                                    // Sort the subscriptions in descending order by latest expired time stamp
                                    Collections.sort(subscriberDetailedSubscriptionsList,
                                            Collections.reverseOrder(new ExpiredUtcTimestampComparator()));

                                    for (ClientSubscriberDetailedSubscription s : subscriberDetailedSubscriptionsList) {
                                        ClientSubscription subscription = s.getSubscription();
                                        LOG.debug("Subscription history received: {} {} ({})", subscription.getId(),
                                                subscription.getProductId(),
                                                subscription.getSubsBillingCycleId());

                                        try {
                                            prepSubscription(subscription);
                                            if ((subscription.getPlan() == null) || (subscription.getPlanUx() == null)) {
                                                continue;
                                            }
                                            // Only subscriptions that kept a plan and UX get a
                                            // status entry; record building looks the status up by
                                            // subscription id.
                                            subscriptionHistoryStatusMap.put(subscription.getId(), s.getSubscriptionStatus());
                                            validSubscriptions.add(subscription);
                                        } catch (IllegalArgumentException ex) {
                                            LOG.debug("Plan with id {} from subscription history {} ({}) doesn't exist",
                                                    subscription.getProductId(), subscription.getId(), subscription.getSubsBillingCycleId());
                                            continue;
                                        }
                                    }
                                }

                                getAccountSubscribers(new CachingProviderCallbackHandler<List<ClientSubscriberNetworkId>>() {
                                    @Override
                                    public void onSuccess(List<ClientSubscriberNetworkId> snids) {

                                        // History usages come with the response, so no separate
                                        // usage call is needed.
                                        List<SubscriptionInformationRecord> sirs = createSubscriptionInformationRecords(validSubscriptions,
                                                snids, subscriptionHistory.getUsages(), subscriptionHistoryStatusMap);

                                        // Update history cache
                                        historyCache.put(yearMonth, sirs);
                                        // The month is stored in historyCache just before
                                        // delivery, so a later call for it has a list to deliver
                                        // first.
                                        callback.onSuccess(sirs);
                                    }

                                    @Override
                                    public void onFailure(ClientError error) {
                                        callback.onFailure(error);
                                    }

                                    @Override
                                    public void onCached(List<ClientSubscriberNetworkId> snids) {

                                    }
                                });

                            }

                            @Override
                            public void onFailure(ClientError error) {
                                LOG.debug("Failure to retrieve account subscriptions");
                                callback.onFailure(error);
                            }

                        },
                        false);

        operation = new Runnable() {
            @Override
            public void run() {
                // Queries the month's time range. It is deferred until the conditions below are
                // ready.
                restHelper.getSubscriptionHistory(timeRangeFrom, timeRangeTo, subscriptionHistoryCallback);
            }
        };

        // Like the bundle fetches, it passes the start condition and the subscriber-auth event
        // name to the condition helper.
        conditionHandlerHelper.startOperationAfterAllEventsReady(callback, operation, ON_START_COMPLETED_EVENT,
                RestHelperSubscriberAuthInitializedEvent.class.getName());
    }
}
