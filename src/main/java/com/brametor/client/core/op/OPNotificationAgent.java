package com.brametor.client.core.op;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsEventIds.NotificationEventType;
import com.brametor.client.core.analytics.AnalyticsEventIds.NotificationParams;
import com.brametor.client.core.analytics.AnalyticsEventIds.NotificationUserAction;
import com.brametor.client.core.analytics.AnalyticsEventIds.UserActionParams;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.analytics.AnalyticsParamId;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.FetchParentalControlNotificationDisplayInstancesEvent;
import com.brametor.client.core.event.NotificationFingerprintHeloEvent;
import com.brametor.client.core.event.NotificationResultEvent;
import com.brametor.client.core.event.ParentalControlNotificationDisplayInstancesEvent;
import com.brametor.client.core.event.RestHelperSubscriberAuthInitializedEvent;
import com.brametor.client.core.eventlog.OPEventLogger;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientNotificationAudible;
import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.model.ClientNotificationDisplayInstances;
import com.brametor.client.core.model.ClientPlanUx;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.enums.ClientNotificationButtonAction;
import com.brametor.client.core.notification.ClientHistoricalNotificationDisplayInstance;
import com.brametor.client.core.notification.DialogHistoryItem;
import com.brametor.client.core.notification.PersistableDialogs;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.event.ContentSyncEvent;
import com.brametor.client.core.op.event.LocaleChangedEvent;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistableLong;
import com.brametor.client.core.persistence.PersistableString;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AudioServiceProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.ConcurrentCallbackHandler;
import com.brametor.client.core.softwareupdate.SoftwareUpdateEvent;
import com.brametor.client.core.util.ReflectionToStringWrapper;
import com.brametor.client.core.util.concurrent.ConcurrentHandlerTag;
import com.brametor.client.core.util.concurrent.ConditionHandlerHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Notification agent that provides APIs and storage for notifications.  This agent also manages
 * the dialog history.
 */
