/*
 * Runs the client's start-up and shutdown as one state machine over InitializationStates and
 * reports progress mainly as InitializationEvents on the event bus. onCreate takes its
 * collaborators from the Context, registers one handler per state, enters WAIT_KERNEL_CONNECT and
 * subscribes to the events it reacts to. onStart must follow it, because it uses the persistence
 * manager and state machine set up there. onEvent first applies agent-wide handling, such as the
 * connectivity snapshot, account changes, failure counting and restart requests, and then forwards
 * every event to the current state's handler. Start-up moves from kernel connect through device
 * check, network, bootstrap, time sync, SCEP and HELO to INITIALIZED. Shutdown goes from component
 * shutdown through PDP drop, stats flush, sync, data wipe and uninstall to TERMINAL, each step
 * gated by the shared ShutdownSequence.
 */
package com.brametor.client.core.initialization;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.PersistableRuntimeConfiguration;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.event.AccountAssociatedEvent;
import com.brametor.client.core.event.BootstrapRetryEvent;
import com.brametor.client.core.event.CEAKernelMissingEvent;
import com.brametor.client.core.event.ComponentShutdownCompletedEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DateChangedEvent;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.DisableItsOnServiceRequestEvent;
import com.brametor.client.core.event.DropPdpContextCompleteEvent;
import com.brametor.client.core.event.DropPdpContextEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.FetchAccoutUsageSubscriptionBundleEvent;
import com.brametor.client.core.event.FetchPlansEvent;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.InitializationEvent;
import com.brametor.client.core.event.NetworkAvailableEvent;
import com.brametor.client.core.event.RestNetworkFailureEvent;
import com.brametor.client.core.event.RestartServiceEvent;
import com.brametor.client.core.event.RetryActivationEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.SCEPFinishedEvent;
import com.brametor.client.core.event.ServiceControllerCommSuccessfulEvent;
import com.brametor.client.core.event.ServicePermissionsChangedEvent;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.event.ServiceRefreshRequestEvent;
import com.brametor.client.core.event.StartSCEPEvent;
import com.brametor.client.core.event.StatsFlushCompletedEvent;
import com.brametor.client.core.event.StatsFlushEvent;
import com.brametor.client.core.event.SubscriberEndOfLifeEvent;
import com.brametor.client.core.event.SubscriberNetworkIdEvent;
import com.brametor.client.core.event.SubscriberRemovedEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.SystemShutdownEvent;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.event.TimeMissingEvent;
import com.brametor.client.core.event.UIReadyEvent;
import com.brametor.client.core.event.UIRefreshRequestEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientHelo;
import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.model.notify.ClientSyncMessage;
import com.brametor.client.core.periodicity.PeriodicityHeloSyncCompletedEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.StateMachine;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * The InitializationAgent is a state machine responsible for managing the device specific initialization processes.
 * It publishes InitializationEvents as it moves through its states.
 *
 */
public class InitializationAgent implements Agent, EventSubscriber {
	
	/**
	 * Count of REST network failures, seen while some network is active, at which
	 * handleNetworkFailure publishes a ReDiscoverEvent; handleNetworkSuccess puts the count back
	 * to zero.
	 */
	static final int NETWORK_FAILURE_COUNT_THRESHOLD = 5;

	private static final String MIN_MANIFEST_REQUEST_VERSION = "0.0.1";

	public static final Logger LOG = LoggerFactory.getLogger(InitializationAgent.class);

	/**
	 * Fixed key under which the single persisted account row and configuration row are stored and
	 * looked up; ACCOUNT_ID reuses the same key.
	 */
	private static final Long CONFIGURATION_ID = 1L;
	private static final Long ACCOUNT_ID = CONFIGURATION_ID;
	protected static final Long HAS_BASE_PLANS_ID = 2012873L;
	private static final int WAIT_FOR_NETWORK_TIMEOUT = 60;
	
	private AppInfoService appInfoService;
	private DevInfoService devInfo;
	private EventBus eventBus;
	private ScheduledExecutorService executor;
	private boolean limitedService;
	private PersistenceManager persistenceManager;
	private RestHelper restHelper;
	private RuntimeConfiguration runtimeConfig;
	protected StateMachine<InitializationStates> stateMachine;
	private StaticConfiguration staticConfig;
	protected String subscriberId;
	private TimeService timeService;
	protected String accountId = null;

	/**
	 * volatile so that a write is visible across threads; enterShutdownState is reached both from
	 * event delivery and from the HELO failure callback.
	 */
	private volatile boolean shutdownInitiated = false;

	/**
	 * The first time networkCheck sees an active network it runs the clock check before
	 * bootstrapping; after that, networkCheck only uses canBypassNetworkCheck.
	 */
	protected boolean firstConnect = true;
	/**
	 * While true, DoHeloStateHandler does not move to INITIALIZED on
	 * PeriodicityHeloSyncCompletedEvent; InitializedStateHandler clears it on entry.
	 */
	protected boolean noActivationFeeFlow = false;

	/**
	 * 01/01/2012 00:00:00 GMT
	 */
	protected long Jan12012TimeStamp = 1325376000000L;
	/**
	 * NTP host handed to the time service by doTimeCheck, but only when the device clock reads
	 * earlier than Jan12012TimeStamp.
	 */
	protected String poolServer = "pool.ntp.org"; // default NTP host

    public int networkTimeout = WAIT_FOR_NETWORK_TIMEOUT;

	protected Thread networkCheckerThread = null;

	protected CatalogLoader catalogLoader = null;
	protected Thread catalogLoaderThread = null;

	protected boolean networkFound = false;

	protected boolean catalogFetched = false;
	protected boolean networkCheckerExited = false;



	/**
	 * Set by the first enterShutdownState call and merged into by later calls; each shutdown-state
	 * handler reads its flags to decide whether to run or skip its step.
	 */
	private ShutdownSequence shutdownSequence = null;

	/**
	 * HELO retry delay in milliseconds: it starts at 5 s, grows by 40% after each scheduled retry
	 * and is capped at one hour, e.g. 5000, 7000, 9800, 13720 ms. scheduledHeloRetry stops a
	 * second retry being queued while one is pending.
	 */
	private final long HELO_BACKOFF_MIN = 5 * 1000;
	private final long HELO_BACKOFF_MAX = 3600 * 1000;
	private long heloBackOff = HELO_BACKOFF_MIN;
	private boolean scheduledHeloRetry = false;

	/**
	 * SCEP retry delay, grown the same way as the HELO delay (5 s start, ×1.4 per retry, one-hour
	 * cap) by DoScepStateHandler.scheduleScepRetry.
	 */
	private final long SCEP_BACKOFF_MIN = 5 * 1000;
	private final long SCEP_BACKOFF_MAX = 3600 * 1000;
	private long scepBackOff = SCEP_BACKOFF_MIN;
	/**
	 * Set only when a SystemConfigCompletedEvent carries a non-null config;
	 * DoSysConfigStateHandler checks it to move on to DO_HELO.
	 */
	private boolean hasSysConfig = false;
	
