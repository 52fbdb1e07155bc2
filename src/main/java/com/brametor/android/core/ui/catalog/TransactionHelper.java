/*
 * Tracks purchase and plan-change transactions from their start event until every subscription
 * they list has been matched with usage information, then broadcasts one aggregated status per
 * transaction as an Android intent. Bus events arrive through onEvent. A STARTED transaction
 * status creates an entry in inProcessTransactions and starts the watchdog, received subscriptions
 * are parked until an open transaction lists their id, and information events attach converted
 * records to a transaction and finish it once its record count equals its listed count. A
 * one-thread scheduled watchdog runs every ten seconds while transactions are open, asks the bus
 * for syncs or messaging, and finalizes a transaction as partial success or failure once its
 * retries and time allowance run out. onCreate must run first because it supplies the event bus
 * and time service, while the system configuration arrives later by event and feeds the
 * enforcement checks and the timeout.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brametor.android.api.ParcelablePurchaseTransactionStatus;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ParcelableTransactionStatus;
import com.brametor.android.api.TransactionType;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.catalog.TransactionStatusEvent;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.AccountSubscriptionInformationEvent;
import com.brametor.client.core.event.AccountSubscriptionReceivedEvent;
import com.brametor.client.core.event.BaseSubscriptionInformationEvent;
import com.brametor.client.core.event.BaseSubscriptionReceivedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.InitiateMessagingRequestEvent;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.event.SubscriptionReceivedEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientPlanOfferServicePolicy;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientSubscriptionStatusType;
import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Collects TransactionStatusEvent, SubscriptionReceivedEvent and SubscriptionInformationEvent events for transactions which
 * are using the transaction flow and sends a single aggregated status with the appropriate status.
 *
 * 1 - Notification of the transaction start (TransactionStatusEvent)
 * 2 - Notification of the acquisition of subscriptions (SubscriptionReceivedEvent)
 * 3 - Subscription information for subscriptions that are not client-enforced (SubscriptionInformationEvent)
 *
 * A watchdog requests syncs while transactions are in progress and gives up after a number of retries.
 */
public class TransactionHelper implements OperatorPlatformAgent, EventSubscriber {
    private final static Logger LOG = LoggerFactory.getLogger(TransactionHelper.class);

    private EventBus eventBus;
    private TimeService timeService;
    private SystemConfiguration systemConfig;
    /**
     * Open transactions keyed by order id, held in a concurrent map because the watchdog thread
     * reads and removes entries while event handlers add and complete them. A second STARTED event
     * with the same order id replaces the earlier entry.
     */
    private ConcurrentHashMap<Long, ParcelablePurchaseTransactionStatus> inProcessTransactions = new ConcurrentHashMap<>();
    /**
     * Received subscriptions whose id is listed by some open transaction and which are waiting for
     * a matching information record; an entry leaves once it is matched.
     */
    private Set<ClientSubscription>  pendingSubscriptions = new HashSet<>();
    /**
     * Received subscriptions not yet claimed by any open transaction, for example when a
     * subscription arrives before its transaction's STARTED event; they are rechecked on every
     * information event.
     */
    private Set<ClientSubscription>  unprocessedReceivedSubscriptions = new HashSet<>();
    /**
     * Null until the first transaction starts, and done once cancelled, which lets the next
     * STARTED event schedule a fresh run.
     */
    private ScheduledFuture<?> watchdogFuture;
    /**
     * A single thread, so watchdog runs never overlap one another.
     */
    private ScheduledExecutorService watchdogExecutorService = new ScheduledThreadPoolExecutor(1, new NamedExecutorThreadFactory(TransactionHelper.class));