public class OPNotificationAgent extends BaseOperatorPlatformEventProvider implements OperatorPlatformAgent, EventSubscriber,
        NotificationProvider {

    /**
     * The default historical span time of 30 days
     */
    private static final long DEFAULT_NOTIFICATION_SPAN = 30L * 24L * 60L * 60L * 1000L;

    /**
     * The persistence ID for the notification span
     */
    private static final long NOTIFICATION_HISTORY_SPAN_ID = 2935113L;

    /**
     * The persistence ID for the last fetched notification fingerprint
     */
    private static final long PERSISTABLE_NOTIFICATION_FINGERPRINT_ID = 1234321234321234320l;

    /**
     * The Log handler
     */
    private static final Logger LOG = LoggerFactory.getLogger(OPNotificationAgent.class);

    /**
     * The app info service
     */
    private AppInfoService appInfoService;

    /**
     * The audio service
     */
    private AudioServiceProvider audioService;

    /**
     * The catalog provider
     */
    private CatalogProvider catalogProvider;

    /**
     * The Condition handler helper
     */
    private ConditionHandlerHelper conditionHandlerHelper;

    /**
     * The event bus
     */
    private EventBus eventBus;

    /**
     * The event logger
     */
    private OPEventLogger eventLogger;

    /**
     * The initialization status provider
     */
    private InitializationProvider initProvider;

    /**
     * The last notification fetch error
     */
    private volatile ClientError lastNotificationFetchError;

    /**
     * The persistence manager
     */
    private PersistenceManager persistenceManager;

    /**
     * The rest helper
     */
    private OperatorPlatformRestHelper restHelper;

    /**
     * the map that stores the notification id and their display instances
     */
    private Map<String, ClientNotificationDisplayInstance> displayMap =
        new ConcurrentHashMap<String, ClientNotificationDisplayInstance>();

    /**
     * the map that stores the parental control notification id and their display instances
     */
    private Map<String, ClientNotificationDisplayInstance> parentalControlDisplayMap =
            new ConcurrentHashMap<String, ClientNotificationDisplayInstance>();

    /**
     * Creates an instance of the OPNotificationAgent class.
     */
    public OPNotificationAgent() {
        super();
        // Registers SoftwareUpdateEvent as a UI event this provider emits; onEvent forwards
        // received ones through publishUIEvent.
        provideUIEvent(SoftwareUpdateEvent.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        // Restoring comes before the parental-control fetch request because restoreNotifications
        // clears displayMap. Parental-control entries merged before the clear would drop out of
        // displayMap until the next merge.
        LOG.debug("onStart");
        restoreNotifications();

        // Trigger the fetching of the parental control notifications
        eventBus.publish(new FetchParentalControlNotificationDisplayInstancesEvent(), false);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // This list mirrors the subscriptions made in onCreate; add or remove types in both
        // places.
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(ParentalControlNotificationDisplayInstancesEvent.class, this);
        eventBus.unsubscribe(SoftwareUpdateEvent.class, this);
        eventBus.unsubscribe(NotificationFingerprintHeloEvent.class, this);
        eventBus.unsubscribe(ContentSyncEvent.class, this);
        eventBus.unsubscribe(LocaleChangedEvent.class, this);
        eventBus.unsubscribe(RestHelperSubscriberAuthInitializedEvent.class, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(OperatorPlatformContext context) {
        LOG.debug("onCreate");
        // Collaborators are assigned before subscribing, because onEvent uses initProvider,
        // appInfoService and persistenceManager as soon as any subscribed event arrives.
        eventBus = context.getEventService();
        restHelper = context.getRestHelper();
        appInfoService = context.getAppInfoService();
        audioService = context.getAudioServiceProvider();
        persistenceManager = context.getPersistenceManager();
        initProvider = context.getInitializationProvider();
        catalogProvider = context.getCatalogProvider();
        eventLogger = context.getEventLogger();
        conditionHandlerHelper = context.getConditionHandlerHelper();

        // These eight subscriptions must stay matched with the unsubscriptions in onDestroy.
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(ParentalControlNotificationDisplayInstancesEvent.class, this);
        eventBus.subscribe(SoftwareUpdateEvent.class, this);
        eventBus.subscribe(NotificationFingerprintHeloEvent.class, this);
        eventBus.subscribe(ContentSyncEvent.class, this);
        eventBus.subscribe(LocaleChangedEvent.class, this);
        eventBus.subscribe(RestHelperSubscriberAuthInitializedEvent.class, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEvent(Event event) {
        // Both auth-initialised events force a fetch only when no account exists yet. Otherwise
        // syncing waits for a fingerprint from a helo or content sync event.
        if (event instanceof RestHelperSubscriberAuthInitializedEvent
                || event instanceof RestHelperInitializedEvent) {
            LOG.debug("onEvent : RestHelperUserAuthInitializedEvent");
            boolean noAccountCreated = initProvider.getInitializationStatus() == InitializationStatus.INIT_NO_ACCOUNT;
            if (noAccountCreated) {
                LOG.debug("onEvent : RestHelperUserAuthInitializedEvent : noAccountCreated = {}", noAccountCreated );
                // no account has been created yet, so force the fetch of the notification display instances
                fetchDisplayInstances(null, true); // force fetch
            }
            
        } else if (event instanceof ParentalControlNotificationDisplayInstancesEvent) {
            // Handle the fetched parental control notification events
            handleParentalControlNotificationDisplayInstancesEvent((ParentalControlNotificationDisplayInstancesEvent) event);
        } else if (event instanceof SoftwareUpdateEvent) {
            SoftwareUpdateEvent eventSW = (SoftwareUpdateEvent)event;
            publishUIEvent(eventSW);
        } else if (event instanceof NotificationFingerprintHeloEvent) {
            LOG.debug("onEvent : NotificationFingerprintHeloEvent");
            
            // get the saasAccountId from the notification fingerprint helo event.  This would only exist
            // if we had signed in to an account
            NotificationFingerprintHeloEvent eventHelo = (NotificationFingerprintHeloEvent)event;
            // A null saasAccountId means no account is signed in, so the fetch is forced;
            // otherwise it depends on the fingerprint.
            String saasAccountId = eventHelo.getSaasAccountId();
            
            // if no account is signed in we force the fetch of the notifications,
            // otherwise the fetch depends on the notification fingerprint.
            fetchDisplayInstances(eventHelo.getNotificationFingerprint(), saasAccountId == null ? true : false);
        } else if (event instanceof ContentSyncEvent) {
            LOG.debug("onEvent : ContentSyncEvent");
            ContentSyncEvent eventContentSync = (ContentSyncEvent) event;
            // force is false here, so a null fingerprint only reports the cached map without
            // syncing.
            fetchDisplayInstances(eventContentSync.getContentSync().getNotificationFingerprint(), false);
        } else if (event instanceof LocaleChangedEvent) {
            // The fetch is forced with no fingerprint, so success records no fingerprint. Because
            // the run step deletes the previously recorded one, the next unforced call syncs
            // again.
            LOG.debug("onEvent : LocaleChangedEvent : force fetching NotificationDisplayInstances");
            // Trigger the fetching of the notifications
            fetchDisplayInstances(null, true);
        }
    }

    /**
     * Fetches the notification display instances. Lite clients do not fetch them.
     *
     * @param notificationFingerprint The notification fingerprint
     * @param force If we should force the fetch or not.
     */
    private void fetchDisplayInstances(final ClientResourceFingerprint notificationFingerprint, final boolean force) {
        // Lite clients never fetch. restoreNotifications also wipes their stored notifications and
        // fingerprints.
        if (!this.appInfoService.isFullClient()) {
            LOG.debug("fetchDisplayInstances: We do not fetch notification instances for LiteClient since we always get it as part of FCM");
            return;
        }
        // The empty handler is intended: results are applied to displayMap inside the fetch, and
        // failures are kept in lastNotificationFetchError.
        fetchDisplayInstances(notificationFingerprint, force, new CallbackHandler<Map<String, ClientNotificationDisplayInstance>>() {

            @Override
            public void onFailure(ClientError object) {
            }

            @Override
            public void onSuccess(Map<String, ClientNotificationDisplayInstance> object) {
            }
        });
    }

    /**
     * Decides whether a server sync is needed. Without force, a null fingerprint only reports the
     * cached map. Without force, a non-empty cache plus a persisted fingerprint with the same UTC
     * timestamp also only reports the cached map. Every other case schedules a fetch.
     * Short-circuit paths call the handler on the caller's thread; otherwise it is called from the
     * REST callback.
     */
    private synchronized void fetchDisplayInstances(final ClientResourceFingerprint notificationFingerprint, final boolean force,
                                       final CallbackHandler<Map<String, ClientNotificationDisplayInstance>> handler) {

        // ensure we have a fingerprint unless we have been explicitly told to force the fetch of notifications.
        if (!force && notificationFingerprint == null) {
            // The live displayMap is handed out, not a copy. Its iterators are weakly consistent,
            // so callers may see later changes but no ConcurrentModificationException.
            LOG.debug("Notification fingerprint not set - not syncing notifications");
            handler.onSuccess(displayMap);
            return;
        }


        // check if the fingerprint has changed, if so, that means we need to sync the notifications.   Unless
        // the user has force this operation.
        ClientResourceFingerprint persistedFingerprint = null;
        if (!force) {
            // Reached only when force is false, so the earlier check guarantees
            // notificationFingerprint is non-null here. The lookup uses the incoming fingerprint's
            // own persistence ID.
            persistedFingerprint = persistenceManager.find(ClientResourceFingerprint.class, notificationFingerprint.getPersistenceId());
        }


        // The notifications are also synced when no notifications are cached, even if the
        // persisted fingerprint is unchanged.
        if (!force && displayMap.size() != 0 && persistedFingerprint != null && notificationFingerprint.getUtcTimestamp().equals(persistedFingerprint.getUtcTimestamp())) {
            // Only the UTC timestamp is compared. Example: persisted timestamp T, incoming T and 3
            // cached entries means no sync. The same T with an empty displayMap still syncs.
            LOG.debug("Notification fingerprint did not changed - not syncing notifications");
            handler.onSuccess(displayMap);
            return;
        }

        LOG.debug("Notification fingerprint changed - syncing notifications");
        // The runnable built below is started through conditionHandlerHelper only once
        // RestHelperInitializedEvent is ready, so the REST request waits for helper
        // initialisation.
        final ConcurrentCallbackHandler<ClientNotificationDisplayInstances> displayInstancesCallback = conditionHandlerHelper.instantiateCallbackHandler(
                ConcurrentHandlerTag.FETCH_DISPLAY_INSTANCES, new CallbackHandler<ClientNotificationDisplayInstances>() {

            @Override
            public void onSuccess(ClientNotificationDisplayInstances object) {
                // This runs on the REST callback thread. Locking the agent serialises the rebuild
                // with fetchDisplayInstances and restoreNotifications, which are synchronized on
                // the same monitor.
                synchronized (OPNotificationAgent.this) {
                    // A fingerprint is recorded only when one was supplied. The PersistableString
                    // stores that fingerprint's persistence ID under a fixed key, so the next
                    // fetch run can find and delete it.
                    if (notificationFingerprint != null) {
                        // update the fingerprint to persistence
                        persistenceManager.persist(notificationFingerprint);
                        // persist that we have retrieved this fingerprint already .
                        persistenceManager.persist(new PersistableString(notificationFingerprint.getPersistenceId(),
                                PERSISTABLE_NOTIFICATION_FINGERPRINT_ID));
                    }

                    // clear previous set notifications
                    displayMap.clear();

                    // fetch notification instances list.
                    final ArrayList<String> audibles = new ArrayList<String>();
                    LOG.debug("Dislaying ClientNotificationDisplayInstances list with size = {}", object.getInstancesList().size());
                    for (ClientNotificationDisplayInstance instance : object.getInstancesList()) {

                        LOG.debug("{}\n", ReflectionToStringWrapper.wrap(instance));

                        // check if assetId present and prefetch audios.
                        ClientNotificationAudible audibleInstance = instance.getAudible();
                        if (null != audibleInstance) {
                            if (null != audibleInstance.getAssetId()) {
                               // Only audibles that carry an asset ID are prefetched.
                               audibles.add(audibleInstance.getAssetId());
                            }
                        }

                        // A later instance with a duplicate id replaces the earlier one.
                        displayMap.put(instance.getId(), instance);
                    }
                    // Server instances are persisted before the parental-control entries are
                    // merged in, so the stored set never holds parental-control notifications;
                    // swapping these steps would write them to persistence too. The audible
                    // prefetch is not awaited, and the handler is told of success even if it later
                    // fails.
                    LOG.debug("Completed Dislaying ClientNotificationDisplayInstances list");

                    // persist set notifications instance list
                    persistNotifications();

                    // prefetch audios
                    fetchAudibles(audibles);

                    // add the parental control notifications to the list
                    displayMap.putAll(parentalControlDisplayMap);

                    // let callee know we have loaded the latest notifications, even if audios are not fetched.
                    handler.onSuccess(displayMap);


                }
            }
            @Override
            public void onFailure(ClientError e) {
                // displayMap and the persisted notifications are left unchanged on failure. A copy
                // of the error is kept for later reads.
                LOG.debug("Failed to fetch notification display instances");
                // let callee know we have failed at fetching notifications.
                lastNotificationFetchError = new ClientError(e.getErrorCode(), e.getMessage());
                handler.onFailure(lastNotificationFetchError);
            }
        }, false);

        // create runnable to operate on fetching notifications
        final Runnable fetchRunnable = new Runnable() {
            @Override
            public void run() {
                // remove the last persisted fingerprint, since we are in process
                // of fetching new notifications.
                PersistableString persistedString = persistenceManager.find(PersistableString.class, PERSISTABLE_NOTIFICATION_FINGERPRINT_ID);
                if ((null != persistedString) && (null != persistedString.getValue())) {
                    persistenceManager.removeBytes(ClientResourceFingerprint.class, persistedString.getValue());
                }

                // Cleared before each request, so the field reflects only the latest attempt.
                lastNotificationFetchError = null;
                // fetch notifications from server.
                restHelper.getNotificationDisplayInstances(displayInstancesCallback);
            }
        };

        // start operation for fetching notifications only after all events are ready ( RestHelperInitializedEvent done )
        conditionHandlerHelper
                .startOperationAfterAnyEventsReady(displayInstancesCallback, fetchRunnable,
                        RestHelperInitializedEvent.class.getName());

    }

    /**
     * Save the parental control notifications and add them to the displayed notifications
     *
     * @param event  The event with the parental control notifications
     */
    private void handleParentalControlNotificationDisplayInstancesEvent(
            ParentalControlNotificationDisplayInstancesEvent event) {

        // Entries are only ever added or replaced by id here, never removed. They therefore
        // survive every server refresh, because the success path re-merges this map after clearing
        // displayMap.
        List<ClientNotificationDisplayInstance> notificationDisplays = event.getNotificationDisplayList();
        for (ClientNotificationDisplayInstance instance : notificationDisplays) {
            parentalControlDisplayMap.put(instance.getId(), instance);
        }


        // set the map of parental control notifications
        displayMap.putAll(parentalControlDisplayMap);

    }
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getNotificationInstance(final String id, CallbackHandler<ClientNotificationDisplayInstance> handler) {

        // A cache miss forces a full refetch that bypasses the fingerprint check, which means one
        // server round trip per missing id. If the id is still absent afterwards, the caller gets
        // a failure with code -1 and an empty message.
        ClientNotificationDisplayInstance instance = displayMap.get(id);
        if (null == instance) {
            
            // this should load instance from server.  Asynchronously.
            this.fetchDisplayInstances(null, true, new CallbackHandler<Map<String, ClientNotificationDisplayInstance>>() {

                @Override
                public void onSuccess(Map<String, ClientNotificationDisplayInstance> object) {
                    ClientNotificationDisplayInstance instance = object.get(id);
                    
                    if (null != instance) {
                    
                        handler.onSuccess(instance);
                    } else {
                        // This refers to the anonymous handler's own onFailure, which forwards to
                        // the caller's handler, so the caller is notified exactly once.
                        this.onFailure(new ClientError(-1l, ""));
                    }
                }

                @Override
                public void onFailure(ClientError object) {
                    handler.onFailure(object);
                }
            });

            
        } else {
            handler.onSuccess(instance);
        }
    }

    /**
     * Persisted the cached set of notifications
     */
    @SuppressWarnings("unchecked")
    private void persistNotifications() {
        // persist notification from the hashmap
        persistenceManager.removeAllBytes(ClientNotificationDisplayInstance.class);
        // All stored instances are removed first, so the persisted set matches displayMap exactly
        // and instances dropped by the server do not linger.
        persistenceManager.persistAllBytes(displayMap.values());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateHistorySpan(Long historySpan) {
        // A null span means the default of 30 days: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms.
        // That exceeds the int range, which is why the constant uses long factors.
        Long span = (historySpan == null) ? DEFAULT_NOTIFICATION_SPAN : historySpan;
        PersistableLong persistableHistorySpan = new PersistableLong(span, NOTIFICATION_HISTORY_SPAN_ID);
        persistenceManager.persist(persistableHistorySpan);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getHistorySpan() {
        // With no stored span, the 30-day default is returned.
        PersistableLong persistableHistorySpan = persistenceManager.find(PersistableLong.class, NOTIFICATION_HISTORY_SPAN_ID);
        if (persistableHistorySpan == null) {
            return DEFAULT_NOTIFICATION_SPAN;
        }
        return persistableHistorySpan.getValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addHistoricalNotification(ClientHistoricalNotificationDisplayInstance historicalNotification) {
        persistenceManager.persist(historicalNotification);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ClientHistoricalNotificationDisplayInstance> updateHistoricalNotifications(
            List<ClientHistoricalNotificationDisplayInstance> historicalNotificationsList, Long historySpan) {
        // Clean up old historical notifications
        // Get the historySpan range to remove from the current time (Default is 30 days)

        Long span = (historySpan == null) ? DEFAULT_NOTIFICATION_SPAN : historySpan;
        // An item is kept while currentTime <= timestamp + span. Example: with a 30-day span, an
        // item stamped 31 days ago is removed. The caller's list is modified in place and
        // returned.
        boolean itemRemoved = false;
        // Loop through the list and remove the items that are out of the historical range
        Iterator<ClientHistoricalNotificationDisplayInstance> iter = historicalNotificationsList.iterator();
        long currentTime = new Date().getTime();
        while (iter.hasNext()) {
            if (currentTime > (iter.next().getUtcTimestamp() + span)) {
                iter.remove();
                itemRemoved = true;
            }
        }
        // If there has been items removed, remove all existing instances
        if (itemRemoved) {
            // Removing anything wipes every stored historical notification and also the dialog
            // history record (id 1L), through removeAllHistoricalNotifications. The trimmed list
            // is then written back. When nothing expired, the list is written over the existing
            // records without a wipe.
            removeAllHistoricalNotifications();
        }

        // Add back the list of notifications
        persistenceManager.persistAllBytes(historicalNotificationsList);
        return historicalNotificationsList;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<ClientHistoricalNotificationDisplayInstance> getAllHistoricalNotifications() {
        return persistenceManager.findAllBytes(ClientHistoricalNotificationDisplayInstance.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllHistoricalNotifications() {
        // This also removes the dialog history record, which shares the fixed id 1L used by the
        // dialog methods.
        persistenceManager.removeAllBytes(ClientHistoricalNotificationDisplayInstance.class);
        // Clear element used for tracking the dialogs
        persistenceManager.remove(PersistableDialogs.class, 1L);
    }

    /**
     * This method will prefetch the audios
     *
     * @param audiblesList the audiblesList
     */
    public void fetchAudibles(final ArrayList<String> audiblesList) {
        // An empty list skips the service call. Both callbacks only log, so a prefetch result
        // never changes the notifications.
        if (audiblesList.size() > 0) {
            audioService.prefetchAudibles(audiblesList, new CallbackHandler<HashMap<String, byte[]>>() {
                @Override
                public void onSuccess(HashMap<String, byte[]> object) {
                    LOG.debug("Successfully fetched all audibles");
                }

                @Override
                public void onFailure(ClientError e) {
                    LOG.debug("Failed to fetch all audibles");
                }
            });
        } else {
            LOG.debug("No audibles needs to be fetched");
        }
    }

    /**
     * This method will restore previously saved notification instances from persistent storage
     */
    @SuppressWarnings("unchecked")
    private synchronized void restoreNotifications() {
        // The lite-client path deletes stored notifications, fingerprints and the fingerprint
        // pointer. It returns without clearing displayMap.
        if (!this.appInfoService.isFullClient()) {
            LOG.debug("restoreNotifications: For LiteClient, remove previously stored notifications from persistence");
            persistenceManager.removeAllBytes(ClientNotificationDisplayInstance.class);
            persistenceManager.removeAllBytes(ClientResourceFingerprint.class);
            persistenceManager.remove(PersistableString.class, PERSISTABLE_NOTIFICATION_FINGERPRINT_ID);
            return;
        }
        // displayMap is cleared before the null check, so when nothing is stored the map ends up
        // empty, including any parental-control entries merged earlier.
        Collection<ClientNotificationDisplayInstance> notificationCollection =
               persistenceManager.findAllBytes(ClientNotificationDisplayInstance.class);

        // clear existing entries
        displayMap.clear();

        // notificationCollection will be null if no notifications are saved.
        if(null == notificationCollection) {
            return;
        }
        
        final ArrayList<String> audibles = new ArrayList<String>();
        LOG.debug("Dislaying from persistence, ClientNotificationDisplayInstances list with size = {}",
                notificationCollection.size());
        for (ClientNotificationDisplayInstance instance : notificationCollection) {

            // check if assetId present and prefetch audios.
            ClientNotificationAudible audibleInstance = instance.getAudible();
            LOG.debug("id = {} ; {}", instance.getId(), ReflectionToStringWrapper.wrap(instance));
            if (null != audibleInstance) {
                if (null != audibleInstance.getAssetId()) {
                   audibles.add(audibleInstance.getAssetId());
                }
            }

            displayMap.put(instance.getId(), instance);
        }
        LOG.debug("Completed Dislaying from persistence, ClientNotificationDisplayInstances list");

        // prefetch audios.
        fetchAudibles(audibles);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logNotificationDeviceEvent(final String displayInstanceId, final String templateId, final String subject,
            final boolean isHiddenInMessageCentre, final String text, final String sourceId,
            final String sourceName, final ClientNotificationButtonAction action, final String buttonId,
            final String buttonText) {

        LOG.debug("logNotificationDeviceEvent: Logging notification result");
        if (eventLogger != null) {
            // When the notification is hidden in the message centre, subject and text are logged
            // as null. action must be non-null, because toServerModel is called on it.
            eventLogger.logNotificationResult(displayInstanceId, templateId, (isHiddenInMessageCentre ? null : subject),
                    (isHiddenInMessageCentre ? null : text), sourceId, sourceName, action.toServerModel(), buttonId,
                    buttonText);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logNotificationAnalyticsReceiptEvent(final String notificationInstanceId, final String notificationTemplateId,
                                                     final String notificationType, final String fixedEventName) {
        // Only INTERACTION uses userAction, and only CONVERSION uses the order and product fields;
        // other events pass nulls.
        logNotificationAnalyticsEvent(NotificationEventType.RECEIPT, notificationInstanceId, notificationTemplateId,
                                      notificationType, fixedEventName, null, null, null, null, null, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logNotificationAnalyticsDisplayEvent(final String notificationInstanceId, final String notificationTemplateId,
                                                     final String notificationType, final String fixedEventName) {
        logNotificationAnalyticsEvent(NotificationEventType.DISPLAY, notificationInstanceId, notificationTemplateId,
                                      notificationType, fixedEventName, null, null, null, null, null, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logNotificationAnalyticsInteractionEvent(final String notificationInstanceId, final String notificationTemplateId,
                                                         final String notificationType, final String fixedEventName,
                                                         final NotificationUserAction userAction) {
        logNotificationAnalyticsEvent(NotificationEventType.INTERACTION, notificationInstanceId, notificationTemplateId,
                                      notificationType, fixedEventName, userAction, null, null, null, null, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logNotificationAnalyticsConversionEvent(final String notificationInstanceId, final String notificationTemplateId,
                                                        final String notificationType, final String fixedEventName,
                                                        final String orderId, final String orderValue,
                                                        final String productName, final String productSku,
                                                        final String productType, final String productCategory) {
        logNotificationAnalyticsEvent(NotificationEventType.CONVERSION, notificationInstanceId, notificationTemplateId,
                                      notificationType, fixedEventName, null, orderId, orderValue, productName,
                                      productSku, productType, productCategory);
    }

    private void logNotificationAnalyticsEvent(final NotificationEventType eventType, final String notificationInstanceId,
                                               final String notificationTemplateId, final String notificationType,
                                               final String fixedEventName,
                                               final NotificationUserAction userAction,
                                               final String orderId, final String orderValue,
                                               final String productName, final String productSku,
                                               final String productType, final String productCategory) {
        // HashMap accepts null values, so parameters that are not supplied are stored as null.
        Map<Enum<? extends AnalyticsParamId>, String> params = new HashMap<Enum<? extends AnalyticsParamId>, String>();
        params.put(NotificationParams.EVENT_TYPE, eventType.getValue());
        params.put(NotificationParams.NOTIFICATION_INSTANCE_ID, notificationInstanceId);
        params.put(NotificationParams.NOTIFICATION_TEMPLATE_ID, notificationTemplateId);
        params.put(NotificationParams.NOTIFICATION_TYPE, notificationType);
        params.put(NotificationParams.FIXED_EVENT_NAME, fixedEventName);

        if (eventType == AnalyticsEventIds.NotificationEventType.INTERACTION) {
            // userAction must be non-null for INTERACTION events.
            params.put(NotificationParams.USER_ACTION, userAction.getValue());
        } else if (eventType == AnalyticsEventIds.NotificationEventType.CONVERSION) {
            params.put(NotificationParams.ORDER_ID, orderId);
            params.put(NotificationParams.ORDER_VALUE, orderValue);
            params.put(NotificationParams.PRODUCT_NAME, productName);
            params.put(NotificationParams.PRODUCT_SKU, productSku);
            params.put(NotificationParams.PRODUCT_TYPE, productType);

            // When no category is given but a SKU is, the category is looked up by treating the
            // SKU as a default plan-pack ID. It is stored under the UserActionParams key, not a
            // NotificationParams key.
            if (productCategory == null && productSku != null) {
                // get the product category
                String defaultPlanPackId = productSku;
                String categoryName = catalogProvider.getCategoryNameByDefaultSku(defaultPlanPackId);
                params.put(UserActionParams.PRODUCT_CATEGORY, categoryName);
            } else {
                params.put(UserActionParams.PRODUCT_CATEGORY, productCategory);
            }
        }
        LOG.debug("logNotificationAnalyticsEvent: params = {}", params);
        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.NOTIFICATION, params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void publishNotificationResultEvent(final NotificationResult notificationResult) {
        LOG.info("publishNotificationResultEvent");
        final NotificationResultEvent notificationResultEvent = new NotificationResultEvent(notificationResult);
        // Nothing is published before onCreate has assigned eventBus.
        if (eventBus != null) {
            eventBus.publish(notificationResultEvent, false);
        }
    }

    /**
     * Adds the specified dialog history item to the persistence
     *
     * @param dialog The dialog history item to be added
     */
    @Override
    public void addHistoricalDialog(final DialogHistoryItem dialog) {
        // A null dialog is ignored.
        if (null == dialog) {
            return;
        }

        // Any exception in this read-modify-write is logged and swallowed, and the dialog is then
        // not recorded.
        try {
            PersistableDialogs persistedDialogs = persistenceManager.find(PersistableDialogs.class, 1L);
            if (persistedDialogs == null || persistedDialogs.getHistory() == null) {
                persistedDialogs = new PersistableDialogs();
                persistedDialogs.setHistory(new ArrayList<DialogHistoryItem>());
            }

            persistedDialogs.getHistory().add(dialog);
            persistenceManager.persist(persistedDialogs);
        }
        catch (Exception e) {
            LOG.error("Exception occured in adding historical dialog: ", e);
        }
    }

    /**
     *
     * Returns a list of all serialized dialogs saved through {@link PersistenceManager}
     *
     * @return PersistedDialogs Returns list of all PersistedDialogs managed by persistence manager.
     */
    @Override
    public ArrayList<DialogHistoryItem> getAllHistoricalDialogs() {

        // With no stored record, an empty list is returned.
        PersistableDialogs persistedDialogs = persistenceManager.find(PersistableDialogs.class, 1L);
        if (persistedDialogs == null) {
            return new ArrayList<DialogHistoryItem>();
        }

        return persistedDialogs.getHistory();
    }

    /**
     * Cleans up old historical Dialogs and keeps only those who are within the
     * historySpan range.
     *
     */
    @Override
    public void updateHistoricalDialogs(ArrayList<DialogHistoryItem> dialogHistoryList, Long historySpan) {
        //Dialog history span value. If null use default value.
        Long span = (historySpan == null) ? DEFAULT_NOTIFICATION_SPAN : historySpan;
        // The expiry rule matches updateHistoricalNotifications. The list is modified in place,
        // and persistence is written only when something was removed.
        boolean itemRemoved = false;
        Iterator<DialogHistoryItem> iter = dialogHistoryList.iterator();
        long currentTime = new Date().getTime();
        while (iter.hasNext()) {
            if (currentTime > (iter.next().getUtcTimestamp() + span)) {
                iter.remove();
                itemRemoved = true;
            }
        }

        //If any item is removed because out of history span then update history
        PersistableDialogs persistedHistoryDialog = new PersistableDialogs();
        persistedHistoryDialog.setHistory(dialogHistoryList);
        if (itemRemoved) {
             persistenceManager.persist(persistedHistoryDialog);
        }
    }

    /**
     * Get the localized offer and optional plan name
     *
     * @param clientPlanOfferId The clientPlanOfferId in the notification tap action
     * @param planOfferServicePolicyId The optional planOfferServicePolicyId in the notification tap action
     * @param isNetworkAvailable true or false for the network
     * @param handler calls back with the localized offer and plan names
     */
    @Override
    public void getLocalizedPlanOfferVariables(final String clientPlanOfferId,
                                               final String planOfferServicePolicyId,
                                               final boolean isNetworkAvailable,
                                               final CallbackHandler<Map<String, String>> handler) {

        // A UX with no policy ID supplies "offer", and one whose policy ID matches supplies
        // "plan". A single matching UX supplies both. Example: [A(null), B(match)] gives {offer:
        // A, plan: B}, while [B(match)] gives {plan: B, offer: B}. Later entries overwrite earlier
        // ones.
        final CallbackHandler<List<ClientPlanUx>> planUxsHandler = new CallbackHandler<List<ClientPlanUx>>() {

            @Override
            public void onSuccess(List<ClientPlanUx> planUxList) {

                Map<String, String> nameMap = new HashMap<String, String>();

                for (ClientPlanUx planUx : planUxList) {
                    if(planUx.getPlanOfferServicePolicyId()==null){
                        // This name is offer name.
                        nameMap.put("offer", planUx.getName());

                    } else if (planUx.getPlanOfferServicePolicyId().equals(planOfferServicePolicyId)) {

                        // Check if the planOfferServicePolicyId is available. Then set the plan name and
                        // add name of the offer.
                        nameMap.put("plan", planUx.getName());

                        if (planUxList.size() == 1) {
                            nameMap.put("offer", planUx.getName());
                        }
                    }
                }

                handler.onSuccess(nameMap);
            }

            @Override
            public void onFailure(ClientError object) {
                LOG.warn("Failed to get PlanUxs");
                handler.onFailure(object);
            }
        };


        // A new thread is started per call, so the catalog lookup runs off the caller's thread.
        // isNetworkAvailable chooses between the live lookup and the cached one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isNetworkAvailable) {
                    catalogProvider.getUxsByOfferId(clientPlanOfferId, planUxsHandler);
                } else {
                    catalogProvider.getUxsByOfferIdFromCache(clientPlanOfferId, planUxsHandler);
                }
            }
        }).start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
    }
}