	/**
	 * True while a sendHelo request is outstanding, so that doHelo calls arriving from
	 * connectivity changes or retries during the request return at once.
	 */
	private boolean doingHelo = false;

	private int networkFailureCount = 0;

	/**
	 * Starts as a snapshot built from empty collections and nulls, so getActiveNetworks() can be
	 * queried before the first ConnectivityChangeEvent; each such event replaces it in onEvent.
	 */
	private ConnectivityInfo connectivityInfo = new ConnectivityInfo(new ArrayList<>(), new ArrayList<>(), new HashSet<>(), null, null, null, null, false);

	private ShutdownService shutdownService;
	
	/**
	 * Only the shutdown service is stored here; every other collaborator is wired in onCreate,
	 * which has to run before any other callback.
	 */
	public InitializationAgent(ShutdownService shutdownService) {
		this.shutdownService = shutdownService;
	}

	/* (non-Javadoc)
	 * @see com.brametor.client.core.agent.Agent#onCreate(com.brametor.client.core.Context)
	 */
	@Override
	public void onCreate(Context c) {
		LOG.debug("onCreate");

		eventBus = c.getEventService();
		timeService = c.getTimeService();
		restHelper = c.getRestHelper();
		persistenceManager = c.getPersistenceManager();
		staticConfig = c.getStaticConfig();
		devInfo = c.getDevInfoService();
	    appInfoService = c.getAppInfoService();

		// The subscriber id comes from the static configuration;
		// WaitForDeviceProgrammedStateHandler inspects its last ten characters.
		subscriberId = staticConfig.getMdn();

        // One-thread scheduled executor built with the time service; setScheduledExecutorService
        // can replace it.
        executor = new WallClockThreadPoolExecutor(timeService, 1,
        		new NamedExecutorThreadFactory(InitializationAgent.class));

		stateMachine = new StateMachine<InitializationStates>(InitializationStates.class);

		// Each value of InitializationStates gets its own handler instance, created once here;
		// onEvent forwards every event to whichever of these is current, and per-handler fields
		// such as alreadyStartedScep live as long as the agent.
		stateMachine.addStateHandler(InitializationStates.WAIT_KERNEL_CONNECT, new WaitForKernelConnectStateHandler());
		stateMachine.addStateHandler(InitializationStates.WAIT_DEVICE_PROGRAMMED, new WaitForDeviceProgrammedStateHandler());	
		stateMachine.addStateHandler(InitializationStates.WAIT_NETWORK_AVAILABLE, new WaitForNetworkAvailableStateHandler());
		stateMachine.addStateHandler(InitializationStates.DO_BOOTSTRAP, new DoBootstrapStateHandler());
		stateMachine.addStateHandler(InitializationStates.WAIT_TIME_SYNC, new WaitForTimeSyncStateHandler());
		stateMachine.addStateHandler(InitializationStates.DO_SCEP, new DoScepStateHandler());
		stateMachine.addStateHandler(InitializationStates.DO_SYSTEM_CONFIG, new DoSysConfigStateHandler());
		stateMachine.addStateHandler(InitializationStates.DO_HELO, new DoHeloStateHandler());
		stateMachine.addStateHandler(InitializationStates.INITIALIZED, new InitializedStateHandler());
		stateMachine.addStateHandler(InitializationStates.SHUTDOWN_COMP, new DoShutdownStateHandler());
		stateMachine.addStateHandler(InitializationStates.SHUTDOWN_DROP_PDP_CONTEXT, new DropPdpContextStateHandler());
		stateMachine.addStateHandler(InitializationStates.SHUTDOWN_FLUSH_STAT, new DoFlushStatsStateHandler());
		stateMachine.addStateHandler(InitializationStates.SHUTDOWN_SYNC, new SyncStateHandler());
		stateMachine.addStateHandler(InitializationStates.SHUTDOWN_DATA_WIPE, new DoDataWipeStateHandler());
		stateMachine.addStateHandler(InitializationStates.SHUTDOWN_UNINSTALL, new UninstallStateHandler());
		stateMachine.addStateHandler(InitializationStates.TERMINAL, new TerminalStateHandler());

		// Entering the first state runs its onEnter, which publishes Started and may advance at
		// once if the initial connectivity snapshot already reports data ready.
		stateMachine.changeState(InitializationStates.WAIT_KERNEL_CONNECT);

		// Every event type handled by onEvent or by a state handler must be subscribed here;
		// onDestroy removes these subscriptions.
		eventBus.subscribe(ConnectivityChangeEvent.class, this);
		eventBus.subscribe(NetworkAvailableEvent.class, this);
		eventBus.subscribe(ServicePermissionsChangedEvent.class, this);
		eventBus.subscribe(TimeChangeEvent.class, this);
		eventBus.subscribe(SCEPFinishedEvent.class, this);
		eventBus.subscribe(HeloResponseEvent.class,  this);
		eventBus.subscribe(InitializationEvent.class, this);
		eventBus.subscribe(DateChangedEvent.class, this);
		eventBus.subscribe(AccountAssociatedEvent.class, this);
		eventBus.subscribe(SubscriberRemovedEvent.class, this);
		eventBus.subscribe(ServiceRefreshRequestEvent.class, this);
		eventBus.subscribe(ComponentShutdownCompletedEvent.class, this);
		eventBus.subscribe(StatsFlushCompletedEvent.class, this);
		eventBus.subscribe(RestartServiceEvent.class, this);
		eventBus.subscribe(SystemConfigCompletedEvent.class, this);
		eventBus.subscribe(RetryActivationEvent.class, this);
		eventBus.subscribe(ServicePlanBundleEvent.class, this);
		eventBus.subscribe(HeloRetryEvent.class, this);
		eventBus.subscribe(RestHelperInitializedEvent.class, this);
		eventBus.subscribe(RestNetworkFailureEvent.class, this);
		eventBus.subscribe(ServiceControllerCommSuccessfulEvent.class, this);
		eventBus.subscribe(DebugDumpEvent.class, this);
		eventBus.subscribe(SubscriberNetworkIdEvent.class,  this);
		eventBus.subscribe(CEAKernelMissingEvent.class, this);
		eventBus.subscribe(PeriodicityHeloSyncCompletedEvent.class, this);
		eventBus.subscribe(SubscriberEndOfLifeEvent.class, this);
		eventBus.subscribe(DropPdpContextCompleteEvent.class, this);
		eventBus.subscribe(RuntimeConfigurationEvent.class, this);
	}

