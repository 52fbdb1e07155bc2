/*
 * Keeps this client's resources in step with the server by sending HELO requests, gathering
 * per-type resource statuses and reporting them back. Bus events drive the whole flow: sync
 * requests and a fixed-rate timer both call doHelo, and a full HELO response opens a collection
 * round guarded by a ten-minute timeout alarm. SyncCompleteEvents then merge statuses into
 * syncRetrievedMap, and the report goes out either when enough types are present or when the alarm
 * fires. Poll scheduling waits until the REST helper is initialized and a system config with an
 * interval has arrived, in either order. onCreate must run before any event is handled, and
 * onDestroy releases the subscriptions, the timer and any executor this agent built itself.
 */
package com.brametor.client.core.agent.impl;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientExchangeResponse;
import com.brametor.client.core.model.ClientHelo;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;
import com.brametor.client.core.wifimanager.UserConfigurableFeatureState;
import com.brametor.client.core.wifimanager.event.UserConfigurableFeatureStateEvent;
import com.brametor.services.api.subscriber.SubscriberClientExchangeModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Agent responsible for keeping this client's resources in sync with the server
 */
public class SyncAgent implements Agent, EventSubscriber {
    
    private static final Logger LOG = LoggerFactory.getLogger(SyncAgent.class);
    
    /**
     * The default interval in seconds between successive polls of the server
     */
    static final long DEFAULT_SYNC_INTERVAL = 60L * 60 * 12;
    
    /**
     * The default amount of time in milliseconds to wait before timing out
     * and sending the sync resources back to the server
     */
    public static final long DEFAULT_SYNC_RETRIEVE_TIMEOUT_MS = 600000L;
    
    private EventBus eventBus;
    
    private RestHelper restHelper;
    
    private TimeService timeService;
    
    /**
     * Runs SynRunner; it is either injected through setExecutorService before onCreate or built in
     * onCreate.
     */
    private ScheduledExecutorService executorService;
    
    /**
     * Handle of the current fixed-rate poll; it is null until scheduleRunner first runs and again
     * after onDestroy.
     */
    private ScheduledFuture<?> future;
    
    /**
     * True only when onCreate built the executor, so onDestroy shuts down an executor this agent
     * owns and leaves an injected one running.
     */
    private boolean executorCreated = false;
    
    /**
     * Lets only one HELO be in flight at a time; volatile because the REST callbacks clear it,
     * possibly on another thread than the one that next checks it.
     */
    private volatile boolean doingHelo = false;
    
    /**
     * Server timestamp of the last successful HELO, starting at 0; SyncRequestEvents stamped at or
     * before it are dropped.
     */
    private long lastHelo = 0;
    
    /**
     * Latest config received before the REST helper was ready; a newer one overwrites it, and it
     * is replayed when RestHelperInitializedEvent arrives.
     */
    private SystemConfigCompletedEvent savedSystemConfig = null;
    
    private boolean restInitialized = false;

    /**
     * Id returned by timeService.publishDelayedEvent for the pending timeout; 0 means there is no
     * alarm to cancel.
     */
    private int heloSyncRetrieveAlarm;

    /**
     * How often to poll the server
     */    
    private long syncInterval = DEFAULT_SYNC_INTERVAL;

    /**
     * Per-type statuses for the current round; a type mapped to null is expected but has no
     * results yet, and it still goes into the report as an empty item.
     */
    private Map<ClientResourceSyncType, Map<ClientResourceFingerprint, ClientResourceStatusType>> syncRetrievedMap = new HashMap<>();
    
    /**
     * Feature code to effective state, rebuilt whole on each UserConfigurableFeatureStateEvent and
     * sent with every report.
     */
    private Map<String, Boolean> userConfigFeatureStateMap = new HashMap<String, Boolean>();

