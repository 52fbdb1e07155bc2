/*
 * Runs service discovery against the operator platform and turns the answer into a runtime
 * configuration that it stores and publishes on the event bus. onCreate wires in the context
 * services, subscribes to the trigger events and restores a previously joined configuration and
 * any header enrichment token. onEvent decides whether an event calls for a fresh discovery or
 * whether the stored configuration can be republished. doDiscover builds the request and hands it
 * to the rest helper, and the callback maps each provisioning state or failure type to persisting,
 * retrying or publishing an error. Three flags are shared between these paths: one prevents
 * overlapping requests, one keeps a single delayed retry pending, and one defers a retry until
 * connectivity changes.
 */
package com.brametor.client.core.initialization;

import com.brametor.client.core.BaseContext;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.PersistableHeaderEnrichmentResponse;
import com.brametor.client.core.config.PersistableRuntimeConfiguration;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.AccountAssociatedEvent;
import com.brametor.client.core.event.BootstrapRetryEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DeviceLoginConnectivityChangeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.ServiceRefreshRequestEvent;
import com.brametor.client.core.event.SubscriberRemovedEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.discover.DiscoveryConfigurationHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.rest.SoftwareUpdateManifestRequestMessage;
import com.brametor.client.core.softwareupdate.LocalManifest;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.ui.InitializationStatusEventSP;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The discover agent, in charge of doing any discovery resolution
 */
public class DiscoverAgent implements Agent, OperatorPlatformAgent, EventSubscriber {

    private static final Logger LOG = LoggerFactory.getLogger(DiscoverAgent.class);

    private BaseContext context;
    
    private RestHelper restHelper;
    
    private TimeService timeService;
    
    private PersistenceManager persistenceManager;
    
    private PhoneInterface phoneInterface;

    private StaticConfiguration staticConfiguration;
    
    private EventBus eventBus;
    
    /**
     * Set when discovery is skipped because the phone is offline; the next connectivity event
     * clears it and starts one discovery, and connectivity events are ignored while it is false.
     */
    private boolean retryOnNetworkChange = false;
    
    /**
     * True from just before the rest call until its callback runs; doDiscover returns at once
     * while it is set, so repeated triggers never send overlapping requests.
     */
    private boolean doingDiscover = false;
    
    /**
     * True while a BootstrapRetryEvent is pending on the time service, so at most one delayed
     * retry exists; it is cleared only when that event arrives.
     */
    private boolean scheduledBootstrapRetry = false;

    /**
     * The current runtime configuration
     */
    private RuntimeConfiguration runtimeConfig;
    
    /**
     * The header enrichment token
     */
    private String headerEnrichmentToken;
    
    /**
     * This is set to true if we publish the existing configuration while offline
     */
    private boolean publishedConfig = false;

    /**
     * Lower bound, in milliseconds, and the starting value of the growing retry delay.
     */
    private final long BOOTSTRAP_BACKOFF_MIN = 5_000;
    
    /**
     * Grows by 40% on each retry scheduled without a server-supplied delay, capped at one hour.
     */
    private long bootstrapBackOff = BOOTSTRAP_BACKOFF_MIN;
    
    /** 
     *  Are we running in lite mode, in which no runtime configuration event is published
     */
    private boolean liteMode;
    
    
    /**
     * Constructor
     * 
     * @param liteMode  Are we running in lite mode, in which no runtime configuration event is published
     */
    public DiscoverAgent(boolean liteMode) {
        this.liteMode = liteMode;
    }
    