    private Runnable checkTransactionsRunnable = new Runnable() {
        final static int MAX_RETRIES = 8;
        final static int ENFORCE_MAX_RETRIES = 15;
        // Per-order retry counters, touched only by this runnable, which the one-thread executor
        // never runs concurrently with itself.
        private HashMap<Long, Integer> retryCounts = new HashMap<>();

        @Override
        public void run() {
            boolean syncAttempt = false;
            Long transactionId = null;
            Integer retryCount = 0;
            // The full client allows 15 retries and other clients 8; at a ten-second period, count
            // 8 is reached on an order's ninth run.
            int maxRetries;
            if (AppSelector.getInstance(context).isFullClient()) {
                maxRetries = ENFORCE_MAX_RETRIES;
            } else {
                maxRetries = MAX_RETRIES;
            }
            // Time allowance added to the order start time: the configured fulfillment timeout
            // multiplied by 1000, or 100 as it stands when no timeout is configured.
            long cartProcessingTimeout = systemConfig.getCartCheckoutFulfillmentTimeout() == null  ? 100: systemConfig.getCartCheckoutFulfillmentTimeout() * 1000L;
            if (inProcessTransactions.size() > 0) {
                LOG.debug("TransactionWatchdog - Transactions in progress = checking if we should sync");
                for (Long transKey : inProcessTransactions.keySet()) {
                    // After the loop, transactionId and retryCount hold the last key visited, and
                    // these drive both the sync choice and the give-up branch below.
                    transactionId = transKey;
                    retryCount = retryCounts.get(transKey);
                    // The first visit of an order stores 0 and each later run adds one, so an
                    // order reaches count 1 on its second run and count 8 on its ninth.
                    if (retryCount == null) retryCount = 0; else retryCount++;
                    retryCounts.put(transKey, retryCount);

                    // A transaction is given up only when its retries are exceeded and the
                    // fulfillment timeout plus the order processing wait time has passed
                    long orderStartedTime = inProcessTransactions.get(transKey).getStartedTimestamp();
                    // A skipped order counts as exhausted, and any order that is not skipped keeps
                    // the watchdog syncing. With 8 retries, an order is skipped from its tenth run
                    // (count 9) onward, but only once the current time is past its start plus the
                    // allowance plus the configured processing wait.
                    if(retryCount > maxRetries &&  timeService.getTime().getTime() > (orderStartedTime + cartProcessingTimeout + context.getResources().getInteger(R.integer.purchase_flow_order_processing_wait_time_in_ms))) {
                        continue;
                    }
                    syncAttempt = true;
                }

                if (syncAttempt) {
                    LOG.debug("TransactionWatchdog - Syncing");
                    // At retry count 1 and at the maximum retry count, request a full sync
                    if (retryCount == 1 || retryCount == maxRetries) {
                        // A full sync goes out on count 1 and on the retry limit, and a lighter
                        // messaging request on every other count, using the count of the last
                        // order visited. With 8 retries, counts 1 and 8 send a full sync, while
                        // counts 2 to 7, and any count above 8 still within its time allowance,
                        // send a messaging request.
                        eventBus.publish(new SyncRequestEvent(ClientSyncType.FULL, timeService.getTime().getTime(), true), false);
                    } else {
                        eventBus.publish(new InitiateMessagingRequestEvent(), false);
                    }
                } else {
                    LOG.debug("TransactionWatchdog - Transaction retries are maxed out - shutting down");
                    // Reached only when every order was skipped. cancel(false) lets this run
                    // finish and marks the future done, so handleTransactionStatusEvent will
                    // reschedule on the next start.
                    watchdogFuture.cancel(false);
                    if (transactionId != null) {
                        // Finalizes the last-visited order as partial success if at least one
                        // information record was attached, otherwise as failed, then drops it from
                        // both maps and broadcasts it.
                        ParcelablePurchaseTransactionStatus parcelablePurchaseTransactionStatus = inProcessTransactions.get(transactionId);
                        if(parcelablePurchaseTransactionStatus != null) {
                            if (parcelablePurchaseTransactionStatus.getSubscriptionInformationRecords().size() > 0) {
                                parcelablePurchaseTransactionStatus.setStatus(ParcelableTransactionStatus.Status.SUCCESS_PARTIAL);
                            } else {
                                parcelablePurchaseTransactionStatus.setStatus(ParcelableTransactionStatus.Status.FAILED);
                            }
                        }
                        inProcessTransactions.remove(transactionId);
                        retryCounts.remove(transactionId);
                        publishTransactionStatus(parcelablePurchaseTransactionStatus);
                    }
                }
            } else {
                LOG.debug("TransactionWatchdog - No transactions in progress - shutting down");
                // Counters are reset so that a later transaction starts again from 0.
                retryCounts.clear();
                watchdogFuture.cancel(false);
            }
        }
    };

