/*
 * Tracks the client's initialization against the operator platform by reacting to events from the
 * event bus, and publishes an InitializationStatusEvent to the UI whenever the status changes.
 * onCreate takes its collaborators from the context, reloads a persisted account id and subscribes
 * to events. A configuration event copies identifiers and endpoints into the rest helper and calls
 * initialize, which checks credential status and then requests customer info and content sync.
 * System config, content sync and an accepted customer each set one bit in initMask, and
 * initialization is complete once all three bits are set. Account discovery matches requests to
 * responses through a map keyed by a random request id.
 */
package com.brametor.client.core.op.discover;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.StatusModel;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.PersistableRuntimeConfiguration;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.event.AccountAssociatedEvent;
import com.brametor.client.core.event.BootstrapRetryEvent;
import com.brametor.client.core.event.ClearCacheEvent;
import com.brametor.client.core.event.ControlModeEvent;
import com.brametor.client.core.event.DisableItsOnServiceRequestEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceRestartEligibilityCheckEvent;
import com.brametor.client.core.event.InitiateMessagingRequestEvent;
import com.brametor.client.core.event.PushServiceStatusEvent;
import com.brametor.client.core.event.RestHelperSubscriberAuthInitializedEvent;
import com.brametor.client.core.event.ServiceRefreshRequestEvent;
import com.brametor.client.core.event.SubscriberAuthEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.event.UIRefreshRequestEvent;
import com.brametor.client.core.initialization.BootstrapErrorEvent;
import com.brametor.client.core.initialization.PersistableAccount;
import com.brametor.client.core.initialization.ShutdownService;
import com.brametor.client.core.model.ClientContentSync;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.enums.ClientContentSyncType;
import com.brametor.client.core.op.BaseOperatorPlatformEventProvider;
import com.brametor.client.core.op.ConfigurationSingleton;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.RestHelperSubscriberInitializedEvent;
import com.brametor.client.core.op.auth.AccountSessionChangeEvent;
import com.brametor.client.core.op.event.ContentSyncEvent;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.ui.InitializationStatusEvent;
import com.brametor.client.core.ui.InitializationStatusEventSP;
import com.brametor.client.core.util.concurrent.ConditionHandlerHelper;
import com.brametor.services.api.subscriber.SubscriberHeloModel;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * Agent that provides information related to initialization/activation
 */
public class OperatorPlatformInitializationAgent extends BaseOperatorPlatformEventProvider implements OperatorPlatformAgent, InitializationProvider, EventSubscriber {

    private static final Logger LOG = LoggerFactory.getLogger(OperatorPlatformInitializationAgent.class);

    /**
     * Each flag is a distinct bit, 1, 2 and 4, so their sum 7 equals their OR and means that all
     * three parts have arrived.
     */
    private static final int SYSTEMCONFIG_MASK = 1;
    private static final int CONTENTSYNC_MASK = 2;
    private static final int CUSTOMERID_MASK = 4;
    private static final int INITCOMPLETE_MASK = SYSTEMCONFIG_MASK + CONTENTSYNC_MASK + CUSTOMERID_MASK;

    /**
     * One hour in milliseconds, 1000 * 60 * 60 = 3,600,000; a persisted content sync younger than
     * this is reused by doContentSyncIfNeeded instead of being downloaded again.
     */
    private final long CONTENT_SYNC_INTERVAL = 1000 * 60 * 60;

    protected SystemConfiguration systemConfig;
    
    private EventBus eventBus;
    private String accountId;
    private String pendingAccountId;
    private String subscriberNetworkId;
    private ServiceData.AuthenticationMode authenticationMode;
    private LoginUrl loginUrl;
    private TimeService timeService;

    private OperatorPlatformRestHelper restHelper;
    private AccountServiceProvider accountServiceProvider;

    /**
     * Holds discover callbacks by request id: discover adds an entry and onEvent removes it when
     * the matching AccountDiscoverResponseEvent arrives, on success or failure alike.
     */
    private Map<String, CallbackHandler<AccountDiscoverResponse>> discoverCallbackHandlers =
            new ConcurrentHashMap<String, CallbackHandler<AccountDiscoverResponse>>();
    /**
     * Compared by statusChanged, which publishes only when a new value differs from this one, and
     * read by initialize to refuse re-entry while started or complete.
     */
    private InitializationStatus lastStatus = InitializationStatus.INIT_WAITING_FOR_NETWORK;
    private boolean scepIsComplete = false;
    