	/* (non-Javadoc)
	 * @see com.brametor.client.core.agent.Agent#onStart()
	 */
	@Override
	public void onStart() {
		LOG.debug("onStart");
		// Restores the account id saved by handleSubscriberNetworkIdEvent; a non-null accountId
		// lets the network check be bypassed and changes how HELO failures are handled.
		PersistableAccount account = persistenceManager.find(PersistableAccount.class, ACCOUNT_ID);
		if (account != null) {
			accountId = account.getAccountId();
		}

		// A saved activation status can end the boot here; when none is stored, the start-up path
		// continues from WAIT_KERNEL_CONNECT.
		PersistableDeviceActivationStatus pdas = persistenceManager.find(PersistableDeviceActivationStatus.class, 1L);

		if (pdas != null) {
			DeviceActivationStatus status = pdas.getActivationStatus();
			// For any of these six statuses the stored runtime configuration and activation status
			// are removed, a matching InitializationEvent is published and the machine jumps to
			// TERMINAL. Because no shutdown sequence exists at that point,
			// TerminalStateHandler.onEnter returns without a restart. Example:
			// DEACTIVATED_USER_OPT_OUT publishes DeactivatedUserOptOut and then enters TERMINAL.
			// As the status row is removed, the next start boots normally unless a new status has
			// been saved.
			if (status == DeviceActivationStatus.DEACTIVATED_ERROR || 
					status == DeviceActivationStatus.DEACTIVATED_INELIGIBLE || 
					status == DeviceActivationStatus.DEACTIVATED_INELIGIBLE_WRONG_BRANDING || 
					status == DeviceActivationStatus.DEACTIVATED_USER_OPT_OUT ||
					status == DeviceActivationStatus.CONTROL_MODE_ONLY ||
					status == DeviceActivationStatus.DEACTIVATED_PERMS_DENIED) {
				LOG.debug("Device is deactivated, going dead ({})",status);
				// clear all
				persistenceManager.removeAll(PersistableRuntimeConfiguration.class);
				persistenceManager.removeAll(PersistableDeviceActivationStatus.class);
				switch (status) {
				case DEACTIVATED_ERROR:
					eventBus.publish(new InitializationEvent(InitializationEvent.Status.DeactivatedError), false);
					break;
				case DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
					eventBus.publish(new InitializationEvent(InitializationEvent.Status.DeactivatedIneligibleWrongBranding),false);
					break;	
				case DEACTIVATED_INELIGIBLE:
		        // CONTROL_MODE_ONLY reports the same DeactivatedIneligible status as
		        // DEACTIVATED_INELIGIBLE.
		        case CONTROL_MODE_ONLY:
					eventBus.publish(new InitializationEvent(InitializationEvent.Status.DeactivatedIneligible),false);
					break;
				case DEACTIVATED_USER_OPT_OUT:
					eventBus.publish(new InitializationEvent(InitializationEvent.Status.DeactivatedUserOptOut),false);
					break;
				case DEACTIVATED_PERMS_DENIED:
					eventBus.publish(new InitializationEvent(InitializationEvent.Status.DeactivatedPermsDenied),false);
					break;
				default:
				    LOG.error("Not handling state {}", status);
				}

				// shutdown functionality
				stateMachine.changeState(InitializationStates.TERMINAL);
			}
		} else {
			LOG.debug("No activation status, normal boot");
		}
	}

	/* (non-Javadoc)
	 * @see com.brametor.client.core.agent.Agent#onStop()
	 */
	@Override
	public void onStop() {
	}

	/* (non-Javadoc)
	 * @see com.brametor.client.core.agent.Agent#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Mirrors the subscriptions made in onCreate, so that no further events reach this agent
		// after destruction.
		eventBus.unsubscribe(ServicePermissionsChangedEvent.class, this);
		eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
		eventBus.unsubscribe(NetworkAvailableEvent.class, this);
		eventBus.unsubscribe(TimeChangeEvent.class, this);
		eventBus.unsubscribe(SCEPFinishedEvent.class, this);
		eventBus.unsubscribe(HeloResponseEvent.class,  this);
		eventBus.unsubscribe(InitializationEvent.class, this);
		eventBus.unsubscribe(DateChangedEvent.class, this);
		eventBus.unsubscribe(AccountAssociatedEvent.class, this);
		eventBus.unsubscribe(SubscriberRemovedEvent.class, this);
		eventBus.unsubscribe(ServiceRefreshRequestEvent.class, this);
		eventBus.unsubscribe(ComponentShutdownCompletedEvent.class, this);
		eventBus.unsubscribe(StatsFlushCompletedEvent.class, this);
		eventBus.unsubscribe(RestartServiceEvent.class, this);
		eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
		eventBus.unsubscribe(BootstrapRetryEvent.class, this);
		eventBus.unsubscribe(BootstrapRetryBackgroundEvent.class, this);
		eventBus.unsubscribe(RetryActivationEvent.class, this);
		eventBus.unsubscribe(ServicePlanBundleEvent.class, this);
		eventBus.unsubscribe(HeloRetryEvent.class, this);
		eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
		eventBus.unsubscribe(RestNetworkFailureEvent.class, this);
		eventBus.unsubscribe(ServiceControllerCommSuccessfulEvent.class, this);
		eventBus.unsubscribe(DebugDumpEvent.class, this);
		eventBus.unsubscribe(SubscriberNetworkIdEvent.class, this);
		eventBus.unsubscribe(CEAKernelMissingEvent.class, this);
		eventBus.unsubscribe(PeriodicityHeloSyncCompletedEvent.class, this);
		eventBus.unsubscribe(SubscriberEndOfLifeEvent.class, this);
		eventBus.unsubscribe(DropPdpContextCompleteEvent.class, this);

		//Cleanup
		eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
	}



	/* (non-Javadoc)
	 * @see com.brametor.client.core.bus.EventSubscriber#onEvent(com.brametor.client.core.event.Event)
	 */
	@Override
	public void onEvent(Event event) {

		// At most one branch of this chain runs, and afterwards the event is always forwarded to
		// the current state handler. For example, a ConnectivityChangeEvent first replaces
		// connectivityInfo, and only then does the state handler read the new snapshot.
		if (event instanceof ServicePermissionsChangedEvent) {
			ServicePermissionsChangedEvent e = (ServicePermissionsChangedEvent) event;
			handlePermsChanged(e);
		}  

		else if (event instanceof ConnectivityChangeEvent) {
			connectivityInfo = ((ConnectivityChangeEvent) event).getConnectivityInfo();
		}

		else if (event instanceof RestartServiceEvent) {
			LOG.debug("Restarting service");
			RestartServiceEvent restartEvent = (RestartServiceEvent)event;
			// A sequence carried by the event wins; otherwise a default restart sequence is built
			// here.
			if (restartEvent.getShutdownSequence() != null) {
				enterShutdownState(restartEvent.getShutdownSequence());
			} else {
				// Create a restart service shutdown sequence
				enterShutdownState(new ShutdownSequence(false, false, false, true));
			}
		}

		else if (event instanceof RetryActivationEvent) {
			// Clearing the saved activation status keeps onStart from going straight to TERMINAL
			// on the next boot; the request is then handled exactly like a RestartServiceEvent
			// without a sequence.
			persistenceManager.removeAll(PersistableDeviceActivationStatus.class);
			onEvent(new RestartServiceEvent());
		}

		else if (event instanceof SystemConfigCompletedEvent) {
			if (((SystemConfigCompletedEvent) event).getSystemConfig() != null) {
				hasSysConfig = true;
			} else {
				LOG.error("Empty system config???");
			}
		}

		else if (event instanceof AccountAssociatedEvent) {
			handleAccountAssociatedEvent((AccountAssociatedEvent) event);
		}

		else if (event instanceof RestNetworkFailureEvent) {
			handleNetworkFailure();
		}

		else if (event instanceof HeloResponseEvent) {
			handleHeloResponse(event);
		}

		else if (event instanceof ServiceControllerCommSuccessfulEvent) {
			handleNetworkSuccess();
		}

		else if (event instanceof DebugDumpEvent) {
			dumpState();
		}

		else if (event instanceof SubscriberNetworkIdEvent) {
			handleSubscriberNetworkIdEvent((SubscriberNetworkIdEvent) event);
		}
		
		else if(event instanceof SubscriberEndOfLifeEvent){
		    handleSubscriberEndOfLifeEvent((SubscriberEndOfLifeEvent)event);
		}

		else if (event instanceof SubscriberRemovedEvent) {
			LOG.debug("Shutting down with data wipe");
			// Subscriber removal starts shutdown with the data-wiping sequence from any state; if
			// a shutdown is already running, the sequence is merged into it instead.
			enterShutdownState(new ShutdownSequence(true, false, true, true, true, true, true));
		}

		else if (event instanceof ServiceRefreshRequestEvent) {
		    // A refresh request becomes a full sync request stamped with the time service's
		    // current time.
		    SyncRequestEvent syncRequestEvent = new SyncRequestEvent(ClientSyncType.FULL, timeService.getTime().getTime(), true);
	        LOG.debug("Subscriber refresh request received, requesting helo sync");
	        eventBus.publish(syncRequestEvent, false);
		}

		// Runs for every event, including those handled above, so a state handler always sees the
		// agent-level updates first.
		stateMachine.getCurrentStateHandler().onEvent(event);
	}