    /**
     * Used for the client-type check, resource lookups, record conversion and broadcasting.
     */
    private Context context;

    public TransactionHelper(Context context) {
        this.context = context;
    }

    /**
     * The two base event classes cover both the account and the plain variants of the information
     * and received events subscribed in onCreate.
     */
    @Override
    public void onEvent(Event event) {
        if (event instanceof TransactionStatusEvent) {
            LOG.debug("TransactionStatusEvent event {}", event);
            handleTransactionStatusEvent((TransactionStatusEvent) event);
        }
        else if (event instanceof BaseSubscriptionInformationEvent) {
            LOG.debug("BaseSubscriptionInformationEvent event {}", event);
            handleSubscriptionInformationEvent((BaseSubscriptionInformationEvent) event);
        }
        else if (event instanceof BaseSubscriptionReceivedEvent) {
            LOG.debug("BaseSubscriptionReceivedEvent event {}", event);
            handleSubscriptionReceivedEvent((BaseSubscriptionReceivedEvent) event);
        }
        else if (event instanceof SystemConfigCompletedEvent) {
            LOG.debug("SystemConfigCompletedEvent event {}", event);
            // The stored configuration is read by isEnforceablePolicy and by the watchdog's
            // timeout.
            systemConfig = ((SystemConfigCompletedEvent)event).getSystemConfig();
        }
    }

    /**
     * Filters and queues a received subscription, then tries at once to claim it for an open
     * transaction.
     */
    private void handleSubscriptionReceivedEvent(BaseSubscriptionReceivedEvent event) {
        // Account subscriptions with a client-enforced policy on a full client are ignored here
        if (event instanceof AccountSubscriptionReceivedEvent && AppSelector.getInstance(context).isFullClient()) {
            // On the full client, an account subscription is dropped entirely if any of its plan's
            // policies is enforceable, so it never joins the pending set and cannot complete a
            // transaction.
            for (ClientPlanOfferServicePolicy policy : event.getSubscription().getPlan().getPlanOfferServicePolicies()) {
                if (isEnforceablePolicy(policy.getPolicyType())) {
                    LOG.debug("SubscriptionReceivedEvent received that is a client enforced subscription subscriptionId: {}, PolicyId: {}", event.getSubscription().getId(), policy.getId());
                    return;
                }
            }
        }
        unprocessedReceivedSubscriptions.add(event.getSubscription());
        checkUnprocessedReceivedSubscriptions();
    }

    /**
     * Moves each unclaimed subscription whose id appears in any open transaction's subscription
     * list into pendingSubscriptions. The iterator's remove keeps the loop valid while the set
     * shrinks, and subscriptions that no transaction lists stay queued for a later call.
     */
    private void checkUnprocessedReceivedSubscriptions() {
        // Add to pendingSubscriptions so we can handle the SubscriptionInformationEvent later by finding the ID
        Iterator<ClientSubscription> it = unprocessedReceivedSubscriptions.iterator();
        while (it.hasNext()) {
            ClientSubscription clientSubscription = it.next();
            for (ParcelablePurchaseTransactionStatus status : inProcessTransactions.values()) {
                if (status.getSubscriptionsList().contains(clientSubscription.getId())) {
                    pendingSubscriptions.add(clientSubscription);
                    it.remove();
                }
            }
        }
    }

    /**
     * DATA is always enforceable, while VOICE and MESSAGING are enforceable only when the system
     * configuration enables enforcement for them.
     */
    private boolean isEnforceablePolicy(ClientServicePolicyType type) {
        return (type == ClientServicePolicyType.DATA
                || (type == ClientServicePolicyType.VOICE && systemConfig.isEnforceVoice())
                || (type == ClientServicePolicyType.MESSAGING && systemConfig.isEnforceSms()));
    }