    private PersistenceManager persistenceManager;
    /**
     * Together with configEventReceived and the sent flag below, this lets
     * RestHelperSubscriberInitializedEvent be published once, after both SubscriberAuthEvent and
     * the configuration event have arrived, in either order.
     */
    private boolean subscriberAuthComplete = false;
    private boolean restHelperSubscriberInitializedEventSent = false;
    private PhoneInterface phoneInterface;
    
    /**
     * A configuration event has been received from the Operator Platform.
     */
    private volatile boolean configEventReceived = false;

 
    /**
     * Bits representing whether syscfg, contentsync and customerId are received
     */
    private int initMask = 0;

    private ShutdownService shutdownService;
    
    private ConditionHandlerHelper conditionHandlerHelper;

    /**
     * Holds the account id as it was before the latest setAccountId call; the configuration
     * handler uses it to spot an account going from set to null.
     */
    private String previousAccountId;

    private boolean restHelperInitialized = false;

	private ClientContentSync contentSync;
    
    /**
     * Registers with the base provider the six event types that this class later passes to
     * publishUIEvent.
     */
    public OperatorPlatformInitializationAgent() {
    	provideUIEvent(RestHelperInitializedEvent.class);
    	provideUIEvent(SystemConfigCompletedEvent.class);
    	provideUIEvent(InitializationStatusEvent.class);
    	provideUIEvent(AccountSessionChangeEvent.class);
        provideUIEvent(ControlModeEvent.class);
        provideUIEvent(PushServiceStatusEvent.class);
    }
    
    /**
     * Clear the account/subscriber records in order to re-initialize fresh
     */
    public void clearAccountToReinitialize() {
        LOG.debug("clearing account record to reinitialize");
        // Assigned directly instead of through statusChanged, so no InitializationStatusEvent is
        // published for this reset.
        lastStatus = InitializationStatus.INIT_WAITING_FOR_NETWORK;        
        // setAccountId(null) wipes stored data when an account id was held and copies the old id
        // into previousAccountId; the next lines clear that copy, so the next configuration event
        // does not read the reset as a detach and restart a second time.
        setAccountId(null);
        configEventReceived = false;
        subscriberNetworkId = null;
        previousAccountId = null;
        restHelperInitialized = false;
        // Registers the two condition names again, as onCreate does, so they can be marked ready
        // anew after the restart.
        conditionHandlerHelper.provideEvents(RestHelperInitializedEvent.class.getName(), RestHelperSubscriberInitializedEvent.class.getName());
        shutdownService.hardRestart();
    }