	/**
	 * Only a loss of permission is reported; a grant publishes nothing here.
	 */
	private void handlePermsChanged(ServicePermissionsChangedEvent e) {
		if (! e.getPermissionsGranted()) {
			eventBus.publish(new InitializationEvent(InitializationEvent.Status.DeactivatedPermsDenied),false);
		}
	}

	private void handleHeloResponse(Event event) {
		// A HELO reply flagged for rebootstrap publishes ReDiscoverEvent; the response is still
		// forwarded to the current state handler afterwards.
		if (((HeloResponseEvent) event).getMessage().getRebootstrap()) {
			LOG.debug("helo response says to rebootstrap - rebootstrapping");
			eventBus.publish(new ReDiscoverEvent(), false);
		}
	}

	private void handleNetworkFailure() {
		// do nothing if we don't have an active network, that isn't the sort of failure we care about
		if (connectivityInfo.getActiveNetworks().isEmpty()) {
			return;
		}
		// Network failure seen, check against threshold to see if we
		// should take some action
		int count = this.networkFailureCount;
		// The threshold test is an equality, so the rediscover is published once, when the count
		// reaches 5. For example, failures 1 to 4 only log, the 5th publishes, and the 6th and
		// later only log until a success resets the count.
		this.networkFailureCount = ++count;
		if (count == NETWORK_FAILURE_COUNT_THRESHOLD) {
			LOG.debug("network failure - count {} reached threshold, rebootstrapping", count);
			eventBus.publish(new ReDiscoverEvent(), false);

		} else {
			LOG.debug("network failure - count {}", count);
		}
	}

	private void dumpState() {
		LOG.info("CurrentState: {}", stateMachine.getCurrentState());
		LOG.info("RuntimeConfiguration: {}", runtimeConfig);
	}


	private void handleNetworkSuccess() {
		int count = this.networkFailureCount;
		if (count != 0) {
			LOG.debug("network success - network failure count {} reset back to 0", count);
			this.networkFailureCount = 0;
		}
	}


	/**
	 * The thread is created only on the first call, wrapping the loader passed in at that time.
	 */
	protected void startCatalogLoaderThread(CatalogLoader catalogLoader) {
		if (catalogLoaderThread == null) {
			catalogLoaderThread = new Thread(catalogLoader);
		}
		catalogLoaderThread.start();
	}

	/**
	 * Lazily creates a single loader; the interval is used only on the first call, and later calls
	 * return the same loader whatever interval they pass.
	 */
	public CatalogLoader getCatalogLoader(int refreshIntervalInMilliSeconds) {

		if (catalogLoader == null) {
			catalogLoader = new InitializationAgent.CatalogLoader(refreshIntervalInMilliSeconds);
		}

		return catalogLoader;
	}

	protected void setScheduledExecutorService(ScheduledExecutorService executor) {
		this.executor = executor;
	}


	/**
	 * Either a known account or at least one active network allows bootstrap without waiting for
	 * the network.
	 */
	private boolean canBypassNetworkCheck() {
		if (accountId != null) {
			return true;
		} 
		
		return (connectivityInfo.getActiveNetworks() != null && (connectivityInfo.getActiveNetworks().size() > 0));
	}

	/**
	 * Queues one delayed HeloRetryEvent at now plus the current backoff, then grows the backoff
	 * for the next attempt; DoHeloStateHandler clears scheduledHeloRetry when the retry event
	 * arrives.
	 */
	private void scheduleHeloRetry() {
		if (scheduledHeloRetry) {
			// already have a retry scheduled
			return;
		}

		Date now = timeService.getTime();
		now.setTime(now.getTime() + heloBackOff);
		LOG.debug("Next helo retry {}", now);
		timeService.publishDelayedEvent(now, eventBus, new HeloRetryEvent());

		// re-set for next time
		heloBackOff = heloBackOff * 140 / 100;
		if (heloBackOff > HELO_BACKOFF_MAX) {
			heloBackOff = HELO_BACKOFF_MAX;
		}

		scheduledHeloRetry = true;
	}
	