    /**
     * Matches usage records against pending subscriptions and attaches a converted record to every
     * open transaction that lists the same subscription id. The unclaimed queue is rechecked first
     * so that subscriptions received before their transaction started can still match.
     */
    private void handleSubscriptionInformationEvent(BaseSubscriptionInformationEvent event) {
        checkUnprocessedReceivedSubscriptions();
        if (pendingSubscriptions.size() > 0 && inProcessTransactions.size() > 0) {
            for (Iterator<ClientSubscription> it = pendingSubscriptions.iterator(); it.hasNext(); ) {
                ClientSubscription subscriptionReceivedEvent = it.next();
                boolean matched = false;
                for (SubscriptionInformationRecord infoRecord : event.getUsage()) {
                    if (matched) {
                        break;  // the subscription's other records (one per allowance) are not another match
                    }
                    // For account subscription information, only subscribed records are what we are waiting on
                    if (    (event instanceof AccountSubscriptionInformationEvent && infoRecord.getSubscriptionStatus() == ClientSubscriptionStatusType.SUBSCRIBED)
                         || event instanceof  SubscriptionInformationEvent) {
                    // Account records count only when SUBSCRIBED and plain information records
                    // always count; the record must also name this pending subscription and must
                    // not be client-enforced.
                    if (subscriptionReceivedEvent.getId().equals(infoRecord.getServicePlanSubscriptionId()) && !isEnforceableSubscription(event, infoRecord)) {
                        // Removing entries from the ConcurrentHashMap while iterating its key set
                        // is permitted, because that iterator is weakly consistent and does not
                        // throw.
                        for (Long transactionKey : inProcessTransactions.keySet()) {
                            ParcelablePurchaseTransactionStatus transaction = inProcessTransactions.get(transactionKey);
                            if (transaction == null) {
                                continue;
                            }
                            for (String subId : transaction.getSubscriptionsList()) {
                                if (subId.equals(infoRecord.getServicePlanSubscriptionId())) {
                                    ParcelableSubscriptionInformationRecord parcelableSubscriptionInfo = SubscriptionUtilities.convert(context, infoRecord, ContextSingleton.getContext().getAppInfoService());
                                    transaction.getSubscriptionInformationRecords().add(parcelableSubscriptionInfo);
                                    it.remove();  // remove this subscription since we have found a match
                                    matched = true;
                                }
                            }

                            // Completeness is judged by count. A transaction listing ids A and B
                            // stays open after A's record (1 of 2), and is published as
                            // SUCCESS_ALL and removed after B's (2 of 2). The check runs for every
                            // open transaction visited, not only the one just extended.
                            if (transaction.getSubscriptionsList().size() == transaction.getSubscriptionInformationRecords().size()) {
                                // All subscriptions are received, let's publish the transaction
                                transaction.setStatus(ParcelableTransactionStatus.Status.SUCCESS_ALL);
                                publishTransactionStatus(transaction);
                                inProcessTransactions.remove(transactionKey);
                            }
                        }
                    }
                    }
                }
            }
        }
    }