    @Override
    public void onCreate(OperatorPlatformContext context) {
        // All collaborator fields are filled here, so onCreate must run before any handler that
        // uses the rest helper, persistence or shutdown service.
        this.eventBus = context.getEventService();
        this.restHelper = context.getRestHelper();
        this.persistenceManager = context.getPersistenceManager();
        this.accountServiceProvider = context.getAccountServiceProvider();
        this.timeService = context.getTimeService();
        this.shutdownService = context.getShutdownService(); 
        this.phoneInterface = context.getPhoneInterface();
        this.conditionHandlerHelper = context.getConditionHandlerHelper();
        
        // Loads the account record stored under key 1L; its id is assigned directly, which skips
        // the wipe and persist logic in setAccountId.
        PersistableAccount p = persistenceManager.find(PersistableAccount.class, 1L);
        if (p != null) {
            this.accountId = p.getAccountId();
            LOG.debug("Found account id {} in persistence", accountId);                
        }
        
        // Registers the names that the RestHelperInitializedEvent and
        // RestHelperSubscriberAuthInitializedEvent branches of onEvent later mark ready.
        conditionHandlerHelper.provideEvents(RestHelperInitializedEvent.class.getName(), RestHelperSubscriberInitializedEvent.class.getName());

        // This list matches the one in onDestroy; an event type added here must also be removed
        // there and handled in onEvent.
        eventBus.subscribe(AccountDiscoverResponseEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(BootstrapErrorEvent.class, this);
		eventBus.subscribe(AccountSessionChangeEvent.class, this);
		eventBus.subscribe(DisableItsOnServiceRequestEvent.class, this);
        eventBus.subscribe(InitializationStatusEventSP.class, this);
        eventBus.subscribe(TimeChangeEvent.class, this);
        eventBus.subscribe(ControlModeEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(ServiceRefreshRequestEvent.class, this);
        eventBus.subscribe(SyncRequestEvent.class, this);
        eventBus.subscribe(SubscriberAuthEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(RestHelperSubscriberAuthInitializedEvent.class, this);
        eventBus.subscribe(UIRefreshRequestEvent.class, this);
        eventBus.subscribe(PushServiceStatusEvent.class, this);


    }
    
    /**
     * Sets only the event bus and one subscription, so only the InitializationStatusEventSP branch
     * of onEvent can run; the other collaborator fields stay unset.
     */
    public void partialInit(OperatorPlatformContext context) {
        this.eventBus = context.getEventService();
        eventBus.subscribe(InitializationStatusEventSP.class, this);
    }


    @Override
    public void onStart() {
        // The loaded sync, or null when none is stored, is what doContentSyncIfNeeded compares
        // against the one-hour interval.
        contentSync = persistenceManager.find(ClientContentSync.class, ClientContentSync.PERSISTENCE_ID);
    }
    
    @Override
    public void onStop() {
        
    }


    @Override
    public void onDestroy() {
        // Mirrors the subscriptions made in onCreate, one for one.
        eventBus.unsubscribe(AccountDiscoverResponseEvent.class, this);
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.unsubscribe(BootstrapErrorEvent.class, this);
		eventBus.unsubscribe(AccountSessionChangeEvent.class, this);
		eventBus.unsubscribe(DisableItsOnServiceRequestEvent.class, this);
        eventBus.unsubscribe(InitializationStatusEventSP.class, this);
        eventBus.unsubscribe(TimeChangeEvent.class, this);
        eventBus.unsubscribe(ControlModeEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(ServiceRefreshRequestEvent.class, this);
        eventBus.unsubscribe(SyncRequestEvent.class, this);
        eventBus.unsubscribe(SubscriberAuthEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(RestHelperSubscriberAuthInitializedEvent.class, this);
        eventBus.unsubscribe(UIRefreshRequestEvent.class, this);
        eventBus.unsubscribe(PushServiceStatusEvent.class, this);

    }

    @Override
    public void onEvent(Event event) {
        // Dispatches on the event's type; each branch below handles one subscribed event class.
        if (event instanceof AccountDiscoverResponseEvent) {
            AccountDiscoverResponseEvent discoverResponseEvent = (AccountDiscoverResponseEvent) event;
            if (discoverResponseEvent.isSuccess()) {
                // When a configuration exists whose subscriber network id is not joined, the
                // internal user auth info is cleared before the account id and endpoints are set.
                if (ConfigurationSingleton.getInstance().getOpConfiguration() != null &&
                        !ConfigurationSingleton.getInstance().getOpConfiguration().isSnidJoined()) {
                    restHelper.setInternalUserAuthInfo(null);
                }
                // The rest helper gets the account id and both endpoints before the callback runs,
                // so a caller's success handler already sees a configured helper.
                restHelper.setAccountID(discoverResponseEvent.getAccountId());
                restHelper.getOPRestClient().setEndpoint(discoverResponseEvent.getOperatorEndpoint());
                DasRestClient restClient = restHelper.getRestClient();
                if (restClient != null) {
                    restClient.setEndpoint(discoverResponseEvent.getSubscriberEndpoint());
                }

                CallbackHandler<AccountDiscoverResponse> callbackHandler = discoverCallbackHandlers.get(discoverResponseEvent.getRequestId());
                if (callbackHandler != null) {
                    callbackHandler.onSuccess(AccountDiscoverResponse.fromEvent(discoverResponseEvent));
                }

            } else {
                CallbackHandler<AccountDiscoverResponse> callbackHandler = discoverCallbackHandlers.get(discoverResponseEvent.getRequestId());
                if (callbackHandler != null) {
                    // Failure is reported with a null error, so a failure handler must not
                    // dereference its argument.
                    callbackHandler.onFailure(null);
                }
            }
            // Removed on both paths; a response with an unknown request id reaches no callback,
            // though on success it still updates the rest helper.
            discoverCallbackHandlers.remove(discoverResponseEvent.getRequestId());
        }  //Handle Bootstrap error event
        else if (event instanceof BootstrapErrorEvent) {
            statusChanged(InitializationStatus.INIT_BOOTSTRAP_FAILED);
        } else if (event instanceof OperatorPlatformConfigurationEvent) {
            // The status first moves to eligible and then, further down, to either no-account or
            // waiting-for-auth, so the UI sees two transitions for one event.
            OperatorPlatformConfigurationEvent e = (OperatorPlatformConfigurationEvent) event;
            isSnidJoined = e.isSnidJoined();
            statusChanged(InitializationStatus.INIT_ELIGIBLE);

            AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.SNID, e.getSubscriberNetworkId());
            // The account id goes to analytics only when the subscriber network id is joined.
            if (e.isSnidJoined()) { 
                AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.ACCOUNTID, e.getAccountId());
            }
            AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.TENANTID, e.getTenantId());
            AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.PARTNERID, e.getPartnerId());
            // A null or malformed home endpoint throws from the URI constructor; the catch only
            // logs, and the rest of the handler continues.
            try {
                AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.HOMESERVER, new URI(e.getHomeEndpoint()).getHost());
            } catch (Exception ex) {
                LOG.error("Could not parse home server");
            }

            // Stores the event in the singleton, where the discover response branch and
            // getCustomerId read it through getOpConfiguration.
            ConfigurationSingleton.getInstance().setOpConfiguration(e);

            String subscriberNetworkId = e.getSubscriberNetworkId();
            setSubscriberNetworkId(subscriberNetworkId);
            // Can wipe persisted data when the id changes from one non-null value, and it updates
            // previousAccountId, which the detach check below relies on.
            setAccountId(e.getAccountId());
            this.pendingAccountId = e.getPendingAccountId();
            LOG.debug("Setting account id in rest helper: {}", e.getAccountId());
            restHelper.setAccountID(e.getAccountId());
            setAuthenticationMode(e.getAuthenticationMode());
            setLoginUrl(e.getLoginUrl());
            restHelper.setSubscriberGuid(subscriberNetworkId);
            restHelper.setDeviceGuid(e.getDeviceGuid());
            restHelper.setTenantId(e.getTenantId());
            restHelper.setPartnerId(e.getPartnerId());
            restHelper.setEndPoints(e.getSubscriberEndpoint(), e.getOperatorEndpoint(), e.getNotifyEndPoint());
            
            // Covers the order in which subscriber auth arrived before this configuration event.
            if (subscriberAuthComplete && !restHelperSubscriberInitializedEventSent) {
                eventBus.publish(new RestHelperSubscriberInitializedEvent(), false);
                restHelperSubscriberInitializedEventSent = true;
            }

            configEventReceived = true;
            
            // Example: with account "A" held, a configuration event without an account sets
            // previousAccountId to "A", so the client restarts; a later such event finds
            // previousAccountId null and only reports no account.
            if (accountId == null) {
                statusChanged(InitializationStatus.INIT_NO_ACCOUNT);
                if (previousAccountId != null) {
                    previousAccountId = null;
                    LOG.debug("Restart client app, subscriber detached");
                    shutdownService.hardRestart();
                }else {
                	LOG.debug("No Account no restart");
                }
            } else {
                statusChanged(InitializationStatus.INIT_WAITING_FOR_AUTH);
            }
            // initialize checks its own preconditions and returns at once when the account id is
            // null.
            initialize();
        } else if (event instanceof AccountSessionChangeEvent) {
        	handleAccountSessionChangeEvent((AccountSessionChangeEvent) event);
        } else if (event instanceof DisableItsOnServiceRequestEvent) {
            statusChanged(InitializationStatus.INIT_BOOTSTRAP_FAILED);
        } else if (event instanceof InitializationStatusEventSP) {
            InitializationStatusEventSP e = (InitializationStatusEventSP) event;
            InitializationStatus status = e.getStatus();
            LOG.debug("InitializationStatusEventSP received in OperatorPlatformInitializationAgent: {} (complete={}).", status, e.isComplete());
            // SCEP completion only sets a flag read by isSCEPComplete; it does not change
            // lastStatus or publish a status event.
            if (status == InitializationStatus.INIT_SCEP_COMPLETE) {
                scepIsComplete = true;
            }
            else {
                statusChanged(e.getStatus());
            }
        } else if (event instanceof TimeChangeEvent) {
          TimeChangeEvent timeEvent = (TimeChangeEvent) event;
          timeService.setNtpBootOffset(timeEvent.getNtpBootOffset());          
        } else if (event instanceof ControlModeEvent) {
            // A new ControlModeEvent is forwarded to the UI, not the instance received.
            publishUIEvent(new ControlModeEvent());
        } else if (event instanceof ServiceRefreshRequestEvent) {
            clearAccountToReinitialize();
        } else if (event instanceof UIRefreshRequestEvent ) {
            shutdownService.hardRestart();
        } else if (event instanceof SystemConfigCompletedEvent) {
            // A null configuration is ignored: no field update, no mask bit and no UI event.
            SystemConfiguration theConfig = ((SystemConfigCompletedEvent) event).getSystemConfig();
        	if(theConfig!=null) {
        		systemConfig = theConfig;
                setInitCompleteMask(SYSTEMCONFIG_MASK);
                publishUIEvent(event);
        	}
        } else if (event instanceof SyncRequestEvent) {
            LOG.debug("Push initiated content sync");
            // The empty callback means this push-triggered sync reports only through the
            // ContentSyncEvent and persistence in doContentSync; it does not set the content sync
            // bit.
            doContentSync(ClientContentSyncType.FULL_CONTENT, new CallbackHandler<ClientContentSync>() {
                @Override
                public void onSuccess(ClientContentSync response) {
                }
                
                @Override
                public void onFailure(ClientError error) {
                }
            });
        } else if (event instanceof SubscriberAuthEvent) {
            // Covers the order in which subscriber auth arrives after the configuration event.
            subscriberAuthComplete  = true;
                        
            if (configEventReceived && !restHelperSubscriberInitializedEventSent) {
                eventBus.publish(new RestHelperSubscriberInitializedEvent(), false);
                restHelperSubscriberInitializedEventSent = true;
            }
        } else if (event instanceof RestHelperInitializedEvent) {
            // Read by isRestHelperInitialized; it is cleared again only by
            // clearAccountToReinitialize.
            restHelperInitialized  = true;
        	//In case another event is waiting on conditionHandlerHelper, set the condition made for this event
            conditionHandlerHelper.setReady(event.getClass().getName());
        	publishUIEvent(event);
        } else if (event instanceof RestHelperSubscriberAuthInitializedEvent) {
            // Only marks the condition ready; unlike the plain rest helper event, nothing is
            // forwarded to the UI.
            conditionHandlerHelper.setReady(event.getClass().getName());
        } else if (event instanceof PushServiceStatusEvent ) {
        	publishUIEvent(event);
        }

    }

