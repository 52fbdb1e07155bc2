package com.brametor.client.core.audio;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RestHelperSubscriberAuthInitializedEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AudioServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

public class AudioAgent implements OperatorPlatformAgent, AudioServiceProvider, EventSubscriber {

    public static final Logger LOG = LoggerFactory.getLogger(AudioAgent.class);

    private EventBus eventBus;
    private PersistenceManager persistenceManager;
    private OperatorPlatformRestHelper restHelper;

    /**
     * Volatile because it is written on the event-delivery thread and read on the "Fetch Audio
     * files" thread. It is cleared in onStart and set by either initialized event.
     */
    private volatile boolean restHelperInitialized;

    @Override
    public void onCreate(OperatorPlatformContext operatorPlatformContext) {
        this.eventBus = operatorPlatformContext.getEventService();
        persistenceManager = operatorPlatformContext.getPersistenceManager();
        restHelper = operatorPlatformContext.getRestHelper();
        // Either event means the rest helper is ready, so both are subscribed and onEvent treats
        // them alike.
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(RestHelperSubscriberAuthInitializedEvent.class, this);
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(RestHelperSubscriberAuthInitializedEvent.class, this);
    }

    @Override
    public void onStart() {
        // clear the flag whenever the agent starts.
        restHelperInitialized = false;
    }

    @Override
    public void onStop() {
    }

    /**
     * Handle the rest helper initialized events
     */
    @Override
    public void onEvent(Event event) {
        // If we receive either initialized event, the rest helper is ready
        if ((event instanceof RestHelperSubscriberAuthInitializedEvent) || (event instanceof RestHelperInitializedEvent)) {
            restHelperInitialized = true;
        }
    }

    /**
     * Main method to fetch the audibles from the server. It fetches all the audibles. If none of them could be fetched, it returns an error.
     * @param assetIds The list of audibles to fetch
     * @param handler The handler for the method to return
     */
    private void startFetchingAudibles(final ArrayList<String> assetIds, final CallbackHandler<HashMap<String, byte[]>> handler) {
        // Downloads run one after another on the current thread and block. Null or empty downloads
        // are neither persisted nor put in the map. Success needs at least one fetched id, so an
        // empty assetIds list always ends in onFailure.
        HashMap<String, byte[]> audibleMapFetchedFromServer = new HashMap<String, byte[]>();

        boolean anyAudibleFetched = false;
        for (String assetId : assetIds) {
            byte[] audible = restHelper.downloadAssetCurrentThread(assetId);
            if ((audible != null) && (audible.length > 0)) {
                persistenceManager.persistAudible(assetId, audible);
                audibleMapFetchedFromServer.put(assetId, audible);
                LOG.debug("Fetched audio with assetId = {}", assetId);
                anyAudibleFetched = true;
            } else {
                LOG.error("Unable to fetch audio with assetId = {}", assetId);
            }
        }
        if (anyAudibleFetched) {
            handler.onSuccess(audibleMapFetchedFromServer);
        } else {
            // The error code is parsed from the string form of HttpStatus.NOT_FOUND, which must be
            // purely numeric for parseLong to succeed.
            handler.onFailure(new ClientError(Long.valueOf(Long.parseLong(HttpStatus.NOT_FOUND.toString())),
            "Could not fetch any Audible file"));
        }
    }

