/*
 * Wires the REST, SCEP and gateway clients from event-bus configuration events and runs the
 * gateway client on a scheduled executor. onCreate subscribes to the bus, and onEvent dispatches
 * by event type. Runtime configuration sets endpoints and builds the rest template. Initialization
 * or operator-platform configuration creates the gateway client and starts periodic polling.
 * Push-service status changes the poll period. Log-level events switch REST logging on inside a
 * time window that is persisted across restarts. onStart reloads that window, and onDestroy
 * unsubscribes, stops the executor and destroys the gateway client.
 */
package com.brametor.client.core.agent.impl;

import com.brametor.client.core.BaseContext;
import com.brametor.client.core.Context;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.event.ClientSubscriberLogLevelEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.InitializationEvent;
import com.brametor.client.core.event.InitiateMessagingRequestEvent;
import com.brametor.client.core.event.PushServiceStatusEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.SCEPFinishedEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.gateway.DasGatewayClient;
import com.brametor.client.core.gateway.GatewayClientFactory;
import com.brametor.client.core.gateway.GatewayClientRunner;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.SaasRestTemplate;
import com.brametor.client.core.scep.ScepClientHelperImpl;
import com.brametor.client.core.security.ClientSecurityContext;
import com.brametor.client.core.security.SecureSocketFactoryHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommunicationAgent implements OperatorPlatformAgent, Agent, EventSubscriber {

    /**
     * Delay in seconds before the first scheduled gateway poll, because scheduling uses
     * TimeUnit.SECONDS.
     */
    private static final long DEFAULT_INITIAL_SCHEDULER_DELAY = 60;
    
    /**
     * Poll period in seconds (one hour) used while the push service is connected, until a system
     * configuration event replaces it.
     */
    private static final long DEFAULT_GATEWAY_INTERVAL_NORMAL = 60 * 60;
    
    /**
     * Poll period in seconds (15 minutes) used without a push connection; scheduleGatewayRunner
     * takes the smaller of this and the normal period.
     */
    private static final long DEFAULT_GATEWAY_INTERVAL_NO_PUSH_SERVICE = 15 * 60;

    /**
     * Persistence id that onStart uses to look up the stored log-level window.
     */
    public static final long LOG_LEVEL_DATA_ID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(CommunicationAgent.class);

    private ClientSecurityContext clientSecurityContext;

    private DasGatewayClient dasGatewayClient;

    private EventBus eventBus;

    private ScheduledExecutorService executorService;

    /**
     * Handle of the current repeating gateway poll, kept so a reschedule can cancel it and carry
     * over its remaining delay.
     */
    private ScheduledFuture<?> future;

    private GatewayClientFactory gatewayClientFactory;

    /**
     * Active log-level time window, or null when no REST logging override applies.
     */
    private LogLevelData logLevelData;

    private PersistenceManager persistenceManager;

    private DasRestClient restClient;

    private SaasRestTemplate saasRestTemplate;

    /**
     * Null until a runtime configuration that carries a subscriber GUID has been handled.
     */
    SaasRestTemplate getSaasRestTemplate() {
        return saasRestTemplate;
    }

    private ScepClientHelperImpl scepClient;

    private SecureSocketFactoryHelper secureSocketFactoryHelper;

    private TimeService timeService;

    private long schedulerDelay = DEFAULT_INITIAL_SCHEDULER_DELAY;

    private long schedulerExecutionInterval = DEFAULT_GATEWAY_INTERVAL_NORMAL;

    private long gatewayNoPushPollInteval = DEFAULT_GATEWAY_INTERVAL_NO_PUSH_SERVICE;
    
    /**
     * Chooses between the normal and the no-push poll period; it stays false until a
     * PushServiceStatusEvent arrives.
     */
    private boolean pushServiceConnected = false;

    public void setExecutorService(ScheduledExecutorService executorService) {
        this.executorService = executorService;
    }

    public void setGatewayClientFactory(GatewayClientFactory gatewayClientFactory) {
        this.gatewayClientFactory = gatewayClientFactory;
    }

    public void setRestClient(DasRestClient restClient) {
        this.restClient = restClient;
    }

    public void setScepClient(ScepClientHelperImpl scepClient) {
        this.scepClient = scepClient;
    }

    public void setSchedulerDelay(long schedulerDelay) {
        this.schedulerDelay = schedulerDelay;
    }

    public void setSchedulerExecutionInterval(long schedulerExecutionInterval) {
        this.schedulerExecutionInterval = schedulerExecutionInterval;
    }

    public void setSecureSocketFactoryHelper(SecureSocketFactoryHelper secureSocketFactoryHelper) {
        this.secureSocketFactoryHelper = secureSocketFactoryHelper;
    }

    public void setClientSecurityContext(ClientSecurityContext clientSecurityContext) {
        this.clientSecurityContext = clientSecurityContext;
    }

    @Override
    public void onCreate(OperatorPlatformContext context) {
        onCreate((BaseContext) context);
    }

    @Override
    public void onCreate(Context context) {
        onCreate((BaseContext) context);
    }

    /**
     * Shared body of both onCreate overloads. An executor already supplied through
     * setExecutorService is kept; otherwise a WallClockThreadPoolExecutor tied to the context's
     * time service is built.
     */
    public void onCreate(BaseContext context) {
        this.timeService = context.getTimeService();
        if (executorService == null) {
            executorService = new WallClockThreadPoolExecutor(timeService, 1,
                    new NamedExecutorThreadFactory(CommunicationAgent.class));
        }
        eventBus = context.getEventService();
        // Each type subscribed here is handled in onEvent and unsubscribed in onDestroy; a type
        // added only here would fall through to the error log.
        eventBus.subscribe(InitiateMessagingRequestEvent.class, this);
        eventBus.subscribe(InitializationEvent.class, this);
        eventBus.subscribe(RuntimeConfigurationEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(PushServiceStatusEvent.class, this);
        eventBus.subscribe(SCEPFinishedEvent.class, this);
        eventBus.subscribe(ClientSubscriberLogLevelEvent.class, this);
        eventBus.subscribe(StartStopLoggingEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);

        persistenceManager = context.getPersistenceManager();
    }

    @Override
    public void onDestroy() {
        if (eventBus != null) {
            eventBus.unsubscribe(InitiateMessagingRequestEvent.class, this);
            eventBus.unsubscribe(InitializationEvent.class, this);
            eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
            eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
            eventBus.unsubscribe(PushServiceStatusEvent.class, this);
            eventBus.unsubscribe(SCEPFinishedEvent.class, this);
            eventBus.unsubscribe(ClientSubscriberLogLevelEvent.class, this);
            eventBus.unsubscribe(StartStopLoggingEvent.class, this);
            eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        }
        // Shutting the executor down cancels pending gateway polls; it relies on onCreate or the
        // setter having provided an executor.
        executorService.shutdownNow();

        if (dasGatewayClient != null) {
            dasGatewayClient.destroy();
        }
    }

    private void setupRest(OperatorPlatformConfigurationEvent event) {

        // The first configuration creates the client and starts polling; later ones only update
        // its configuration and leave the schedule as it is.
        if (dasGatewayClient == null) {
            LOG.debug("Initializing gateway client");
            dasGatewayClient = gatewayClientFactory.create();
            dasGatewayClient.setConfiguration(event.getNotifyEndPoint(), event.getCountryCode(), event.getSecondaryId(),
                    event.getBranding(), event.getMdn(), event.getPartnerId(), event.getTenantId());
            scheduleGatewayRunner();
        } else {
            dasGatewayClient.setConfiguration(event.getNotifyEndPoint(), event.getCountryCode(), event.getSecondaryId(),
                    event.getBranding(), event.getMdn(), event.getPartnerId(), event.getTenantId());
            LOG.warn("Gateway client is already initialized");
        }
    }

    /**
     * Applies the runtime configuration to each collaborator, so restClient,
     * clientSecurityContext, scepClient and gatewayClientFactory must be set before this event
     * arrives.
     */
    private void setupRest(RuntimeConfigurationEvent event) {

        RuntimeConfiguration runtimeConfig = event.getRuntimeConfig();

        String subscriberEndpoint = runtimeConfig.getSubscriberEndpoint();

        // Apply configurations of the runtime configuration
        restClient.setEndpoint(subscriberEndpoint);
        clientSecurityContext.setRuntimeConfiguration(runtimeConfig);
        scepClient.setScepURL(runtimeConfig.getScepUrl());
        gatewayClientFactory.setConfiguration(runtimeConfig);
        // The gateway client exists only after initialization or operator-platform configuration,
        // so before that only the factory receives this configuration.
        if (dasGatewayClient != null) {
            dasGatewayClient.setRuntimeConfiguration(runtimeConfig);
        }

        // Without a subscriber GUID no rest template is built, and log-level handling stays
        // inactive because setupRestLogLevelData needs the template.
        if (runtimeConfig.getSubscriberGuid() != null) {
            restClient.setSubscriberIdentity(runtimeConfig.getSubscriberGuid());
            // Each such event builds a fresh template, makes it the rest client's operations and
            // reapplies the current log-level window to it.
            saasRestTemplate = RestHelperFactory.getRestTemplate();
            saasRestTemplate.setPartnerId(runtimeConfig.getPartnerId());
            saasRestTemplate.setTenantId(runtimeConfig.getTenantId());
            restClient.setRestOperations(saasRestTemplate);
            LOG.debug("Setting partner id to {} and tenant id to {}", runtimeConfig.getPartnerId(),
                    runtimeConfig.getTenantId());
            setupRestLogLevelData();
        }
    }

    @Override
    public void onEvent(Event event) {

        if (event instanceof RuntimeConfigurationEvent) {
            setupRest((RuntimeConfigurationEvent) event);
        } else if (event instanceof OperatorPlatformConfigurationEvent) {
            setupRest((OperatorPlatformConfigurationEvent) event);
        } else if (event instanceof InitiateMessagingRequestEvent) {
            // Messaging requests that arrive before the gateway client exists are dropped, not
            // queued.
            if (dasGatewayClient == null) {
                LOG.warn("Gateway client not initialized, ignoring messaging request");
            } else {
                LOG.debug("Immediately triggering gateway client");
                // One-off immediate run on the same executor, separate from the fixed-rate
                // schedule, which keeps its timing.
                executorService.schedule(new GatewayClientRunner(dasGatewayClient), 0, TimeUnit.SECONDS);
            }
        } else if (event instanceof PushServiceStatusEvent) {
            // A connection change can change the poll period, so polling is rescheduled with the
            // new state.
            pushServiceConnected = ((PushServiceStatusEvent)event).isConnected();

            scheduleGatewayRunner();
        } else if (event instanceof InitializationEvent) {

            // Initialize the gateway client only once, after initialization completed
            if (((InitializationEvent) event).getStatus() == InitializationEvent.Status.Completed) {
                // Only a Completed status creates the client. Other statuses are ignored, and a
                // second Completed only logs a warning.
                if (dasGatewayClient == null) {
                    LOG.debug("initializing gateway client...");
                    dasGatewayClient = gatewayClientFactory.create();
                    dasGatewayClient.init();
                    scheduleGatewayRunner();
                    LOG.debug("gateway client initialization complete");
                } else {
                    LOG.warn("ignoring event, gateway client and secure socket factory already initialized");
                }
            }

        } else if (event instanceof SCEPFinishedEvent) {
            // Only a successful SCEP run initializes the secure socket factory, and only then is
            // RestHelperInitializedEvent published; an initialization failure is logged and
            // nothing is published.
            if (((SCEPFinishedEvent) event).isSuccess()) {
                try {
                    LOG.debug("initializing http secure socket factory...");
                    secureSocketFactoryHelper.init(clientSecurityContext);
                    LOG.debug("secure socket factory initialization complete");

                    eventBus.publish(new RestHelperInitializedEvent(), true);
                } catch (Exception e) {
                    LOG.error("failed to initialize secure socket factory", e);
                }
            }
        } else if (event instanceof ClientSubscriberLogLevelEvent) {
            updateLoglevel((ClientSubscriberLogLevelEvent) event);
        } else if (event instanceof StartStopLoggingEvent) {
            setupRestLogLevelData();
        } else if (event instanceof SystemConfigCompletedEvent) {
            SystemConfigCompletedEvent systemConfigCompletedEvent = (SystemConfigCompletedEvent) event;
            // New intervals take effect only at the next scheduleGatewayRunner call, such as on a
            // push-service status change; the running schedule is not touched here.
            schedulerExecutionInterval = systemConfigCompletedEvent.getSystemConfig().getGatewayPollInterval();
            gatewayNoPushPollInteval = systemConfigCompletedEvent.getSystemConfig().getGatewayNoPushPollInterval();
            LOG.info("Setting poll interval to {} {}", schedulerExecutionInterval, gatewayNoPushPollInteval);
        } else {
            LOG.error("unexpected event type: {}", event.getClass());
        }
    }

    /**
     * Applies the window at the current time and schedules a StartStopLoggingEvent at the next
     * boundary, which calls back here. Example: for a 10:00–11:00 window checked at 09:30, an
     * event is scheduled for 10:00. At 10:00 the level is set and an event for 11:00 follows. At
     * 11:00 the time is no longer below the end, so logging stops and the persisted data is
     * removed.
     */
    private void setupRestLogLevelData() {
        // Nothing happens until the rest template exists; the window stays in memory and is
        // applied when setupRest builds the template.
        if (saasRestTemplate != null) {
            if (logLevelData != null) {
                long currentTime = timeService.getTime().getTime();
                // The window is half-open: the start time is included and the end time is not.
                if (currentTime >= logLevelData.getStartTime() && currentTime < logLevelData.getEndTime()) {
                    LOG.debug("start logging: {}", logLevelData.toString());
                    saasRestTemplate.setLogLevel(logLevelData.getLogLevel());
                    Date delayTo = new Date(logLevelData.getEndTime());
                    timeService.publishDelayedEvent(delayTo, eventBus, new StartStopLoggingEvent());
                } else if (currentTime < logLevelData.getStartTime()) {
                    LOG.debug("not logging yet: {}", logLevelData.toString());
                    Date delayTo = new Date(logLevelData.getStartTime());
                    timeService.publishDelayedEvent(delayTo, eventBus, new StartStopLoggingEvent());
                } else {
                    LOG.debug("not logging time range passed: {}", logLevelData.toString());
                    // A passed window is cleared both in memory and in storage, so a restart does
                    // not reload it.
                    logLevelData = null;
                    saasRestTemplate.setLogLevel(null);
                    // only has a single log level data, remove all
                    persistenceManager.removeAll(PersistableLogLevelData.class);
                }
            } else {
                LOG.debug("stop logging");
                saasRestTemplate.setLogLevel(null);
                // only has a single log level data, remove all
                persistenceManager.removeAll(PersistableLogLevelData.class);
            }
        }
    }

    /**
     * An event missing its level, start or end clears the window. setupRestLogLevelData then
     * resets the level and removes persisted data, provided the template exists.
     */
    private void updateLoglevel(ClientSubscriberLogLevelEvent event) {
        
        if ((event.getLogLevel() == null) || (event.getStartTime() == null) || (event.getEndTime() == null)) {
            logLevelData = null;
        } else {
            logLevelData = new LogLevelData(event.getStartTime(), event.getEndTime(), event.getLogLevel());
            PersistableLogLevelData persisted = new PersistableLogLevelData();
            persisted.setLogLevelData(logLevelData);
            // Persisting keeps the window across restarts; onStart looks it up by
            // LOG_LEVEL_DATA_ID.
            persistenceManager.persist(persisted);
        }

        setupRestLogLevelData();
    }

    @Override
    public void onStart() {
        // Restores the saved window. It is only applied later, when setupRestLogLevelData runs
        // after a runtime configuration, a log-level event or a StartStopLoggingEvent.
        PersistableLogLevelData persistableLogLevelData = persistenceManager.find(PersistableLogLevelData.class,
                LOG_LEVEL_DATA_ID);

        if (persistableLogLevelData != null) {
            logLevelData = persistableLogLevelData.getLogLevelData();
        } else {
            logLevelData = null;
        }
    }

    @Override
    public void onStop() {
    }

    void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    void setDasGatewayClient(DasGatewayClient dasGatewayClient) {
        this.dasGatewayClient = dasGatewayClient;
    }

    /**
     * Starts or replaces the fixed-rate gateway poll, and does nothing until the gateway client
     * exists.
     */
    void scheduleGatewayRunner() {
        if ( dasGatewayClient != null) {
            // Without a push service connection, poll at the shorter of the no-push and normal intervals.
            // When rescheduling, keep the delay from the current schedule to maintain the same schedule point.
            long period = pushServiceConnected ? schedulerExecutionInterval : Math.min(gatewayNoPushPollInteval, schedulerExecutionInterval);
            long delay = schedulerDelay;
            if(future != null) {
                // Retrieve the current delay and adjust so that it continues to run about the same schedule
                delay = future.getDelay(TimeUnit.SECONDS) % period;
                // cancel(false) lets a poll that is already running finish instead of interrupting
                // it.
                future.cancel(false);
            } 
            LOG.info("Scheduling gateway interval poll every {} seconds starting in {} seconds", period, delay);
            this.future = executorService.scheduleAtFixedRate(new GatewayClientRunner(dasGatewayClient), delay, period, TimeUnit.SECONDS);
                    
        }
    }

}