    private void setInitCompleteMask(int maskflag) {
        // OR-ing makes a repeated flag harmless. For example, system config then customer id gives
        // 1|4 = 5, and content sync then adds 2 to reach 7. Only a call that completes the
        // initialization enters the branch, so the messaging request is published once for it.
        initMask |= maskflag;
        if (initMask == INITCOMPLETE_MASK && lastStatus != InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
            statusChanged(InitializationStatus.INIT_INITIALIZATION_COMPLETE);
        	//Downloadable clients request messaging once initialization is complete
            if(ConfigurationSingleton.getInstance().isDownloadableClient()) {
            	eventBus.publish(new InitiateMessagingRequestEvent(), false);
            }
        }
    }
    
    /**
     * Publishes a ContentSyncEvent even when the response is null, then stores a copy of a
     * non-null response stamped with the time service's current time, which is the timestamp
     * onStart later reads back for the age check.
     */
    private void doContentSync(ClientContentSyncType syncType, final CallbackHandler<ClientContentSync> callbackHandler) {
        restHelper.getContentSync(syncType, new CallbackHandler<ClientContentSync>() {
            @Override
            public void onSuccess(ClientContentSync response) {
                eventBus.publish(new ContentSyncEvent(response), false);

                if (response != null) {
                    SubscriberHeloModel.ContentSync.Builder builder = SubscriberHeloModel.ContentSync.newBuilder(response.getWrappedMessage());
                    builder.setSyncTimestamp(timeService.getTime().getTime());
                    try {
                        persistenceManager.persist(new ClientContentSync(builder.build()));
                        LOG.debug("Sync Persisted {}", builder.getSyncTimestamp());
                    } catch (IOException ioe) {
                        // A persistence failure is only logged; the caller's callback still
                        // receives onSuccess with the response.
                        LOG.error("Could not persist content sync", ioe);
                    }
                }

                if (callbackHandler != null) {
                    callbackHandler.onSuccess(response);
                }
            }
            
            @Override
            public void onFailure(ClientError error) {
                if (callbackHandler != null) {
                    callbackHandler.onFailure(error);
                }
            }
        });
    }
   