	private void doHelo() {
		if (doingHelo) {
			LOG.debug("HELO is in progress");
			return;
		}

		// A bootstrapper configuration skips HELO entirely and goes straight to INITIALIZED.
		if (staticConfig.isBootstrapper()) {
			LOG.debug("bootstrap skipping HELO");
			stateMachine.changeState(InitializationStates.INITIALIZED);
			return;
		}

		LOG.debug("Sending HELO");

		// Without an active network, a known account is reported as FailedHELO; with no account
		// the call just returns, and DoHeloStateHandler retries on the next
		// ConnectivityChangeEvent.
		int networkSize = connectivityInfo.getActiveNetworks().size();
		if (networkSize == 0) {
			// without a network, report a failed HELO if we already have an account
			if (accountId != null) {
				LOG.debug("No network, but have account id, skipping helo");
				eventBus.publish(new InitializationEvent(InitializationEvent.Status.FailedHELO), false);

			} else {
				LOG.debug("No network - can't send HELO");
			}
			return;
		}

		// Set before the request so that overlapping triggers return early; both the success
		// callback and the ClientError failure callback clear it again.
		doingHelo = true;
		// Success republishes the reply as a HeloResponseEvent, which passes through onEvent's
		// rebootstrap check and then to the state handler. The final argument tells sendHelo
		// whether an account id is known.
		restHelper.sendHelo(new CallbackHandler<ClientHelo>() {

			@Override
			public void onSuccess(ClientHelo clientHelo) {
				HeloResponseEvent response = new HeloResponseEvent(clientHelo);
				eventBus.publish(response, false);
				doingHelo = false;
			}

			@Override
            public void onFailure(ClientError status) {
                RestFailureType failureType = status.getType();
                // A 410 GONE from the HELO endpoint starts shutdown with the sequence built here
                // and returns at once.
                if (status.getStatus() == HttpStatus.GONE) {
                    //Received 410 GONE, uninstall now
                    LOG.info("Received 410 GONE from /helo, uninstalling...");
                    enterShutdownState(new ShutdownSequence(false, false, false, false, false, false, true));
                    return;
                } else  if (accountId != null) {
                    eventBus.publish(new InitializationEvent(InitializationEvent.Status.FailedHELO), false);
                } else {
	                switch (failureType) {
	                case DECODE:
	                case HTTP:
	                case OTHER:
	                case HTTP_TRANSIENT:
	                    scheduleHeloRetry();
	                    break;
	                case NETWORK:
	                    scheduleHeloRetry();
	                    break;
	                default:
	                    break;
	                }
                }
                doingHelo = false;
            }

			// Overload taking only a failure type; its body is empty.
			public void onFailure(RestFailureType failureType) {
			}
		}, accountId != null);

	}

	/**
	 * Compares the network-reported account with the stored one. A different id restarts with a
	 * clearing sequence, the same id does nothing, a first id is stored and persisted, and a
	 * missing id with a stored account triggers the data-wiping shutdown.
	 */
	private void handleSubscriberNetworkIdEvent(SubscriberNetworkIdEvent event) {
		String newAccount = event.getSubscriberNetworkId().getAccountId();
		if (newAccount != null) {
			if (accountId != null) {
				if (! accountId.equals(newAccount)) {
					LOG.debug("Account changed, restarting {} -> {}", accountId, newAccount);
					enterShutdownState(new ShutdownSequence(true, false, true, true));
				} else {
					// do nothing, it's a normal boot
					LOG.debug("Account matched, normal boot");
				}
			} else {
				LOG.debug("New account {}", newAccount);
				accountId = newAccount;
				// this is the first time we've been assigned an account, just persist it
				PersistableAccount persistableAccount = new PersistableAccount(accountId);
				persistenceManager.persist(persistableAccount);
			}
		} else if (accountId != null) {
			LOG.debug("Account has been removed - clearing data.");
			enterShutdownState(new ShutdownSequence(true, false, true, true, true, true, true));
		} else {
			LOG.debug("Subscriber has no account");	
		}
	}



	private void handleAccountAssociatedEvent (AccountAssociatedEvent event){
		// new account id
		persistenceManager.removeAll(PersistableRuntimeConfiguration.class);
		LOG.debug("Account {} associated, restarting", accountId);
		// clear everything
		enterShutdownState(new ShutdownSequence(true, false, true, true));			
	}
	
	private void handleSubscriberEndOfLifeEvent (SubscriberEndOfLifeEvent event){
        // Apart from the first two, which are false, every flag of the sequence is taken from the
        // end-of-life event.
        enterShutdownState(new ShutdownSequence(false, false, event.isFlush(), false, event.isDropPdpContext(), event.isSync(), event.isUninstall()));
        
    }
	
	/**
	 * Uses the device clock (System.currentTimeMillis), not the time service. A clock before the
	 * 2012 timestamp gets up to three NTP attempts. If all three fail, a TimeMissingEvent is
	 * published and false is returned, which keeps the caller from bootstrapping.
	 */
	protected boolean doTimeCheck() {
		// this is to check for cases where a device was not correctly programmed when it left the factory
		// incorrect programming includes no time stamp or the incorrect time stamp. If the clock is before
		// 2012, try to set it from the NTP server.
		long currentTimeStamp = System.currentTimeMillis();
		LOG.debug("Doing time check, current = " + currentTimeStamp);

		if (currentTimeStamp < Jan12012TimeStamp) {
			timeService.setNtpHost(poolServer);
			for (int i=3; i>0; i--) {
				if (timeService.setNTPTime()) {
					LOG.debug("Time service reset time");
					return true;
				}
			}
			// need to publish a TimeMissingEvent here
			eventBus.publish(new TimeMissingEvent(), false);
			return false;
		}
		return true;
	}

	protected boolean isCatalogFetched() {
		return catalogFetched;
	}

	protected boolean isNetworkFound() {
		return networkFound;
	}

	protected ShutdownSequence getShutdownSequence() {
		return shutdownSequence;
	}

	protected void setStateMachine(StateMachine<InitializationStates> stateMachine) {
		this.stateMachine = stateMachine;
	}

	/**
	 * The first call stores the sequence and enters SHUTDOWN_COMP. Later calls only merge their
	 * flags into the stored sequence without changing state, so the running shutdown continues
	 * with the combined flags.
	 */
	private void enterShutdownState(ShutdownSequence newShutdownSequence) {
		if (!shutdownInitiated) {
			// No shutdown in progress
		    shutdownSequence = newShutdownSequence;
			shutdownInitiated = true;
			stateMachine.changeState(InitializationStates.SHUTDOWN_COMP);
		} else {
			// merge shutdown sequence. 
			LOG.info("Merging new shutdown sequence with current shutdown sequence.");
			shutdownSequence.mergeShutdownSequence(newShutdownSequence);
		}
	}

	/**
	 * Repeatedly sleeps retryDelay milliseconds and then publishes FetchPlansEvent while the delay
	 * is positive; interrupts are swallowed and the loop continues. A non-positive delay skips the
	 * loop and sets catalogFetched at once.
	 */
	protected class CatalogLoader implements Runnable {
		int retryDelay;

		public CatalogLoader(int refreshIntervalInMilliSeconds) {
			super();
			this.retryDelay = refreshIntervalInMilliSeconds;
		}

		@Override
		public void run() {
			LOG.debug("Entering CatalogLoader thread");
			while (retryDelay > 0) {
				try {
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {
					
				}
				eventBus.publish(new FetchPlansEvent(), false);
			}
			catalogFetched = true;
			LOG.debug("Exiting CatalogLoader thread catalogFetched{}", catalogFetched);
		}
	}

	/**
	 * Declaration order puts the start-up states before the shutdown states; transitions are made
	 * by the handlers, not by this order.
	 */
	protected enum InitializationStates {
		WAIT_KERNEL_CONNECT, WAIT_DEVICE_PROGRAMMED, WAIT_NETWORK_AVAILABLE, DO_BOOTSTRAP, WAIT_TIME_SYNC, DO_SCEP, DO_SYSTEM_CONFIG, DO_HELO, INITIALIZED, SHUTDOWN_COMP, SHUTDOWN_DROP_PDP_CONTEXT, SHUTDOWN_FLUSH_STAT, SHUTDOWN_SYNC, SHUTDOWN_DATA_WIPE, SHUTDOWN_UNINSTALL, TERMINAL
	}


	
    /**
     * Publishes Started on entry and leaves as soon as connectivity reports data ready, either on
     * entry or on a later ConnectivityChangeEvent, or when the kernel is reported missing.
     */
    protected class WaitForKernelConnectStateHandler implements StateMachine.StateHandler {
        