    /**
     * Method to call the rest helper to fetch all the audibles. If there is failure in fetch, the failure condition is returned.
     * Once all the audibles are downloaded, the onSuccess handler is called with map of assetId and audible.
     * @param assetIds The list of audibles to be fetched
     * @param handler The handler to return the fetched audibles or error message encountered
     */
    private void fetchAudiblesFromServer(final ArrayList<String> assetIds, final CallbackHandler<HashMap<String, byte[]>> handler) {
        // A new thread per request keeps the blocking downloads off the caller's thread. Handlers
        // are called either on this thread or on whichever thread later publishes the initialized
        // event.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // If the helper is not ready yet, the fetch waits for the next initialized event
                // instead of failing.
                if (restHelperInitialized) {
                    startFetchingAudibles(assetIds, handler);
                } else {
                    LOG.debug("fetchAudiblesFromServer: Waiting for RestHelperUserAuthInitializedEvent");
                    final AtomicBoolean fetchStarted = new AtomicBoolean(false);
                    EventSubscriber subscriber = new EventSubscriber() {
                        @Override
                        public void onEvent(Event event) {
                            LOG.debug("fetchAudiblesFromServer: RestHelperUserAuthInitializedEvent received, now will start fetching all audibles");
                            // Removing both subscriptions makes this a one-shot listener. Removal
                            // matches because EventSubscriberWrapper compares the wrapped
                            // subscriber, here the same anonymous instance.
                            eventBus.unsubscribe(RestHelperSubscriberAuthInitializedEvent.class, this);
                            eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
                            if (fetchStarted.compareAndSet(false, true)) {
                                startFetchingAudibles(assetIds, handler);
                            }
                        }
                    };
                    // Whichever of the two events arrives first triggers the fetch. The bus holds
                    // subscribers strongly, so this anonymous subscriber stays alive until it
                    // unsubscribes.
                    eventBus.subscribe(RestHelperSubscriberAuthInitializedEvent.class, subscriber);
                    eventBus.subscribe(RestHelperInitializedEvent.class, subscriber);
                    // The event may have been published between the flag check and the
                    // subscriptions; in that case start the fetch here.
                    if (restHelperInitialized) {
                        subscriber.onEvent(null);
                    }
                }
            }
        }, "Fetch Audio files").start();
    }

    /**
     * Method to get audible given the assetId
     * 1. First try to fetch the audible from the persistence manager DB
     * 2. If fetch fails then fetch from the server
     *      2.1 On successful fetch, persist the audible to DB
     * 3. Return the audible obtained through any of the modes 1 or 2
     *
     */
    @Override
    public void getAudible(final String assetId, final CallbackHandler<byte[]> handler) {
        // First check if the audible is available in persistence manager DB
        byte[] audibleFromPersistence = persistenceManager.getAudible(assetId);
        // A cache hit calls the handler synchronously on the caller's thread. An empty stored
        // array counts as a miss.
        if ((audibleFromPersistence != null) && (audibleFromPersistence.length > 0)) {
            handler.onSuccess(audibleFromPersistence);
            return;
        }
        // If audible not available in persistence manager DB then fetch it from the server
        ArrayList<String> listOfOneAudibleToBeFetchedFromServer = new ArrayList<String>();
        listOfOneAudibleToBeFetchedFromServer.add(assetId);
        // Call the internal function to fetch the audible from server
        fetchAudiblesFromServer(listOfOneAudibleToBeFetchedFromServer, new CallbackHandler<HashMap<String, byte[]>> () {
            @Override
            public void onSuccess(HashMap<String, byte[]> assetIdAudibleMap) {
                // Only one id was requested, and success requires at least one fetch, so this
                // lookup is non-null here.
                handler.onSuccess(assetIdAudibleMap.get(assetId));
            }

            @Override
            public void onFailure(ClientError error) {
                handler.onFailure(error);
            }
        });
    }

    /**
     * Public API to prefetch all the assets
     * 1. It first tries to fetch the audibles from the persistence manager DB
     * 2. Once all the audibles have been verified, it fetches the audibles from the network (that could not be fetched from DB)
     *      2.1 On successful fetch, it also persists them to the Persistence Manager DB
     * 3. Before returning, it consolidates the list of audibles from DB and the ones fetched from server, into a consolidated list and returns them.
     *
     */
    @Override
    public void prefetchAudibles(final ArrayList<String> assetIds, final CallbackHandler<HashMap<String, byte[]>> handler) {
        // Starts with the cached audibles; server results are merged in after the fetch.
        final HashMap<String, byte[]> audibleMap = new HashMap<String, byte[]>();

        // First check if the audible is available in persistence manager DB
        final ArrayList<String> assetIdsOfAudiblesToBeFetchedFromServer = new ArrayList<String>();
        for (String assetId : assetIds) {
            byte[] audibleFromPersistence = persistenceManager.getAudible(assetId);
            if ((audibleFromPersistence != null) && (audibleFromPersistence.length > 0)) {
                audibleMap.put(assetId, audibleFromPersistence);
            } else {
                assetIdsOfAudiblesToBeFetchedFromServer.add(assetId);
            }
        }
        // When everything is cached, no thread is started and the handler runs synchronously.
        if (assetIdsOfAudiblesToBeFetchedFromServer.size() > 0) {
            // Call the internal function to fetch the audibles from server
            fetchAudiblesFromServer(assetIdsOfAudiblesToBeFetchedFromServer, new CallbackHandler<HashMap<String, byte[]>> () {
                @Override
                public void onSuccess(HashMap<String, byte[]> assetIdAudibleMap) {
                    for (String assetId : assetIdsOfAudiblesToBeFetchedFromServer) {
                        // Ids that failed while others succeeded have no entry in the server map,
                        // so they end up mapped to null here.
                        audibleMap.put(assetId, assetIdAudibleMap.get(assetId));
                    }
                    handler.onSuccess(audibleMap);
                }

                @Override
                public void onFailure(ClientError error) {
                    // Reached only when none of the missing ids downloaded. Audibles already found
                    // in the cache are not passed on.
                    handler.onFailure(error);
                }
            });
        } else {
            handler.onSuccess(audibleMap);
        }
    }
}