    @Override
    public void initialize() {
        // Same as initialize with a callback, with no callback to notify.
        initialize(null);
    }

    @Override
    public void initialize(final CallbackHandler<Object> callbackHandler) {
    	LOG.debug("OP Initializing. accountId: {} configEventReceived: {} lastStatus: {}", accountId, configEventReceived, lastStatus);
        // Example: while lastStatus is INIT_STARTED a second call returns here, which prevents a
        // duplicate credential check; a skipped call still reports onSuccess(null), so a caller
        // cannot tell a skip from a run.
        if (accountId == null || !configEventReceived || lastStatus == InitializationStatus.INIT_STARTED || lastStatus == InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
            if (callbackHandler != null) {
                callbackHandler.onSuccess(null);
            }            
            return;
        }

        // Set before the asynchronous credential request, so calls made while it is pending take
        // the early return above.
        statusChanged(InitializationStatus.INIT_STARTED);

        // Check credential status and pass the result to the callback
        accountServiceProvider.getCredentialStatus(new CallbackHandler<StatusModel>() {
            @Override
            public void onSuccess(StatusModel statusModel) {
                // The callback's success reflects only the credential check; customer and content
                // sync outcomes appear as status changes and mask bits.
                getCustomerId();
                doContentSyncIfNeeded();
                if (callbackHandler != null) {
                    callbackHandler.onSuccess(null);
                }
            }
            
            @Override
            public void onFailure(ClientError error) {
                // Network failures are classified first, then an HTTP 500 status, and anything
                // else becomes unknown; initMask is left unchanged.
                if (error.getType() == RestFailureType.NETWORK) {
                    statusChanged(InitializationStatus.INIT_NETWORK_FAILED);
                } else if (error.getStatus() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    statusChanged(InitializationStatus.INIT_INTERNAL_SERVER_ERROR);                    
                } else {
                    statusChanged(InitializationStatus.INIT_UNKNOWN);
                }
                if (callbackHandler != null) {
                    callbackHandler.onFailure(error);
                }

            }
        });
    }