    private ClientHelo pendingHeloResponse;
    
    
    /** {@inheritDoc} */
    @Override
    public void onCreate(Context context) {
        timeService = context.getTimeService();

        // When setExecutorService was called first, the injected executor is kept and
        // executorCreated stays false.
        if (executorService == null) {
            // Wall clock executor running the periodic server polls
            executorService = new WallClockThreadPoolExecutor(timeService, 1, new NamedExecutorThreadFactory(SyncAgent.class));
            executorCreated = true;
        }

        this.eventBus = context.getEventService();
        this.restHelper = context.getRestHelper();
        
        //Subscribe to the SyncRequestEvent
        this.eventBus.subscribe(SyncRequestEvent.class, this);
        
        //Subscribe to the SystemConfigCompletedEvent
        this.eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        
        //Subscribe to the HeloResponseEvent
        this.eventBus.subscribe(HeloResponseEvent.class, this);
        
        //Subscribe to the SyncRetrieveTimeoutEvent
        this.eventBus.subscribe(SyncRetrieveTimeoutEvent.class, this);
        
        //Subscribe to the SyncCompleteEvent
        this.eventBus.subscribe(SyncCompleteEvent.class, this);

        //Subscribe to the UserConfigurableFeatureStateEvent
        this.eventBus.subscribe(UserConfigurableFeatureStateEvent.class, this);

        //Subscribe to the RestHelperInitializedEvent
        this.eventBus.subscribe(RestHelperInitializedEvent.class, this);
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        eventBus.unsubscribe(SyncRequestEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(HeloResponseEvent.class, this);
        eventBus.unsubscribe(SyncRetrieveTimeoutEvent.class, this);
        eventBus.unsubscribe(SyncCompleteEvent.class, this);
        eventBus.unsubscribe(UserConfigurableFeatureStateEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        // cancel(false) lets a poll that is already running finish instead of interrupting it.
        if (future != null) {
            future.cancel(false);
            future = null;
        }
        if (executorCreated) {
            executorService.shutdown();
            executorService = null;
            executorCreated = false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onStart() {
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
    }

    /** {@inheritDoc} */
    @Override
    public void onEvent(Event event) {
        LOG.debug("Event {}", event);
        if (event instanceof SyncRequestEvent) {
            
            //Process SyncRequestEvent
            SyncRequestEvent syncRequestEvent = (SyncRequestEvent) event;
            
            //If the event is no longer relevant, then skip
            if (syncRequestEvent.getTimestamp() <= lastHelo) {
                return;
            }
            
            doHelo(syncRequestEvent.isTryHard());
            
        } else if (event instanceof SystemConfigCompletedEvent) {
            // Until the REST helper is ready, the event is only stored; the later replay comes
            // back through this branch.
            if (restInitialized) {
                //Process SystemConfigCompletedEvent
                SystemConfigCompletedEvent systemConfigEvent = (SystemConfigCompletedEvent) event;
                
                //Update the cycle poll interval if needed
                Integer heloSyncPollInterval = systemConfigEvent.getSystemConfig().getHeloSyncPollInterval();
                
                // The null-future check makes the first config schedule the timer even when its
                // interval equals the current one, for example 43200 arriving while nothing is
                // scheduled yet; a null interval leaves the interval and any timer untouched.
                if (heloSyncPollInterval != null && 
                        (heloSyncPollInterval.intValue() != syncInterval || future == null)) {
                    syncInterval = heloSyncPollInterval.intValue();
                    
                    //Schedule the runner
                    scheduleRunner();
                }
            } else {
                savedSystemConfig = (SystemConfigCompletedEvent)event;
            }
            
        } else if (event instanceof HeloResponseEvent) {
            handleHeloResponseEvent((HeloResponseEvent)event);
        } else if (event instanceof SyncRetrieveTimeoutEvent) {
            // The alarm has already fired, so its id is cleared and no later cancel call targets
            // it.
            heloSyncRetrieveAlarm = 0;
            handleSyncRetrieveTimeoutEvent();
        } else if (event instanceof SyncCompleteEvent) {
            handleSyncCompleteEvent((SyncCompleteEvent)event);
        } else if (event instanceof UserConfigurableFeatureStateEvent) {
            handleUserConfigurableFeatureStateEvent((UserConfigurableFeatureStateEvent)event);
        } else if (event instanceof RestHelperInitializedEvent) {
            restInitialized = true;
            // Replaying through onEvent now takes the restInitialized branch; the field is cleared
            // afterwards so the same config is not replayed again.
            if (savedSystemConfig != null) {
                onEvent(savedSystemConfig);
                savedSystemConfig = null;
            }
        }
    }

    /**
     * Handle SyncRetrieveTimeoutEvent
     */
    private void handleSyncRetrieveTimeoutEvent() {
        sendSyncReport();
    }

    /**
     * Handle HeloResponseEvent
     */
    private void handleHeloResponseEvent(HeloResponseEvent event) {
        ClientHelo clientHelo = event.getMessage();
        // Partial HELO responses leave the current round, its map and its alarm untouched.
        if (!clientHelo.isFullSync()) {
            LOG.debug("Ignoring partial sync");
            return;
        }
        
        //Cancel any existing alarm
        if (heloSyncRetrieveAlarm != 0) {
            // A new full sync restarts the round, so the earlier round's timeout must not fire and
            // report this round's partial map.
            timeService.cancelDelayedEvent(heloSyncRetrieveAlarm);
        }
        
        //Clear the existing retrieved map
        syncRetrievedMap.clear();
        
        //Populate the sync retrieved map
        syncRetrievedMap.put(ClientResourceSyncType.SYNC_ACCOUNT, null); 
        // Together with SYNC_ACCOUNT above, seven types are seeded with null so that each one
        // appears in the report even if no result arrives; these keys also count toward the
        // completion size in handleSyncCompleteEvent.
        syncRetrievedMap.put(ClientResourceSyncType.SYNC_SUBSCRIBER_NETWORK_ID, null); 
        syncRetrievedMap.put(ClientResourceSyncType.SYNC_SERVICE_RESTRICTION, null); 
        syncRetrievedMap.put(ClientResourceSyncType.SYNC_PREFERRED_DESTINATIONS_POLICY, null); 
        syncRetrievedMap.put(ClientResourceSyncType.SYNC_PREFERRED_DESTINATIONS_DATA, null);
        syncRetrievedMap.put(ClientResourceSyncType.SYNC_ACCOUNT_CYCLE, null);
        // The timeout below fires DEFAULT_SYNC_RETRIEVE_TIMEOUT_MS, 600000 ms or ten minutes,
        // after timeService's current time and reports whatever has arrived by then.
        syncRetrievedMap.put(ClientResourceSyncType.SYNC_NOTIFICATION_SERVICE_POLICIES, null);

        //Schedule the sync retrieve timer
        heloSyncRetrieveAlarm = timeService.publishDelayedEvent(
                new Date(timeService.getTime().getTime() + DEFAULT_SYNC_RETRIEVE_TIMEOUT_MS),
                eventBus, new SyncRetrieveTimeoutEvent());        
    }

    /**
     * Handle SyncCompleteEvent
     */
    private void handleSyncCompleteEvent(SyncCompleteEvent event) {
        // One less than the enum's constant count; for example, with eight constants the report
        // goes out once seven types are keys.
        int numTypes = ClientResourceSyncType.values().length - 1;
        for (ClientResourceSyncType type : event.getSyncResult().keySet()) {
            LOG.debug("Sync type {}", type);
            // A type that was not seeded, or was seeded with null, gets a fresh map here, and a
            // new key raises the count.
            Map<ClientResourceFingerprint, ClientResourceStatusType> retrieveMap = syncRetrievedMap.get(type);
            if (retrieveMap == null) {
                retrieveMap = new HashMap<ClientResourceFingerprint, ClientResourceStatusType>();
                syncRetrievedMap.put(type, retrieveMap);
            }
            
            // A later status for the same fingerprint overwrites the earlier one.
            for (ClientResourceFingerprint fp : event.getSyncResult().get(type).keySet()) {
                ClientResourceStatusType status = event.getSyncResult().get(type).get(fp);
                LOG.debug("Sync status {} -> {}", fp, status);
                retrieveMap.put(fp, status);
            }
        }
        
        // Counts keys, including seeded null entries, not only types that already have results.
        int size = syncRetrievedMap.keySet().size();
        LOG.debug("Sync {}/{}", size, numTypes);
        
        if (size == numTypes) {
            //Send the report
            LOG.debug("Sending report");
            // sendSyncReport clears syncRetrievedMap, so the next SyncCompleteEvent starts
            // counting from an empty map.
            sendSyncReport();
            
            //Cancel any existing alarm
            if (heloSyncRetrieveAlarm != 0) {
                timeService.cancelDelayedEvent(heloSyncRetrieveAlarm);
            }
        }
    }

    /**
     * Handle UserConfigurableFeatureStateEvent
     */
    private void handleUserConfigurableFeatureStateEvent(UserConfigurableFeatureStateEvent event) {
        userConfigFeatureStateMap.clear();
        for (UserConfigurableFeatureState state : event.getFeatureStates()) {
            String code = state.getFeature().getFeatureCode();
            // A null user choice falls back to the feature's default state.
            Boolean value = ObjectUtils.defaultIfNull(state.getUserState(), state.getFeature().getDefaultFeatureState());
            userConfigFeatureStateMap.put(code, value);
        }
    }

    /**
     * Report the final retrieved map to the server
     */
    private void sendSyncReport() {
        LOG.debug("Sending sync report");
        SubscriberClientExchangeModel.SyncResource.Builder syncRequest = SubscriberClientExchangeModel.SyncResource.newBuilder();
        // Each key, whether its map is null or not, becomes exactly one SyncResourceItems entry.
        for (ClientResourceSyncType type : syncRetrievedMap.keySet()) {
            SubscriberClientExchangeModel.SyncResourceItems.Builder syncItems = SubscriberClientExchangeModel.SyncResourceItems.newBuilder();
            syncItems.setSyncType(type.toServerModel());
            
            Map<ClientResourceFingerprint, ClientResourceStatusType> retrievedMap = syncRetrievedMap.get(type); 
            if (retrievedMap == null) {
                LOG.debug("Empty map for {}", type);
                syncRequest.addItems(syncItems.build());
                continue;
            }

            for (ClientResourceFingerprint item : retrievedMap.keySet()) {
                // Null fingerprint keys are skipped, so they add no item to the report.
                if (item == null) {
                    continue;
                }

                SubscriberClientExchangeModel.ResourceItem.Builder subscriberResource = SubscriberClientExchangeModel.ResourceItem.newBuilder();
                subscriberResource.setFingerprint(item.getWrappedMessage());
                subscriberResource.setStatus(retrievedMap.get(item).toServerModel());

                syncItems.addItems(subscriberResource.build());
            }
            // Once every item is built, the map is cleared so the next round starts empty.
            syncRequest.addItems(syncItems.build());
        }
        
        //Clear the map of retrieved sync resources
        syncRetrievedMap.clear();
        
        //Add the user configurable feature states
        for (Map.Entry<String, Boolean> feature : userConfigFeatureStateMap.entrySet()) {
            // Feature states are not cleared after sending, so the same set goes out with every
            // report until the next state event replaces it.
            SubscriberClientExchangeModel.UserConfigurableFeatureState.Builder fs = SubscriberClientExchangeModel.UserConfigurableFeatureState.newBuilder();
            fs.setFeatureCode(feature.getKey());
            fs.setState(feature.getValue()).build();
            syncRequest.addFeatureState(fs.build());
        }
        
        // The outcome is only logged; because the map is already cleared, a failed report is not
        // resent from this data.
        restHelper.reportResources(syncRequest.build(), new CallbackHandler<ClientExchangeResponse>() {

            @Override
            public void onSuccess(ClientExchangeResponse response) {
                LOG.debug("Report response {}",  response);
            }
            
            @Override
            public void onFailure(ClientError error) {
                LOG.error("Failed to report sync");
            }
        });
    }
    
    /**
     * Perform HELO request to server
     */
    private void doHelo(boolean tryHard) {
        
        //Check we are not doing another HELO
        synchronized (this) {
            // The check and the set happen under one lock so two callers cannot both start a HELO;
            // the flag is reset outside the lock in the callbacks.
            if (doingHelo == true) {
                LOG.debug("Another HELO in progress, skipping");
                return;
            }
            
            doingHelo = true;
        }
        
        restHelper.sendHelo(new CallbackHandler<ClientHelo>() {

                @Override
                public void onSuccess(ClientHelo response) {
                    HeloResponseEvent responseEvent = new HeloResponseEvent(response);
                    // The response event is published before the flag clears and lastHelo is
                    // updated.
                    eventBus.publish(responseEvent, false);
                    
                    doingHelo = false;
                    // lastHelo takes the server's HELO timestamp, not the local clock, and the
                    // SyncRequestEvent check compares against it.
                    lastHelo = response.getHeloTimestamp();
                    LOG.debug("HELO sync successful {} ", lastHelo);
                }

                @Override
                public void onFailure(ClientError error) {
                    // Every error type falls to the no-op default; lastHelo is left unchanged, so
                    // a request stamped after the last successful HELO can still trigger a retry.
                    switch (error.getType()) {
                    default:
                        //no-op
                    }
                    LOG.debug("HELO sync failed {}", error.getType());
                    doingHelo = false;
                }
            }, false, tryHard);
    }
    
    /**
     * Schedule the timer at which we do the poll
     */
    private void scheduleRunner() {
        if (future != null) {
            future.cancel(false);
        }

        LOG.debug("Scheduling helo sync at {} seconds", syncInterval);
        // The first poll runs one interval after scheduling and then every syncInterval seconds;
        // the default 43200 seconds is twelve hours.
        future = executorService.scheduleAtFixedRate(new SynRunner(), syncInterval, syncInterval, TimeUnit.SECONDS);
    }


    /**
     * Runs the scheduled polls for HELO
     */
    class SynRunner implements Runnable {
        
        @Override
        public void run() {
            LOG.debug("Running helo sync");
            
            //we should trigger poll to server for sync requests and updates
            doHelo(false);
        }

    }
 
    /**
     * Sets the executor service
     * @param executorService the executorService to set
     */
    public void setExecutorService(ScheduledExecutorService executorService) {
        // Takes effect only before onCreate; an executor set here is never shut down by onDestroy.
        this.executorService = executorService;
    }
}