    /**
     * Runs at the end of onCreate, after persistenceManager is set; fills runtimeConfig and
     * headerEnrichmentToken only when usable values were stored, otherwise leaves them null.
     */
    private void restoreFromPersistence() {
        // Restore any saved runtime configuration
        PersistableRuntimeConfiguration persistedConfig = persistenceManager.find(
                PersistableRuntimeConfiguration.class,
                PersistableRuntimeConfiguration.CONFIGURATION_ID);
        // A stored configuration counts only if it has a subscriber endpoint, an existing account
        // id and is joined; otherwise runtimeConfig stays null, so the next StartDiscoverEvent
        // runs discovery instead of republishing.
        if (persistedConfig != null && persistedConfig.getConfig() != null && persistedConfig.getConfig().getSubscriberEndpoint() != null) {
            if ((persistedConfig.getConfig().getExistingAccountId() != null) && (persistedConfig.getConfig().isSnidJoined())){
                runtimeConfig = persistedConfig.getConfig();
                LOG.debug("Have existing run time config {}", runtimeConfig.toString());
            } else {
                LOG.debug("Ignoring unjoined config");
            }

        } else {
            LOG.debug("Does not have existing run time config");
        }

        
        // The token is restored independently of the configuration; when present, doDiscover sends
        // it in place of the country code, phone number and activation code.
        PersistableHeaderEnrichmentResponse persistedHeaderEnrichmentResult = persistenceManager.find(
                PersistableHeaderEnrichmentResponse.class,
                PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);
        if (persistedHeaderEnrichmentResult != null) {
            HeaderEnrichmentResponse headerResult=persistedHeaderEnrichmentResult.getHeaderEnrichmentResponse();
            if (headerResult != null) {
                headerEnrichmentToken = headerResult.getToken();
            }
        }


        
    }
    
    
    /**
     *------------------------
     * METHODS from Agent
     *------------------------
     */
    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");
        // Must mirror the eight subscriptions made in onCreate, or the bus keeps delivering events
        // to a destroyed agent.
        eventBus.unsubscribe(StartDiscoverEvent.class, this);
        eventBus.unsubscribe(ReDiscoverEvent.class, this);
        eventBus.unsubscribe(BootstrapRetryEvent.class, this);
        eventBus.unsubscribe(AccountAssociatedEvent.class, this);
        eventBus.unsubscribe(SubscriberRemovedEvent.class, this);
        eventBus.unsubscribe(ServiceRefreshRequestEvent.class, this);
        eventBus.unsubscribe(DeviceLoginConnectivityChangeEvent.class, this);
        eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
    }

    /**
     * Both public overloads delegate the shared setup to the private overload, then take the rest
     * helper from their own context type, because the private overload does not set restHelper.
     */
    @Override
    public void onCreate(OperatorPlatformContext context) {
        onCreate((BaseContext)context);
        this.restHelper = context.getRestHelper();
    }

    @Override
    public void onCreate(Context context)  {
        onCreate((BaseContext)context);
        this.restHelper = context.getRestHelper();
    }

    /**
     * Fields are assigned before subscribing and before restoreFromPersistence, which reads
     * persistenceManager; doDiscover later relies on phoneInterface, staticConfiguration and
     * timeService being set here.
     */
    private void onCreate(BaseContext context)  {
        this.context = context;
        this.timeService = context.getTimeService();
        this.persistenceManager =context.getPersistenceManager();
        this.phoneInterface = context.getPhoneInterface();
        this.staticConfiguration = context.getStaticConfig();

        this.eventBus = context.getEventService();
        LOG.debug("onCreate");

        eventBus.subscribe(StartDiscoverEvent.class, this);
        eventBus.subscribe(ReDiscoverEvent.class, this);
        eventBus.subscribe(BootstrapRetryEvent.class, this);
        eventBus.subscribe(AccountAssociatedEvent.class, this);
        eventBus.subscribe(SubscriberRemovedEvent.class, this);
        eventBus.subscribe(ServiceRefreshRequestEvent.class, this);
        eventBus.subscribe(DeviceLoginConnectivityChangeEvent.class, this);
        eventBus.subscribe(ConnectivityChangeEvent.class, this);

        restoreFromPersistence();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    
    /**
     * @param delaySeconds delay in seconds; when not positive, the growing backoff is used
     */
    private void scheduleBootstrapRetry(long delaySeconds) {
        // A retry is already pending, so repeated failures do not stack extra
        // BootstrapRetryEvents; the requested delay is dropped.
        if (scheduledBootstrapRetry) {
            return;
        }
        Date nextPollTime = timeService.getTime();
        // A server-given delay is in seconds, for example 30 becomes now plus 30000 ms, and it
        // leaves the backoff unchanged.
        if (delaySeconds > 0) {
            nextPollTime.setTime(nextPollTime.getTime() + delaySeconds * 1000);
        } else {
            // Uses the current backoff and then grows it with integer arithmetic: 5000 ms, then
            // 7000, 9800, 13720, and so on until the cap of 3600000 ms.
            nextPollTime.setTime(nextPollTime.getTime() + bootstrapBackOff);
            bootstrapBackOff = bootstrapBackOff * 140 / 100;  // 40% backoff
            if (bootstrapBackOff > (1000 * 60 * 60)) {
                bootstrapBackOff = 1000 * 60 * 60;
            }
        }     
        LOG.debug("Next bootstrap retry {}", nextPollTime);
        // Schedule next poll
        timeService.publishDelayedEvent(nextPollTime, eventBus, new BootstrapRetryEvent());
        scheduledBootstrapRetry = true;
    }

    
    /**
     * Schedule a retry of discovery unless there is a configuration from the current software version we can start from
     */
    private void maybeRetry() {
        // With a stored configuration that the helper does not report as upgraded relative to the
        // current client service version, the stored one is republished and no retry is scheduled;
        // otherwise a backoff retry is scheduled.
        if (runtimeConfig != null && !DiscoveryConfigurationHelper.isSoftwareUpgraded(runtimeConfig, staticConfiguration.getClientServiceVersionNumber())) {
            LOG.debug("Skipping discover - starting with stale config");            
            publishConfigs();           
        } else {
            LOG.debug("Scheduling retry");
            scheduleBootstrapRetry(0);                
        }        
    }
    
    /**
     * When an event arrives...
     * <ol>
     * <li>Determine if discovery resolution is necessary or desired </li>
     * <li>If it is, then run discovery </li>
     * </ol>
     *
     */
    @Override
    public void onEvent(Event event) {
        // These three events force a new discovery even when a configuration is already held.
        if (event instanceof AccountAssociatedEvent || event instanceof SubscriberRemovedEvent || event instanceof ServiceRefreshRequestEvent) {
            LOG.debug("Refreshing bootstrap");
            doDiscover();                
        } else if (event instanceof BootstrapRetryEvent) {
            LOG.debug("Retrying bootstrap");
            // Cleared before doDiscover so that a failure in this attempt can schedule the next
            // retry instead of hitting the pending-retry guard.
            scheduledBootstrapRetry = false;
            doDiscover();
        } else if (event instanceof DeviceLoginConnectivityChangeEvent || event instanceof ConnectivityChangeEvent) {
            // Connectivity changes matter only after doDiscover gave up for lack of network.
            if (retryOnNetworkChange) {
                retryOnNetworkChange = false;
                LOG.debug("Network changed, retrying");
                doDiscover();
            }
        } else if (event instanceof ReDiscoverEvent) {
            // Reload the static configuration and rediscover
            staticConfiguration = context.getStaticConfig();
            // Unlike StartDiscoverEvent, this always contacts the server, using the freshly
            // reloaded static configuration.
            doDiscover();
        } else if (event instanceof StartDiscoverEvent) {
            // We want to use an existing bootstrap configuration (if we have one)
            if (runtimeConfig == null) {  
                // runtimeConfig is non-null here only if it was restored from persistence or set
                // by an earlier successful discovery.
                LOG.debug("Need discover - {}", runtimeConfig);
                doDiscover();
            } else {
                LOG.debug("No need discover - {}", runtimeConfig);                      
                publishConfigs();
            }                
        }
    }

    /**
     * Publishes the configuration converted by DiscoveryConfigurationHelper together with the
     * static configuration, and, outside lite mode, also a RuntimeConfigurationEvent carrying the
     * raw runtime configuration; callers must ensure runtimeConfig is non-null.
     */
    private void publishConfigs() {
        eventBus.publish(DiscoveryConfigurationHelper.convert(runtimeConfig, staticConfiguration), false);
        if (!liteMode) {
            eventBus.publish(new RuntimeConfigurationEvent(runtimeConfig), false);            
        }        
    }    

    private void doDiscover() {
        // Guards against a second request while one is outstanding; the trigger is dropped, not
        // queued.
        if (doingDiscover) {
            LOG.debug("Discover in progress");
            return;
        }
        // Offline: arm the network-change retry instead of scheduling a timed one, and publish the
        // stored configuration once so consumers can start from it.
        if (!phoneInterface.isOnline()) {
            LOG.debug("No network, try again later");
            doingDiscover = false;
            retryOnNetworkChange = true;

            // publishedConfig is set here and not cleared in this class, so the stored
            // configuration is published offline at most once per agent instance.
            if (runtimeConfig != null  && !publishedConfig) {
                LOG.debug("Publishing existing config");
                publishConfigs();
                publishedConfig = true;
            }    
            return;
        }
        
        LOG.debug("Beginning client discovery");
        ServiceDiscoveryRequest discoveryRequest = new ServiceDiscoveryRequest();
        
        // The software update manifest request is attached only when the phone reports a local
        // manifest, always flagged as pre-OOBE.
        LocalManifest manifest = this.phoneInterface.getManifest();
        if(manifest != null) {
            SoftwareUpdateManifestRequestMessage manifestMsg = new SoftwareUpdateManifestRequestMessage(); 
            manifestMsg.setDeviceFingerprint(this.phoneInterface.getDeviceFingerprint());
            manifestMsg.setCurrentManifestVersion(manifest.getManifestVersion());
            manifestMsg.setPreOOBE(true);
            discoveryRequest.setManifestRequest(manifestMsg);
            
        }
        // The header enrichment token takes priority; when it is absent the request identifies the
        // subscriber by country code, phone number and activation code instead.
        if (headerEnrichmentToken != null) {
            discoveryRequest.setIdentityToken(headerEnrichmentToken);
        } else {        
            discoveryRequest.setCountryCode(staticConfiguration.getCountryCode());
            discoveryRequest.setPhoneNumber(staticConfiguration.getMdn());
            discoveryRequest.setActivationCode(staticConfiguration.getActivationCode());
        }        
        // Secondary id and branding are sent with either form of identification.
        discoveryRequest.setSecondaryId(staticConfiguration.getSecondaryId());
        discoveryRequest.setBranding(staticConfiguration.getBranding());

        /*
         * Get the configuration from the Operator Platform
         */
        doingDiscover = true;
        // The callback clears doingDiscover on every path before doing anything else, so retries
        // started inside it are not blocked by the guard.
        restHelper.doDiscover(new CallbackHandler<ServiceDiscoveryResponse>() {
            @Override
            public void onSuccess(ServiceDiscoveryResponse operatorPlatformConfig)
            {
                doingDiscover = false;
                // A null response is reported as a bootstrap error and then handled like a
                // transient failure through maybeRetry.
                if (null == operatorPlatformConfig) {
                    eventBus.publish(new BootstrapErrorEvent(), false);
                    doingDiscover = false;
                    maybeRetry();
                    return;                        
                }
                String msg = "Success getting discovery configuration: {}";
                LOG.debug(msg, operatorPlatformConfig.toString());
                LOG.info("Provisioning state {}", operatorPlatformConfig.getState());

                switch (operatorPlatformConfig.getState()) {
                // The server's retry interval goes to scheduleBootstrapRetry as seconds; a value
                // of zero or less falls back to the growing backoff.
                case ProvisionPending:
                    LOG.debug("Pending {}, waiting {}", operatorPlatformConfig.getState(), operatorPlatformConfig.getRetryInterval());
                    scheduleBootstrapRetry(operatorPlatformConfig.getRetryInterval());
                    break;
                // Besides retrying like the pending state, this reports the deactivated-unknown
                // initialization status.
                case Unknown:
                    // If the server is unknown then the phone must be de-activated
                    LOG.debug("Pending {}, waiting {}", operatorPlatformConfig.getState(), operatorPlatformConfig.getRetryInterval());
                    scheduleBootstrapRetry(operatorPlatformConfig.getRetryInterval());
                    eventBus.publish(new InitializationStatusEventSP(InitializationStatus.INIT_DEACTIVATED_UNKNOWN), false);
                    break;
                // An already held configuration is kept and only its refresh time and refresh
                // version are updated; the response is converted into a new configuration only
                // when none is held.
                case ClientVerify:
                    {
                        if (runtimeConfig != null) {
                            runtimeConfig.setLastRefreshTime(timeService.getTime());
                            runtimeConfig.setLastRefreshVersion(staticConfiguration.getClientServiceVersionNumber());
                        } else {
                            runtimeConfig = DiscoveryConfigurationHelper.convert(operatorPlatformConfig, timeService.getTime(), staticConfiguration.getClientServiceVersionNumber(), staticConfiguration.getCountryCode(), staticConfiguration.getSecondaryId(), staticConfiguration.getBranding(), staticConfiguration.getMdn());
                        }

                        LOG.debug("Persisting new config {}", runtimeConfig);
                        // Persisted before publishing, so the configuration restored on the next
                        // start matches what was just published.
                        persistenceManager.persist(new PersistableRuntimeConfiguration(runtimeConfig));
                        publishConfigs();                           
                        break;
                    }
                case Provisioned:
                    {
                        // Provisioned responses must carry service data; without it an error event
                        // is published and, unlike transient failures, no retry is scheduled.
                        if (operatorPlatformConfig.getServiceData() == null) {
                            LOG.error("OP - Discover did not return bootstrap information with a ServiceData object - FATAL ERROR!! ");
                            eventBus.publish(new BootstrapErrorEvent(), false);
                            doingDiscover = false;
                            break;
                        }              
                        
                        if (runtimeConfig != null) {
                            runtimeConfig.setLastRefreshTime(timeService.getTime());
                            runtimeConfig.setLastRefreshVersion(staticConfiguration.getClientServiceVersionNumber());
                        } else {
                            runtimeConfig = DiscoveryConfigurationHelper.convert(operatorPlatformConfig, timeService.getTime(), staticConfiguration.getClientServiceVersionNumber(), staticConfiguration.getCountryCode(), staticConfiguration.getSecondaryId(), staticConfiguration.getBranding(), staticConfiguration.getMdn());
                        }

                        LOG.debug("Persisting new config {}", runtimeConfig);
                        persistenceManager.persist(new PersistableRuntimeConfiguration(runtimeConfig));
                        publishConfigs();  
                        break;
                    }
                // These states are final for this attempt: the state is passed in the error event
                // and no retry is scheduled.
                case ProvisionFailed:
                case Ineligible:
                case Declined:
                case Eligible:
                case Mandatory:
                    // If the server returns an error state, then error
                    LOG.debug("Unexpected state {}, failing", operatorPlatformConfig.getState());
                    eventBus.publish(new BootstrapErrorEvent(operatorPlatformConfig.getState()), false);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onFailure(ClientError clientError)
            {
                // Cleared first so that maybeRetry, and a later retry event, can start a new
                // discovery.
                doingDiscover = false;
                RestFailureType errorType = clientError.getType();
                LOG.error("Failure getting bootstrap configuration {}", errorType);
                switch (errorType) {
                // There is no break here: after reporting the network failure status, control
                // falls through to the retry handling below.
                case NETWORK:
                    eventBus.publish(new InitializationStatusEventSP(InitializationStatus.INIT_NETWORK_FAILED), false);
                case CONNECTION_TIMEOUT:
                case HTTP_TRANSIENT:
                    // Retry
                    maybeRetry();
                    break;
                // HTTP errors both schedule a retry, or republish the stored configuration, and
                // report a bootstrap error.
                case HTTP:
                    maybeRetry();
                    eventBus.publish(new BootstrapErrorEvent(), false);
                    break;
                // Decode and other failures report an error but schedule no retry, so only a later
                // trigger event restarts discovery.
                case DECODE:
                case OTHER:
                    eventBus.publish(new BootstrapErrorEvent(), false);
                    break;
                default:
                    break;
                }
            }
        }, discoveryRequest, staticConfiguration);
        
    }

}