    private void doContentSyncIfNeeded() {
        if(contentSync != null) {
            // Example: a sync stamped 30 minutes ago gives an age of 1,800,000, under 3,600,000,
            // so the stored sync is republished and the bit is set; a negative age after the clock
            // moves back is also under the interval and reused.
            long syncAge = timeService.getTime().getTime() - contentSync.getSyncTimestamp();
            if (syncAge < CONTENT_SYNC_INTERVAL) {
                LOG.debug("Content sync age {}, skipping", syncAge);
                eventBus.publish(new ContentSyncEvent(contentSync), false);
                setInitCompleteMask(CONTENTSYNC_MASK);
                return;
            }
        }

        // Only a successful download sets the content sync bit; 401 or 403 moves the status to
        // waiting-for-auth, and any other error moves it to timeout.
        doContentSync(ClientContentSyncType.FULL_CONTENT, new CallbackHandler<ClientContentSync>() {
            @Override
            public void onSuccess(ClientContentSync response) {
                setInitCompleteMask(CONTENTSYNC_MASK);
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.error("Could not do content sync {} {}", error.getErrorCode(), error.getMessage());
                if (error.getErrorCode() == HttpStatus.FORBIDDEN.value() ||
                        error.getErrorCode() == HttpStatus.UNAUTHORIZED.value()) {
                    statusChanged(InitializationStatus.INIT_WAITING_FOR_AUTH);
                } else {
                    statusChanged(InitializationStatus.INIT_TIMEOUT);
                }
            }
        });
    }