        @Override
        public void onEnter() {
            LOG.info("Entering state {}", getClass().getSimpleName());
            eventBus.publish(new InitializationEvent(InitializationEvent.Status.Started), false);
            
            // Ensure that data connectivity exists
            if (connectivityInfo.isDataReady()) {
                stateMachine.changeState(InitializationStates.WAIT_DEVICE_PROGRAMMED);
            }
            
        }

        @Override
        public void onLeave() {
            LOG.info("Leaving state {}", getClass().getSimpleName());
        }

        @Override
        public void onEvent(Event event) {
            if (event instanceof ConnectivityChangeEvent) {
                if (connectivityInfo.isDataReady()) {
                    stateMachine.changeState(InitializationStates.WAIT_DEVICE_PROGRAMMED);
                }
            } else if (event instanceof CEAKernelMissingEvent) {
                stateMachine.changeState(InitializationStates.WAIT_DEVICE_PROGRAMMED);
            }
            
        }
        
    }
	
	/**
	 * With no shutdown sequence it does nothing and stays. Otherwise it either requests the PDP
	 * context drop and waits for DropPdpContextCompleteEvent, or skips straight to the stats
	 * flush.
	 */
	protected class DropPdpContextStateHandler implements StateMachine.StateHandler {

		@Override
		public void onEnter() {
			if (shutdownSequence == null) {
				return;
			}

			if (shutdownSequence.isDropPdpContext()) {
				eventBus.publish(new DropPdpContextEvent(), false);

			} else {
				stateMachine.changeState(InitializationStates.SHUTDOWN_FLUSH_STAT);
			}
		}

		@Override
		public void onEvent(Event event) {
			if (event instanceof DropPdpContextCompleteEvent) {
				LOG.info("Drop pdp context completed.");
				stateMachine.changeState(InitializationStates.SHUTDOWN_FLUSH_STAT);
			}
		}

		@Override
		public void onLeave() {
			
		}
		
	}

	/**
	 * Treats the subscriber id as unprogrammed when its last ten characters start with six zeros,
	 * e.g. "0000001234", and then publishes NotProgrammed. Since onEvent is empty, only
	 * agent-level shutdown branches can move the machine on from here.
	 */
	protected class WaitForDeviceProgrammedStateHandler implements StateMachine.StateHandler {

        @Override
        public void onEnter() {
            LOG.info("Entering state {}", getClass().getSimpleName());
            
            // Ensure that device is programmed
            if (subscriberId.substring(subscriberId.length() - 10).startsWith("000000")) {
                LOG.error("Device subscriber identity is not yet programmed");
                eventBus.publish(new InitializationEvent(InitializationEvent.Status.NotProgrammed), false);
            } else {
                // Device is programmed, lets proceed to bootstrap the device
                stateMachine.changeState(InitializationStates.WAIT_NETWORK_AVAILABLE);
            }

        }

        @Override
        public void onLeave() {
            LOG.info("Leaving state {}", getClass().getSimpleName());
        }

        @Override
        public void onEvent(Event event) {
        }
	    
	}
    
	protected class WaitForNetworkAvailableStateHandler implements StateMachine.StateHandler {

		/**
		 * firstConnect is cleared before the time check, so any later call takes the bypass branch
		 * even if this check failed.
		 */
		private void networkCheck () {
			if (! (connectivityInfo.getActiveNetworks().isEmpty()) && firstConnect) {
				firstConnect = false;
				if (!doTimeCheck()) {
					LOG.debug("Time check failed, returning false");
					return;
				}
				stateMachine.changeState(InitializationStates.DO_BOOTSTRAP);
			} else {
			    if (canBypassNetworkCheck()) {
	                LOG.debug("Has necessary data, skip waiting for network");
	                stateMachine.changeState(InitializationStates.DO_BOOTSTRAP);
	            }
			}
		}

		@Override
		public void onEnter() {
			LOG.info("Entering state {}", getClass().getSimpleName());
			networkCheck();
		}

		@Override
		public void onLeave() {
			LOG.info("Leaving state {}", getClass().getSimpleName());
		}

		@Override
		public void onEvent(Event event) {

			// The connectivity snapshot has already been replaced by onEvent, so networkCheck sees
			// the new networks.
			if (event instanceof ConnectivityChangeEvent) {
				// NETWORK_READY and check for accountId when the network gets ready
				LOG.debug("Checking for correct network change.  activeNetworks {}", connectivityInfo.getActiveNetworks());
				networkCheck();
			} else if (event instanceof DateChangedEvent) {
				// Make sure the clock is sane before bootstrapping
				if (!doTimeCheck()) {
					LOG.debug("Time check failed, returing false");
					return;
				}
	            stateMachine.changeState(InitializationStates.DO_BOOTSTRAP);
			} else if (event instanceof SystemConfigCompletedEvent) {
			    if (canBypassNetworkCheck()) {
                    LOG.debug("Has necessary data, skip waiting for network");
                    stateMachine.changeState(InitializationStates.DO_BOOTSTRAP);
                }
			}

		}

	}


	/**
	 * Publishes StartDiscoverEvent and waits for the resulting RuntimeConfigurationEvent. The
	 * configuration it carries is stored for dumpState and for the keystore path used in data
	 * wipe, NetworkAvailableEvent is announced, and the machine moves to WAIT_TIME_SYNC.
	 */
	protected class DoBootstrapStateHandler implements StateMachine.StateHandler {

		@Override
		public void onEnter() {
			LOG.info("Entering state {}", getClass().getSimpleName());
			eventBus.publish(new StartDiscoverEvent(), false);
		}

		@Override
		public void onLeave() {
			LOG.info("Leaving state {}", getClass().getSimpleName());
		}

		@Override
		public void onEvent(Event event) {
			if (event instanceof RuntimeConfigurationEvent) {
				RuntimeConfigurationEvent runtimeEvent = (RuntimeConfigurationEvent) event;
				// Discovery has completed successfully
				// Go ahead and wait for time sync before starting SCEP enrollment
				runtimeConfig = runtimeEvent.getRuntimeConfig();
				eventBus.publish(new NetworkAvailableEvent(), false);
				stateMachine.changeState(InitializationStates.WAIT_TIME_SYNC);
			}
		}
	}


	/**
	 * Moves to DO_SCEP at once if NTP is already synced; otherwise it waits for a TimeChangeEvent
	 * whose cause is syncWithServer and ignores other causes.
	 */
	protected class WaitForTimeSyncStateHandler implements StateMachine.StateHandler {

		@Override
		public void onEnter() {
			LOG.info("Entering state {}", getClass().getSimpleName());
			boolean ntpSynced = timeService.isNtpSynced();
			LOG.info("NTPSynced: {}", ntpSynced);
			if(ntpSynced) {
				stateMachine.changeState(InitializationStates.DO_SCEP);
			}
		}