    /**
     * Builds the outgoing status from a transaction status event. ERROR maps to CANCELED, a status
     * not named in the switch leaves the status unset, and any type other than BASEPLAN_CHANGE is
     * reported as PURCHASE.
     */
    private void handleTransactionStatusEvent(TransactionStatusEvent transactionStatusEvent) {
        // Create the transaction
        ParcelablePurchaseTransactionStatus status = new ParcelablePurchaseTransactionStatus();
        status.setOfferPrimarySku(transactionStatusEvent.getPrimarySku());
        status.setSubscriptionsList(transactionStatusEvent.getSubscriptionsList());
        status.setStartedTimestamp(transactionStatusEvent.getOrderStartedTimestamp());
        status.setOrderId(transactionStatusEvent.getOrderId());
        switch (transactionStatusEvent.getTransactionStatus()) {
            case SUCCESS_ALL:
                status.setStatus(ParcelableTransactionStatus.Status.SUCCESS_ALL);
                break;
            case ERROR:
                status.setStatus(ParcelableTransactionStatus.Status.CANCELED);
                break;
            case STARTED:
                status.setStatus(ParcelableTransactionStatus.Status.STARTED);
                break;
        }
        switch (transactionStatusEvent.getTransactionType()) {
            case BASEPLAN_CHANGE:
                status.setType(TransactionType.BASEPLAN_CHANGE);
                break;
            default:
                status.setType(TransactionType.PURCHASE);
        }
        // Only STARTED transactions are tracked and broadcast here; SUCCESS_ALL and CANCELED
        // statuses built above are dropped.
        if (status.getStatus() == ParcelableTransactionStatus.Status.STARTED) {
            inProcessTransactions.put(transactionStatusEvent.getOrderId(), status);
            publishTransactionStatus(status);
            // Starts the watchdog only when none is running, with the first check ten seconds
            // after this start and then one every ten seconds.
            if (watchdogFuture == null || watchdogFuture.isDone()) {
                watchdogFuture = watchdogExecutorService.scheduleAtFixedRate(checkTransactionsRunnable, 10, 10, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Only account information on the full client can be enforceable. The method returns true as
     * soon as any plan record's service type passes isEnforceablePolicy, which keeps such records
     * from completing a transaction.
     */
    private boolean isEnforceableSubscription(BaseSubscriptionInformationEvent event, SubscriptionInformationRecord infoRecord) {
        if (event instanceof AccountSubscriptionInformationEvent && AppSelector.getInstance(context).isFullClient()) {
            for (PlanInformationRecord planRecord : infoRecord.getPlanInformationRecords()) {
                if (isEnforceablePolicy(planRecord.getServicePlanType())) {
                    LOG.debug("SubscriptionInformationEvent received that is a client-enforced subscription");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Broadcasts the status as a parcelable extra. The TRANSACTION_TYPE extra is always PURCHASE,
     * even for BASEPLAN_CHANGE transactions, whose type is set on the parcelable object.
     */
    private void publishTransactionStatus(ParcelablePurchaseTransactionStatus purchaseTransactionStatus) {
        LOG.debug("publishTransactionStatus ParcelablePurchaseTransactionStatus {}", purchaseTransactionStatus);
        Intent intent = new Intent("com.brametor.android.TRANSACTION_STATUS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        extras.putParcelable("TRANSACTION_STATUS", purchaseTransactionStatus);
        intent.putExtras(extras);
        intent.putExtra("TRANSACTION_TYPE", TransactionType.PURCHASE.name());
        intent.putExtra("TRANSACTION_PRIMARY_SKU", purchaseTransactionStatus.getPrimaryOfferSku());
        context.sendBroadcast(intent);
    }

    /**
     * Takes the bus and clock that the handlers and the watchdog use, and subscribes to the event
     * types onEvent dispatches. It must run before any event or watchdog run touches eventBus or
     * timeService.
     */
    @Override
    public void onCreate(OperatorPlatformContext operatorPlatformContext) {
        eventBus = operatorPlatformContext.getEventService();
        timeService = operatorPlatformContext.getTimeService();
        eventBus.subscribe(SubscriptionReceivedEvent.class, this);
        eventBus.subscribe(AccountSubscriptionReceivedEvent.class, this);
        eventBus.subscribe(TransactionStatusEvent.class, this);
        eventBus.subscribe(SubscriptionInformationEvent.class, this);
        eventBus.subscribe(AccountSubscriptionInformationEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
    }

    /**
     * Unsubscribes the same six event types that onCreate subscribed.
     */
    @Override
    public void onDestroy() {
        eventBus.unsubscribe(SubscriptionReceivedEvent.class, this);
        eventBus.unsubscribe(AccountSubscriptionReceivedEvent.class, this);
        eventBus.unsubscribe(TransactionStatusEvent.class, this);
        eventBus.unsubscribe(SubscriptionInformationEvent.class, this);
        eventBus.unsubscribe(AccountSubscriptionInformationEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
    }

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}
}