    protected void getCustomerId() {
        // onCached and onSuccess both lead to haveCustomerData, so an accepted customer can set
        // the bit twice, which the OR in setInitCompleteMask makes harmless.
        accountServiceProvider.getCustomerInfo(new CachingProviderCallbackHandler<Customer>() {
            private void haveCustomerData(Customer c) {

                String customerStatus = c.getStatus();
                // Only the statuses ACTIVE and SUSPENDED, in any letter case, are accepted; for
                // example "Closed", an empty string or null is treated as no account.
                if (
                        StringUtils.isEmpty(customerStatus) || (
                                !customerStatus.equalsIgnoreCase("ACTIVE") &&
                                !customerStatus.equalsIgnoreCase("SUSPENDED")
                        )
                ) {
                    LOG.info("NO_ACCOUNT status: {}", customerStatus);
                    // When the stored configuration has a joined subscriber network id, the
                    // persisted runtime configuration is removed and the client restarts instead
                    // of reporting no account.
                    if (ConfigurationSingleton.getInstance().getOpConfiguration() != null &&
                            ConfigurationSingleton.getInstance().getOpConfiguration().isSnidJoined()) {
                        LOG.info("Stale and invalid config");
                        persistenceManager.remove(PersistableRuntimeConfiguration.class, PersistableRuntimeConfiguration.CONFIGURATION_ID);
                        shutdownService.hardRestart();
                    } else {
                        statusChanged(InitializationStatus.INIT_NO_ACCOUNT);
                    }
                    return;

                } else {
                    // only call setCustomerId if ACTIVE or SUSPENDED
                    restHelper.setCustomerId(c.getId());
                    setInitCompleteMask(CUSTOMERID_MASK);
                }

            }

            @Override
            public void onSuccess(Customer c) {
                haveCustomerData(c);
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.error("Could not get customer info {} {}", error.getErrorCode(), error.getMessage());
                // Waiting-for-auth is the status that handleAccountSessionChangeEvent looks for to
                // fetch customer info again once the user is signed in.
                statusChanged(InitializationStatus.INIT_WAITING_FOR_AUTH);
            }
            
            @Override
            public void onCached(Customer result) {
                haveCustomerData(result);                    
            }
        }, false);
    }

    private void statusChanged(InitializationStatus status) {
        // Example: a repeated INIT_ELIGIBLE publishes nothing; only a change of value updates
        // lastStatus and sends one InitializationStatusEvent.
        if (lastStatus == status) {
            return;
        }
        LOG.info("Status changing to: {}", status.toString());
        lastStatus = status;
        publishUIEvent(new InitializationStatusEvent(status));
    }

	private void handleAccountSessionChangeEvent(AccountSessionChangeEvent event) {
	    
	    // Retries the customer lookup only when signed in while waiting for auth; the session
	    // event is forwarded to the UI in every case.
	    if ((accountServiceProvider.isSignedIn() && lastStatus == InitializationStatus.INIT_WAITING_FOR_AUTH)) {
	        getCustomerId();
	    }
	   	publishUIEvent(event);
		
	}

    @Override
    public void retryBootstrap() {
        // The retry event is published before the status returns to waiting-for-network.
        eventBus.publish(new BootstrapRetryEvent(), false);
        statusChanged(InitializationStatus.INIT_WAITING_FOR_NETWORK);
    }