		@Override
		public void onLeave() {
			LOG.info("Leaving state {}", getClass().getSimpleName());
		}

		@Override
		public void onEvent(Event event) {
			if (event instanceof TimeChangeEvent) {
			    TimeChangeEvent.Cause cause = ((TimeChangeEvent) event).getCause();
                if (cause != null && cause == TimeChangeEvent.Cause.syncWithServer) {
                    LOG.debug("Time synced");
                    stateMachine.changeState(InitializationStates.DO_SCEP);
                }
			}
		}
	}

	protected class DoScepStateHandler implements StateMachine.StateHandler {

		/**
		 * Lives as long as the single handler instance, so SCEP is not started again by a
		 * connectivity change or by re-entering the state.
		 */
		private boolean alreadyStartedScep = false;

		@Override
		public void onEnter() {
			LOG.info("Entering state {}", getClass().getSimpleName());
			startScepProcessIfNeeded();
		}

		/**
		 * The retry publishes StartSCEPEvent directly after the delay, so it does not depend on
		 * alreadyStartedScep.
		 */
		private void scheduleScepRetry() {
			Date now = timeService.getTime();
			now.setTime(now.getTime() + scepBackOff);
			LOG.debug("Next scep retry {}", now);

			timeService.publishDelayedEvent(now, eventBus, new StartSCEPEvent());

			// re-set for next time
			scepBackOff = scepBackOff * 140 / 100;
			if (scepBackOff > SCEP_BACKOFF_MAX) {
				scepBackOff = SCEP_BACKOFF_MAX;
			}
		}

		@Override
		public void onLeave() {
			LOG.info("Leaving state {}", getClass().getSimpleName());
		}

		private boolean hasNetworkConnectivity(){
			return !(connectivityInfo.getActiveNetworks().isEmpty()); 
		}
		
		private void startScepProcessIfNeeded() {
			if (hasNetworkConnectivity() && !alreadyStartedScep) {
				// DO SCEP - In the DO_SCEP state so we don't send the event until necessary
				LOG.debug("Start SCEP enrollment");
				eventBus.publish(new StartSCEPEvent(), false);
				alreadyStartedScep = true;
			} else {
				LOG.debug("not starting SCEP hasNetworkConnectivity: {} alreadyStartedScep {}", hasNetworkConnectivity(), alreadyStartedScep);
			}
		}

		@Override
		public void onEvent(Event event) {
			// A failure is also reported as FailedBoostrap before the retry is queued; leaving for
			// DO_HELO happens only on RestHelperInitializedEvent.
			if (event instanceof SCEPFinishedEvent) {
				// Check for SCEP success, retry with backoff on failure
				if (((SCEPFinishedEvent)event).isSuccess()) {
					eventBus.publish(new InitializationEvent(InitializationEvent.Status.SCEPComplete), false);
				} else {
					LOG.debug("SCEP failed, retrying SCEP with exponential backoff");
			        eventBus.publish(new InitializationEvent(InitializationEvent.Status.FailedBoostrap), false);
			        scheduleScepRetry();
				}
			} else if (event instanceof ConnectivityChangeEvent) {
				// if we saw a network available event then, check if scep has already been initiated before initiating SCEP
				startScepProcessIfNeeded();
			} else if (event instanceof RestHelperInitializedEvent) {
			    stateMachine.changeState(InitializationStates.DO_HELO);
			}
		}
	}

	/**
	 * hasSysConfig is checked on entry and again on every event. Because onEvent sets the flag
	 * before forwarding, a SystemConfigCompletedEvent carrying a config moves the machine to
	 * DO_HELO in the same delivery.
	 */
	protected class DoSysConfigStateHandler implements StateMachine.StateHandler {

		@Override
		public void onEnter() {
			LOG.info("Entering state {}", getClass().getSimpleName());
			// sometimes we will already have a system config
			if (hasSysConfig) {
				LOG.debug("Already have system config");
				stateMachine.changeState(InitializationStates.DO_HELO);
			} 

			LOG.debug("Waiting for system config");
		}

		@Override
		public void onLeave() {
			LOG.info("Leaving state {}", getClass().getSimpleName());
		}

		@Override
		public void onEvent(Event event) {
			if (hasSysConfig) {
				stateMachine.changeState(InitializationStates.DO_HELO);
				LOG.debug("Got sys config");

			}
		}
	}

	/**
	 * Publishes LoadingPlans on entry. Without a network, a known account gets a backoff retry and
	 * an unknown one waits for connectivity. INITIALIZED follows PeriodicityHeloSyncCompletedEvent
	 * unless noActivationFeeFlow is set.
	 */
	protected class DoHeloStateHandler implements StateMachine.StateHandler {

		@Override
		public void onEnter() {
			LOG.info("Entering state {}", getClass().getSimpleName());
			eventBus.publish(new InitializationEvent(InitializationEvent.Status.LoadingPlans), false);

			if (connectivityInfo.getActiveNetworks().isEmpty()) {
				if (accountId != null) {
					LOG.debug("No network, but have account id, short wait");
					scheduleHeloRetry();
				} else { 
					LOG.debug("No network, no account, waiting for network");
				}
			} else {
				doHelo();
			}
		}

		@Override
		public void onLeave() {
			LOG.info("Leaving state {}", getClass().getSimpleName());
		}

		@Override
		public void onEvent(Event event) {

			if (event instanceof HeloResponseEvent) {
				HeloResponseEvent helo = (HeloResponseEvent) event;
				// reflectionToString logs every field of the HELO message.
				LOG.debug("HELO RECEIVED {}",ToStringBuilder.reflectionToString(helo.getMessage()));
			} else if (event instanceof PeriodicityHeloSyncCompletedEvent && !noActivationFeeFlow) {
				// Don't move on without that event unless this is the NO_ACTIVATION_FEE flow
				stateMachine.changeState(InitializationStates.INITIALIZED);
			} else if (event instanceof ConnectivityChangeEvent) {
				doHelo();

			} else if (event instanceof HeloRetryEvent) {
				// Cleared before retrying so that a failing attempt can queue the next retry.
				scheduledHeloRetry = false;
				doHelo();
			}
		}
	}


	/**
	 * Publishes Completed and UIReadyEvent. Unless limitedService is set, it starts the catalog
	 * reload thread with 43200 * 1000 = 43,200,000 ms, which is 12 hours, and requests the account
	 * usage bundle.
	 */
	protected class InitializedStateHandler implements StateMachine.StateHandler {

		@Override
		public void onEnter() {
			LOG.info("Entering state {}", getClass().getSimpleName());
			LOG.debug("==================== Initialization is completed =======================");
			eventBus.publish(new InitializationEvent(InitializationEvent.Status.Completed), false);
			eventBus.publish(new UIReadyEvent(), true);
			if (!limitedService) {
				// Reload the plans in the background every 12 hours
				startCatalogLoaderThread(getCatalogLoader(43200 * 1000));
				eventBus.publish(new FetchAccoutUsageSubscriptionBundleEvent(), false);
			}
			noActivationFeeFlow = false;
		}