    @Override
    public void discover(String phoneNumber, final CallbackHandler<AccountDiscoverResponse> callbackHandler) {
        // A non-null phone number always forces a fresh lookup by dropping any pending account id.
        if (phoneNumber != null) {
            this.pendingAccountId = null;   // reset

        }
        // there's already info to continue with, we don't need to make the call
        if (pendingAccountId != null) {
            LOG.info("Using pendingAccountId and skipping account discover.");
            AccountDiscoverResponse response = new AccountDiscoverResponse();
            response.setAccountId(pendingAccountId);
            response.setAccountExists(false);
            callbackHandler.onSuccess(response);
            return;
        }
        // The random request id keys the callback map, and onEvent removes that entry when the
        // response carrying the same id arrives.
        String requestId = UUID.randomUUID().toString();
        discoverCallbackHandlers.put(requestId, callbackHandler);
        eventBus.publish(new AccountDiscoverRequestEvent(phoneNumber, requestId), false);
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    private void setAccountId(String accountId) {
        // The comparison is null-safe; data is wiped only when a previous non-null id changes, and
        // a record is persisted only for a new non-null id.
        if (!ObjectUtils.equals(this.accountId, accountId)) {
            LOG.debug("Account id changed: was {}, now is {}", this.accountId, accountId);
            if (this.accountId != null) {
                LOG.debug("Wiping data");
                // Wiping before persisting keeps the new record: for "A" to "B" the clear runs
                // first and the record for "B" is written after it.
                wipeData();
            }
            if (accountId != null) {
                persistenceManager.persist(new PersistableAccount(accountId));
            }
            
        }        
        // Runs on every call, even when the id is unchanged, so "A" to "A" also sets
        // previousAccountId to "A".
        previousAccountId = this.accountId;
        this.accountId = accountId;
    }
    
    /**
     * Lets a caller set the pending id that discover answers from without a network lookup.
     */
    public void setPendingAccountId(String pendingAccountId) {
        this.pendingAccountId = pendingAccountId;
    }

    @Override
    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    private void setSubscriberNetworkId(String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    @Override
    public ServiceData.AuthenticationMode getAuthenticationMode() {
        return authenticationMode;
    }

    private void setAuthenticationMode(ServiceData.AuthenticationMode authenticationMode) {
        this.authenticationMode = authenticationMode;
    }

    @Override
    public LoginUrl getLoginUrl() {
        return loginUrl;
    }

    private void setLoginUrl(LoginUrl loginUrl) {
        this.loginUrl = loginUrl;
    }

    @Override
    public InitializationStatus getInitializationStatus() {
        return lastStatus;

    }

    @Override
    public boolean isSCEPComplete() {
        return scepIsComplete;
    }

    @Override
    public String getHostString() {
        // Returns the operator endpoint last set on the rest client, either by a discover response
        // or through setEndPoints.
        return restHelper.getOPRestClient().getEndpoint();
    }

    private void wipeData() {
        // Clears the phone preferences and then every record in the persistence manager.
        phoneInterface.clearPreference();
        persistenceManager.clear();
    }

    @Override
    public void accountAssociated() {
        // The status returns to waiting-for-network before the association event is published.
        statusChanged(InitializationStatus.INIT_WAITING_FOR_NETWORK);
        eventBus.publish(new AccountAssociatedEvent(), false);
    }

    @Override
    public boolean isConfigured() {
        // True once a configuration event has been handled, and false again after
        // clearAccountToReinitialize.
        return configEventReceived;
    }

    @Override
    public SystemConfiguration getSystemConfiguration() {
        return systemConfig;
    }

    @Override
    public void clearCache() {
        // Only publishes the request; this class holds no cache of its own to clear.
        eventBus.publish(new ClearCacheEvent(), false);
    }
    
    
    @Override
	public boolean isRestHelperInitialized() {
		return restHelperInitialized;
	}

    
    @Override
	public void restartEligiblityCheck() {
		// Does nothing before onCreate or partialInit has set the event bus.
		if(eventBus!=null) {
			statusChanged(InitializationStatus.INIT_WAITING_FOR_NETWORK);
			eventBus.publish(new ForceRestartEligibilityCheckEvent(), false);
		}
	}

	/**
	 * Null until the first configuration event sets it, so callers must handle three values.
	 */
	private Boolean isSnidJoined = null;
	
	@Override
    public Boolean isSnidJoined(){
	    return isSnidJoined;
	}

	/**
	 * Always reports that ineligible mode is off.
	 */
	@Override
	public boolean isIneligibleMode() {
		return false;
	}

	/**
	 * Always reports that the branding is correct.
	 */
	@Override
	public boolean isWrongBranding() {
		return false;
	}

}