		@Override
		public void onLeave() {
			LOG.info("Leaving state {}", getClass().getSimpleName());
		}

		@Override
		public void onEvent(Event event) {
			if (event instanceof SubscriberRemovedEvent) {
				LOG.debug("Shutting down with data wipe");
				enterShutdownState(new ShutdownSequence(true, false, true, true));

			} else if (event instanceof RestartServiceEvent) {
			    // nothing to do here
			}
		}
	}


	/**
	 * Publishes SystemShutdownEvent and waits for component completions. Only the PDA component is
	 * tracked; once it has reported, this event moves the machine to the PDP-drop step. With no
	 * sequence the handler does nothing.
	 */
	protected class DoShutdownStateHandler implements StateMachine.StateHandler {

		boolean pdaReady = false;
		boolean componentShutdown = false;
		boolean dataFlushed = false;

		@Override
		public void onEnter() {
            if (shutdownSequence == null) {
                LOG.error("No shutdown sequence provided");
                return;
            }
			eventBus.publish(new SystemShutdownEvent(), false);
		}

		@Override
		public void onEvent(Event event) {
			if (shutdownSequence == null) {
				// Noop
				return;
			}
			
			if (event instanceof ComponentShutdownCompletedEvent) {
				ComponentShutdownCompletedEvent shutdownComplete = (ComponentShutdownCompletedEvent) event;

				LOG.debug("Component shutdown: {}", shutdownComplete.getComponent().name());

				switch(shutdownComplete.getComponent()) {
				case PDA: pdaReady = true; break;
				default: break;
				}

				if (pdaReady) {
					LOG.debug("All components shutdown");
					componentShutdown = true;
				}
			}

			if (componentShutdown) {
				stateMachine.changeState(InitializationStates.SHUTDOWN_DROP_PDP_CONTEXT); 
			}

		}

		@Override
		public void onLeave() {
		}
	}


	/**
	 * With the flush flag set, it requests a stats flush and waits for StatsFlushCompletedEvent;
	 * otherwise it goes straight to the sync step.
	 */
	protected class DoFlushStatsStateHandler implements StateMachine.StateHandler {
		@Override
		public void onEnter() {
			if (shutdownSequence == null) {
				// Noop
				return;
			}

			if (shutdownSequence.isFlushData()) {
				eventBus.publish(new StatsFlushEvent(), false);

			} else {
				//flush is done
				stateMachine.changeState(InitializationStates.SHUTDOWN_SYNC);
			}
		}

		@Override
		public void onEvent(Event event) {
			if (event instanceof StatsFlushCompletedEvent) {
				LOG.debug("Flushed stats");
				stateMachine.changeState(InitializationStates.SHUTDOWN_SYNC);
			}
		}

		@Override
		public void onLeave() {
		}
	}


	/**
	 * Syncs only when sync is requested and uninstall is not. The completion is signalled by a
	 * HeloResponseEvent, which also passes through onEvent's rebootstrap check.
	 */
	protected class SyncStateHandler implements StateMachine.StateHandler {
		@Override
		public void onEnter() {
			if (shutdownSequence == null) {
				// Noop
				return;
			}

			if (shutdownSequence.isSync() && !shutdownSequence.isUninstall()) {
				eventBus.publish(new SyncRequestEvent(new ClientSyncMessage.Builder().setSyncType(ClientSyncType.FULL).build(), timeService.getTime().getTime(), true), false);
			} else {
				// no need to sync
				stateMachine.changeState(InitializationStates.SHUTDOWN_DATA_WIPE);
			}
		}

		@Override
		public void onEvent(Event event) {
			if (event instanceof HeloResponseEvent) {
				LOG.info("Sync completed.");		
				stateMachine.changeState(InitializationStates.SHUTDOWN_DATA_WIPE);
			}			
		}

		@Override
		public void onLeave() {
		}
	}


	/**
	 * Wipes persistence and, if requested, deletes the keystore file; the certificate path needs
	 * the subscriber guid, so nothing is deleted when no runtime configuration has been received.
	 * It always moves on to the uninstall step.
	 */
	protected class DoDataWipeStateHandler implements StateMachine.StateHandler {
		@Override
		public void onEnter() {
			if (shutdownSequence == null) {
				// Noop
				return;
			}

			if (shutdownSequence.isWipePersistence()) {
				LOG.debug("Clearing persistence");
				persistenceManager.clear();
			}

			if (shutdownSequence.isWipeScepCertificate()) {			
				LOG.debug("Removing cert");
				
				// Only remove the certificate if we have a runtime configuration
				if (runtimeConfig != null) {
					new File(staticConfig.getKeyStoreAbsolutePath(runtimeConfig.getSubscriberGuid())).delete();
				}
			}
			stateMachine.changeState(InitializationStates.SHUTDOWN_UNINSTALL);
		}

		@Override
		public void onEvent(Event event) {

		}

		@Override
		public void onLeave() {
		}
	}

	/**
	 * Uninstalls only when the sequence asks for it and the app service reports the app can be
	 * uninstalled. In that case it publishes DisableItsOnServiceRequestEvent and stays; otherwise
	 * it goes to TERMINAL.
	 */
	protected class UninstallStateHandler implements StateMachine.StateHandler {
		@Override
		public void onEnter() {
			if (!shutdownSequence.isUninstall() || !appInfoService.isUninstallable()) {
				// No Uninstall needed
				stateMachine.changeState(InitializationStates.TERMINAL);
			} else {
				LOG.info("Starting uninstall...");
				eventBus.publish(new DisableItsOnServiceRequestEvent(), false);
			}
		}

		@Override
		public void onEvent(Event event) {

		}

		@Override
		public void onLeave() {
		}
	}

	/**
	 * On entry, a sequence with the restart flag optionally kicks the UI and then hard-restarts.
	 * In this state any RestartServiceEvent restarts too, refreshing the UI only when the sequence
	 * it carries asks for that.
	 */
	protected class TerminalStateHandler implements StateMachine.StateHandler {
        @Override
        public void onEnter() {
            LOG.debug("Terminal state");
            
            if (shutdownSequence == null) {
                // Noop
                return;
            }
         
            if (shutdownSequence.isRestartService()) {
	            if (shutdownSequence.isRestartUI()) {
	                LOG.debug("Kicking UI if available");
	                eventBus.publish(new UIRefreshRequestEvent(), true);
	            }
	            LOG.debug("Shutting down");            
	            shutdownService.hardRestart();	
            }
        }

        @Override
        public void onEvent(Event event) {
            if (event instanceof RestartServiceEvent) {
                RestartServiceEvent restartEvent = (RestartServiceEvent)event;
                if (restartEvent.getShutdownSequence() != null && restartEvent.getShutdownSequence().isRestartUI()) {
                    eventBus.publish(new UIRefreshRequestEvent(), true);
                }
                LOG.debug("Shutting down");            
                shutdownService.hardRestart();
            }
        }

        @Override
        public void onLeave() {
        }
    }
}
