/*
 * Turns bus events into UI notification events, using notification control instances that it keeps
 * grouped by notification type. onCreate subscribes to every handled event type, and onStart sets
 * up the helper, loads the persisted instances and hides notifications until initialization
 * completes. A HELO response compares fingerprints and may fetch a new instance list over REST,
 * which replaces the persisted copy. The lists are rebuilt into per-plan lookup maps that the
 * usage, CEA and call-progress handlers read. Timers scheduled through the time service come back
 * as bus events, and the maps below track their cancel keys.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.impl.SyncCompleteEvent;
import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.CEANotificationEvent;
import com.brametor.client.core.event.ChargingPolicyUsageEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.InitializationEvent;
import com.brametor.client.core.event.MINotificationsFetchedEvent;
import com.brametor.client.core.event.NetworkBusyStateEvent;
import com.brametor.client.core.event.NotificationDeliveryModeEvent;
import com.brametor.client.core.event.NotificationEnableDisableEvent;
import com.brametor.client.core.event.NotificationFingerprintHeloEvent;
import com.brametor.client.core.event.NotificationPerCallElapsedTimeCallbackEvent;
import com.brametor.client.core.event.NotificationResultEvent;
import com.brametor.client.core.event.PeriodicityEvent;
import com.brametor.client.core.event.ResetNotificationSettingsEvent;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.SystemShutdownEvent;
import com.brametor.client.core.event.UINotificationEvent;
import com.brametor.client.core.event.UINotificationEventTemporary;
import com.brametor.client.core.event.VoiceCallProgressEvent;
import com.brametor.client.core.helper.ServicePlanBundleHelper;
import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.ClientNotificationControlInstances;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.PlanKey;
import com.brametor.client.core.model.Rule;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.UINotification;
import com.brametor.client.core.model.enums.ClientFixedEventType;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.model.UINotificationInstance;
import com.brametor.client.core.parentalcontrol.event.ParentalControlNotificationEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;
import com.brametor.client.core.util.ReflectionToStringWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Agent responsible for processing notifications. It is responsible for receiving CEA
 * notifications as well as firing usage and other plan threshold notifications and
 * MI notifications.
 *
 */
public class NotificationAgent implements Agent, EventSubscriber {

	/** The logger */
	public static final Logger LOG = LoggerFactory.getLogger(NotificationAgent.class);
	/**
	 * Collaborators are taken from the Context in onCreate; the service plan bundle helper is
	 * instead injected through its setter.
	 */
	private EventBus eventBus;
	private ContactLookup contactLookup;
	private AppInfoService appInfoService;
	private TimeService timeService;
	private NotificationHelper notificationHelper;

	/**
	 * Null until an OperatorPlatformConfigurationEvent supplies it; while null, CEA events take
	 * the preactivation path and HELO handling always falls through to a sync.
	 */
	private String saasAccountID;
	/**
	 * Set only by an InitializationEvent with status Completed; until then connectivity changes
	 * publish no network transition notifications.
	 */
	private boolean isInitialized = false;
	/**
	 * Tells a null account ID that was delivered apart from one never received; preactivation
	 * notifications need this flag to be true.
	 */
	private boolean isSaasAccountIDInitialized = false;
	// set to true once we receive shutdown event
	private boolean suppressCeaNotificationsDueToShutdown = false;

	// list of usage notifications
	private ArrayList<ClientNotificationControlInstance> usageNotifications = new ArrayList<ClientNotificationControlInstance>();
	// list of subscriber usage notifications
	private ArrayList<ClientNotificationControlInstance> subscriberUsageNotifications = new ArrayList<ClientNotificationControlInstance>();
	// list of plan period threshold notifications
	private ArrayList<ClientNotificationControlInstance> planPeriodThresholdNotifications = new ArrayList<ClientNotificationControlInstance>();
	// list of per call elapsed time notifications
	private ArrayList<ClientNotificationControlInstance> perCallElapsedTimeNotifications = new ArrayList<ClientNotificationControlInstance>();
	// list of block notifications
	private ArrayList<ClientNotificationControlInstance> blockNotifications = new ArrayList<ClientNotificationControlInstance>();
	// list of NCPNotifications notifications
	private ArrayList<ClientNotificationControlInstance> ncpNotifications = new ArrayList<ClientNotificationControlInstance>();
	// list of CAPNoMatch notifications
	private ArrayList<ClientNotificationControlInstance> capNoMatchNotifications = new ArrayList<ClientNotificationControlInstance>();
	// list of Network Transition notifications
	private ArrayList<ClientNotificationControlInstance> networkTransitionNotifications = new ArrayList<ClientNotificationControlInstance>();
	// List of Non Plan based Notifications
	private ArrayList<ClientNotificationControlInstance> nonPlanBasedNotifications = new ArrayList<ClientNotificationControlInstance>();
	/**
	 * FIXED_EVENT instances of subtype PREACTIVATION, used only when no account ID is known; they
	 * are also copied into nonPlanBasedNotifications.
	 */
	private List<ClientNotificationControlInstance> preActivationNotifications = new ArrayList<ClientNotificationControlInstance>();

	// usage notification to list map
	private HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> usageNotificationMap;
	// subscriber usage notification to list map
	private HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> subscriberUsageNotificationMap;
	// plan period threshold notification to list map
	private HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> planPeriodThresholdNotificationsMap;
	// block notification to list map
	private HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> blockNotificationMap;
	// NCP notification to list map
	private HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> ncpNotificationMap;
	// CAP no match notification to list map
	private HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> capNoMatchNotificationMap;
	// per call elapsed time notification to list map
	private HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> perCallElapsedTimeNotificationMap;
	// Current Charging policy summary records
	private Collection<ChargingPolicySummaryRecord> currentCPSRS = new ArrayList<ChargingPolicySummaryRecord>();

	// Current parental control ClientNotificationControlInstance list
	private List<ClientNotificationControlInstance> parentalControlNotificationControlList = new ArrayList<ClientNotificationControlInstance>();

    /**
     * Source and sink for the cached instance list and the notification fingerprint used to decide
     * whether a resync is needed.
     */
    private PersistenceManager persistenceManager;
    private RestHelper restHelper;
    /**
     * Must be injected before onStart and before any map rebuild, because both use it without a
     * null check.
     */
    private ServicePlanBundleHelper servicePlanBundleHelper;
    /**
     * The last non-empty set of active network group IDs, which network transition notifications
     * compare against.
     */
    private Set<String> prevActiveNetworkGroupIds = new HashSet<String>();

    // HashMap from VoiceCallProgressEvent.getUuid to nested list of timer cancel event keys
    private HashMap<String, ArrayList<Integer>> uuidToCancelDelayedEventKeyMap = new HashMap<String, ArrayList<Integer>>();

    // Mapping between callback event and the key used to cancel the timer.
    // Keys are compared by identity and removed when the event is processed.
    private IdentityHashMap<NotificationPerCallElapsedTimeCallbackEvent, Integer> eventToCancelDelayedEventKeyMap = new IdentityHashMap<NotificationPerCallElapsedTimeCallbackEvent, Integer>();

    // The time usage callback currently scheduled, and the key used to cancel its timer.
    private NotificationTimeUsageCallbackEvent pendingTimeUsageCallbackEvent;
    /**
     * Cancel key returned by publishDelayedEvent for pendingTimeUsageCallbackEvent; the two are
     * set and cleared together.
     */
    private Integer timeUsageCallbackKey;

	/**
	 * Wires collaborators from the context and subscribes to every handled event type; onDestroy
	 * unsubscribes the same list, so a new event type must be added to both places and to
	 * onEvent's dispatch.
	 */
	@Override
	public void onCreate(Context context) {
		this.eventBus = context.getEventService();
		this.appInfoService = context.getAppInfoService();
		this.contactLookup = context.getContactLookup();
		this.timeService = context.getTimeService();
		this.persistenceManager = context.getPersistenceManager();
		// The helper is created here and can be swapped later through setNotificationHelper, so
		// onStart configures whichever helper is in place at that moment.
		this.notificationHelper = new NotificationHelperImpl();
		this.restHelper = context.getRestHelper();

		eventBus.subscribe(HeloResponseEvent.class, this);
		eventBus.subscribe(SystemConfigCompletedEvent.class, this);
		eventBus.subscribe(NotificationResultEvent.class, this);
		eventBus.subscribe(ChargingPolicyUsageEvent.class, this);
		eventBus.subscribe(ServicePlanBundleEvent.class, this);
		eventBus.subscribe(CEANotificationEvent.class, this);
		eventBus.subscribe(NotificationDeliveryModeEvent.class, this);
		eventBus.subscribe(NetworkBusyStateEvent.class, this);
		eventBus.subscribe(NotificationTimeUsageCallbackEvent.class, this);
		eventBus.subscribe(VoiceCallProgressEvent.class, this);
		eventBus.subscribe(NotificationPerCallElapsedTimeCallbackEvent.class, this);
		eventBus.subscribe(ConnectivityChangeEvent.class, this);
		eventBus.subscribe(PromotionalNotificationInternalEvent.class, this);
		eventBus.subscribe(NotificationEnableDisableEvent.class, this);
		eventBus.subscribe(PeriodicityEvent.class, this);
		eventBus.subscribe(InitializationEvent.class, this);
		eventBus.subscribe(ResetNotificationSettingsEvent.class, this);
		eventBus.subscribe(ParentalControlNotificationEvent.class, this);
		eventBus.subscribe(DebugDumpEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(SystemShutdownEvent.class, this);
	}

	/**
	 * Stores the helper that onStart passes to the notification helper and that
	 * updateNotificationMaps pushes block, NCP and CAP no-match maps into.
	 */
	public void setServicePlanBundleHelper(
			ServicePlanBundleHelper servicePlanBundleHelper) {
		this.servicePlanBundleHelper = servicePlanBundleHelper;
	}

	/**
	 * Returns whether ui notifications should be displayed or suppressed
	 *
	 * @return whether ui notifications should be displayed or suppressed
	 */
	protected boolean isShowNotifications()
	{
		// Reflects the helper's enable flag, which onStart clears and InitializationEvent or
		// NotificationEnableDisableEvent set again.
		return notificationHelper.isEnableNotification();
	}

	/**
	 * Configures the helper with time, collaborators and a disabled display state, then loads the
	 * persisted instances and announces the cached NCP policies and the current delivery mode.
	 */
	@Override
	public void onStart() {
		LOG.debug("onStart");

		// set current time
		notificationHelper.setTimeOfDay(timeService.getTime());
		notificationHelper.setTimeZone(timeService.getTimeZone());

		// set the service plan bundle helper and persistence manager
		notificationHelper.setServicePlanBundleHelper(servicePlanBundleHelper);
		notificationHelper.setPersistenceManager(persistenceManager);

		// set the app info service and contact lookup
		notificationHelper.setAppInfoService(appInfoService);
		notificationHelper.setContactLookup(contactLookup);
		// Notifications stay hidden until an InitializationEvent with status Completed or a
		// NotificationEnableDisableEvent with show set enables them.
		notificationHelper.disableNotification();

		// initialize notifications from persistence
		updateNotificationsFromPersistence();

		// send off the MINotificationsFetchedEvent for the cached notifications
		publishMINotificationsFetchedEvent(true);

		// publish the current notification delivery mode
		eventBus.publish(new NotificationDeliveryModeEvent(notificationHelper
				.getNotificationDeliveryMode()), false);
	}

	/**
	 * Package-private so a different helper can be used; it must be set before onStart to receive
	 * that method's configuration.
	 */
	void setNotificationHelper(NotificationHelper notificationHelper) {
		this.notificationHelper = notificationHelper;
	}

	/**
	 * Mirrors the subscription list in onCreate one for one.
	 */
	@Override
	public void onDestroy() {
		eventBus.unsubscribe(HeloResponseEvent.class, this);
		eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
		eventBus.unsubscribe(NotificationResultEvent.class, this);
		eventBus.unsubscribe(ChargingPolicyUsageEvent.class, this);
		eventBus.unsubscribe(ServicePlanBundleEvent.class, this);
		eventBus.unsubscribe(CEANotificationEvent.class, this);
		eventBus.unsubscribe(NotificationDeliveryModeEvent.class, this);
		eventBus.unsubscribe(NetworkBusyStateEvent.class, this);
		eventBus.unsubscribe(NotificationTimeUsageCallbackEvent.class, this);
		eventBus.unsubscribe(VoiceCallProgressEvent.class, this);
		eventBus.unsubscribe(NotificationPerCallElapsedTimeCallbackEvent.class, this);
		eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
		eventBus.unsubscribe(PromotionalNotificationInternalEvent.class, this);
		eventBus.unsubscribe(NotificationEnableDisableEvent.class, this);
		eventBus.unsubscribe(PeriodicityEvent.class, this);
		eventBus.unsubscribe(InitializationEvent.class, this);
		eventBus.unsubscribe(ResetNotificationSettingsEvent.class, this);
		eventBus.unsubscribe(ParentalControlNotificationEvent.class, this);
		eventBus.unsubscribe(DebugDumpEvent.class, this);
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.unsubscribe(SystemShutdownEvent.class, this);
	}

	@Override
	public void onStop() {
	}

	/**
	 * Refreshes the helper's clock and time zone before every event, so threshold and suppression
	 * checks inside the helper see the time of the current event, then dispatches by event type.
	 */
	@Override
	public void onEvent(Event event) {
		// set current time
		notificationHelper.setTimeOfDay(timeService.getTime());
		notificationHelper.setTimeZone(timeService.getTimeZone());

		if (event instanceof HeloResponseEvent) {
			handleHeloResponseEvent((HeloResponseEvent) event);
		} else if (event instanceof SystemConfigCompletedEvent) {
			handleSystemConfigCompletedEvent((SystemConfigCompletedEvent) event);
		} else if (event instanceof OperatorPlatformConfigurationEvent) {
			// Recording that the ID was delivered matters even when it is null, because
			// handleCEANotification uses the flag to allow preactivation notifications.
			saasAccountID = ((OperatorPlatformConfigurationEvent)event).getAccountId();
			isSaasAccountIDInitialized = true;
		} else if (event instanceof ChargingPolicyUsageEvent) {
			// The previous records are kept so the helper can compare old and new usage, for
			// example to detect a threshold crossed between two usage reports. The maps passed in
			// stay null until updateNotificationMaps first runs.
			Collection<ChargingPolicySummaryRecord> prevCPSRS = currentCPSRS;
			currentCPSRS = ((ChargingPolicyUsageEvent) event).getUsage();
			notificationHelper.setCurrentCPSRS(currentCPSRS);
			List<UINotificationInstance> usageNotifications = notificationHelper.getNotifications(currentCPSRS,
					prevCPSRS, usageNotificationMap,
					subscriberUsageNotificationMap, capNoMatchNotificationMap);
			LOG.debug(
							"onEvent(ChargingPolicyUsageEvent) usageNotifications size = {}",
							usageNotifications.size());
			publishNotifications(usageNotifications);
		} else if (event instanceof ServicePlanBundleEvent) {
			handleServicePlanBundle(event);
		} else if (event instanceof NotificationResultEvent) {
			handleNotificationResult(event);
		} else if (event instanceof NotificationDeliveryModeEvent) {
			handleDeliveryModeEvent(event);
		} else if (event instanceof NotificationEnableDisableEvent) {
			handleEnableDisableEvent(event);
		} else if (event instanceof PromotionalNotificationInternalEvent) {
			handlePromotionalNotificationInternalEvent();
		} else if (event instanceof CEANotificationEvent) {
			handleCEANotification((CEANotificationEvent) event);
		} else if (event instanceof NetworkBusyStateEvent) {
			// The busy-state class is only stored in the helper here; no notification is published
			// directly.
			NetworkBusyStateEvent nbse = (NetworkBusyStateEvent) event;
			notificationHelper.setNetworkBusyState(nbse.getNBSClass());
		} else if (event instanceof NotificationTimeUsageCallbackEvent) {
			// Fires thresholds that are due now, then schedules the next callback. The chain stops
			// once the helper returns no next time. Only the currently scheduled callback is handled.
			if (event == pendingTimeUsageCallbackEvent) {
				pendingTimeUsageCallbackEvent = null;
				timeUsageCallbackKey = null;
				fireCurrentPlanPeriodThresholdNotifications();
				Date nextNotificationTime = notificationHelper
						.getNextNotificationTime();
				registerTimeUsageCallback(nextNotificationTime);
			}
		} else if (event instanceof VoiceCallProgressEvent) {
			handleVoiceCallProgressEvent((VoiceCallProgressEvent) event);
		} else if (event instanceof NotificationPerCallElapsedTimeCallbackEvent) {
			handleNotificationPerCallElapsedTimeCallbackEvent((NotificationPerCallElapsedTimeCallbackEvent) event);
		} else if (event instanceof PeriodicityEvent) {
			// Notifications from periodicity go out through the deprecated UINotification path as
			// temporary events, unlike the UINotificationInstance paths.
			PeriodicityEvent pe = (PeriodicityEvent) event;

			List<UINotification> noties = notificationHelper.getNotification(pe);

			for (UINotification notification : noties) {
				publishNotification(notification);
			}
		} else if (event instanceof ConnectivityChangeEvent) {
			handleConnectivityChangeEvent((ConnectivityChangeEvent) event);
		} else if (event instanceof InitializationEvent) {
			// Any other status is ignored, so notifications stay disabled until completion is
			// reported.
			if (((InitializationEvent) event).getStatus() == InitializationEvent.Status.Completed) {
				isInitialized = true;
				notificationHelper.enableNotification();
			}
		} else if (event instanceof ResetNotificationSettingsEvent) {
			// The notification state map is cleared only when the reset concerns the suppression
			// interval; other resets do nothing here.
			if (((ResetNotificationSettingsEvent) event).isSuppressionInterval()) {
				notificationHelper.clearNotificationStateMap();
			}
		} else if (event instanceof ParentalControlNotificationEvent) {
			ParentalControlNotificationEvent pcne = (ParentalControlNotificationEvent) event;
			// A null list leaves the current parental instances unchanged, while an empty list
			// clears them. The lists are rebuilt from the persisted instances, because
			// updateNotifications always merges in the parental list.
			if (pcne.getNotificationControlList() != null) {
				parentalControlNotificationControlList.clear();
				parentalControlNotificationControlList.addAll(pcne.getNotificationControlList());
				updateNotificationsFromPersistence();
				updateNotificationMaps();
			}
		} else if (event instanceof DebugDumpEvent) {
			// Debug dumps are delegated wholly to the helper.
			notificationHelper.dumpState();
		} else if (event instanceof SystemShutdownEvent) {
		    // The flag is never reset, so CEA notifications stay suppressed for the rest of this
		    // agent's life.
		    suppressCeaNotificationsDueToShutdown = true;
		}
	}

	/**
	 * Updates internal notifications lists from an ClientNotificationControlInstance list.
	 * The provided ClientNotificationControlInstance list is combined with the parental control
	 * list before creating the internal lists.
	 *
	 * @param instanceList the ClientNotificationControlInstance list
	 */
	private void updateNotifications(List<ClientNotificationControlInstance> instanceList){
		// A fresh list is built so that neither the caller's list nor the parental list is
		// changed. A null instanceList leaves only the parental instances.
		List<ClientNotificationControlInstance> combinedList = new ArrayList<ClientNotificationControlInstance>();
		if (instanceList != null) {
			combinedList.addAll(instanceList);
		}

		// Combined parental control and CEA lists
		combinedList.addAll(parentalControlNotificationControlList);

		// Every typed list is filtered from the same combined list, so a parental instance lands
		// in whichever list matches its notification type. These fields are replaced rather than
		// updated, and the lookup maps are not rebuilt here.
		usageNotifications = notificationHelper
				.getClientNotificationControlInstances(
						ClientNotificationType.USAGE_THRESHOLD,
						ClientFixedEventType.UNKNOWN, combinedList);
		subscriberUsageNotifications = notificationHelper
				.getClientNotificationControlInstances(
						ClientNotificationType.SUBSCRIBER_USAGE_THRESHOLD,
						ClientFixedEventType.UNKNOWN, combinedList);
		planPeriodThresholdNotifications = notificationHelper
				.getClientNotificationControlInstances(
						ClientNotificationType.PLAN_PERIOD_THRESHOLD,
						ClientFixedEventType.UNKNOWN, combinedList);

		perCallElapsedTimeNotifications = notificationHelper.getClientNotificationControlInstances(ClientNotificationType.PER_CALL_ELAPSED_TIME, ClientFixedEventType.UNKNOWN, combinedList);
		blockNotifications = notificationHelper.getClientNotificationControlInstances(ClientNotificationType.BLOCK, ClientFixedEventType.UNKNOWN, combinedList);
		ncpNotifications = notificationHelper.getClientNotificationControlInstances(ClientNotificationType.NO_CAPABLE_PLAN, ClientFixedEventType.UNKNOWN, combinedList);
		capNoMatchNotifications = notificationHelper.getClientNotificationControlInstances(ClientNotificationType.CAP_NO_MATCH, ClientFixedEventType.UNKNOWN, combinedList);
		networkTransitionNotifications = notificationHelper.getClientNotificationControlInstances(ClientNotificationType.NETWORK_TRANSITION, ClientFixedEventType.UNKNOWN, combinedList);

		// Only the preactivation subtype of FIXED_EVENT is kept; other fixed-event subtypes are
		// filtered out here.
		preActivationNotifications = notificationHelper.getClientNotificationControlInstances(ClientNotificationType.FIXED_EVENT, ClientFixedEventType.PREACTIVATION, combinedList);

		// This list is cleared and refilled in place rather than replaced, so any holder of a
		// reference sees the new contents. It is passed to pruneNotificationResultStateMap on each
		// plan bundle update.
		nonPlanBasedNotifications.clear();
		nonPlanBasedNotifications.addAll(preActivationNotifications);
		nonPlanBasedNotifications.addAll(networkTransitionNotifications);
	}

	/**
	 * Initialize internal notifications lists from persistence
	 */

	private void updateNotificationsFromPersistence(){
		// The persisted list may be null, for instance before the first successful fetch, and
		// updateNotifications accepts that case.
		List<ClientNotificationControlInstance>persistedClientNotificatonInstanceList = (List<ClientNotificationControlInstance>) persistenceManager.findAllBytes(ClientNotificationControlInstance.class);

		if (persistedClientNotificatonInstanceList != null) {
			LOG.debug(
					"Dislaying from persistence, ClientNotificationControlInstances list with size = {}",
					persistedClientNotificatonInstanceList.size());
			for(ClientNotificationControlInstance instance : persistedClientNotificatonInstanceList){
				LOG.debug(
						"{}",
						ReflectionToStringWrapper.wrap(instance));
			}
			LOG.debug("Completed Dislaying from persistence, ClientNotificationControlInstances list");
		} else {
			LOG.debug("persistedClientNotificatonInstanceList is null");
		}

		// Only the typed lists are rebuilt; callers that need the lookup maps current must also
		// call updateNotificationMaps.
		updateNotifications(persistedClientNotificatonInstanceList);
	}
	/**
	 * Publishes the service policy IDs of the current NCP list. The flag records whether the IDs
	 * come from the cached list (true) or from a fetch that just succeeded (false).
	 */
	private void publishMINotificationsFetchedEvent(boolean cachedData){
		// publish the service policy ids of the NCP notifications
		eventBus.publish(new MINotificationsFetchedEvent(notificationHelper.getServicePolicyIds(ncpNotifications), cachedData), false);
	}
	/**
	 * Decides from the HELO fingerprint whether to fetch the instance list again. Every path ends
	 * by publishing a SyncCompleteEvent: at once when skipped or unchanged, or from the REST
	 * callback after a fetch.
	 */
	private void handleHeloResponseEvent(HeloResponseEvent hre) {
		final ClientResourceFingerprint notificationFingerprint = hre.getMessage().getNotificationFingerPrint();

		// Known account but no fingerprint in the HELO: report the cached notifications and skip the sync
		if (saasAccountID != null && notificationFingerprint == null) {
			// send off the MINotificationsFetchedEvent for the cached notifications
			publishMINotificationsFetchedEvent(true);
			LOG.debug("Notification fingerprint not set in HELO - not syncing notifications");
			SyncCompleteEvent syncCompleteEvent =  new SyncCompleteEvent(ClientResourceSyncType.SYNC_NOTIFICATIONS_SYNC);
			eventBus.publish(syncCompleteEvent, false);
			return;
		}

		// Regardless of whether we have local changes to do or not, publish a notification fingerprint helo event
		eventBus.publish(new NotificationFingerprintHeloEvent(notificationFingerprint, saasAccountID), false);

		ClientResourceFingerprint persistedNotificationFingerprint = null;

		if (notificationFingerprint != null) {
			persistedNotificationFingerprint = persistenceManager
					.find(ClientResourceFingerprint.class,
							notificationFingerprint.getPersistenceId());
		}

		// The null check comes first, so a null HELO fingerprint never reaches getUtcTimestamp. A
		// sync also runs when the stored fingerprint exists but its timestamp differs.
		if (persistedNotificationFingerprint == null
				|| !notificationFingerprint.getUtcTimestamp().equals(
						persistedNotificationFingerprint.getUtcTimestamp())) {
			LOG.debug("Notification fingerprint changed - syncing notifications");

			// A final copy so the anonymous callback can report the previously stored fingerprint
			// on failure.
			final ClientResourceFingerprint finalPersistedNotificationFingerprint = persistedNotificationFingerprint;

			restHelper
					.fetchClientNotificationControlInstances(
							new CallbackHandler<ClientNotificationControlInstances>() {

								@Override
								public void onSuccess(
										ClientNotificationControlInstances result) {
									LOG.debug("Success in fetching ClientNotificationControlInstances");
                                    // On success the fetched list becomes the new source of truth:
                                    // the fingerprint is stored, the stored instances are
                                    // replaced, and lists and maps are rebuilt before listeners
                                    // are told.
                                    List<ClientNotificationControlInstance>  fetchedInstanceList = result.getInstancesList();
									// Persisting the fingerprint timestamp
									if (notificationFingerprint != null) {
										persistenceManager
												.persist(notificationFingerprint);
									}
									// Persisting the notification list to persistent storage.
									persistenceManager.removeAllBytes(ClientNotificationControlInstance.class);

									persistenceManager.persistAllBytes(fetchedInstanceList);
									updateNotifications(fetchedInstanceList);
									updateNotificationMaps();
									publishMINotificationsFetchedEvent(false);
									SyncCompleteEvent syncCompleteEvent = new SyncCompleteEvent(ClientResourceSyncType.SYNC_NOTIFICATIONS_SYNC);

									LOG.debug(
											"Dislaying ClientNotificationControlInstances list with size = {}",
											fetchedInstanceList.size());
									for(ClientNotificationControlInstance instance : fetchedInstanceList){
										LOG.debug(
												"{}",
												ReflectionToStringWrapper.wrap(instance));

										// Each fetched instance is reported as enforcing, using a
										// fingerprint built from its ID and timestamp. An empty
										// fetched list yields a sync event with no results.
										syncCompleteEvent.addSyncResult(
												ClientResourceSyncType.SYNC_NOTIFICATIONS_SYNC,
												ProtobufHelper
														.makeResourceFingerprint(instance
																.getId(),
																instance.getUtcTimestamp()),
												ClientResourceStatusType.STATUS_ENFORCING);

									}
									LOG.debug("Completed Dislaying ClientNotificationControlInstances list");
									eventBus.publish(syncCompleteEvent, false);
								}

								@Override
								public void onFailure(ClientError result) {
									// On failure the cached lists and maps are left untouched, and
									// the old stored fingerprint, possibly null, is reported as
									// not synced.
									LOG.debug("Failed to sync ClientNotificationCcontrolInstances form the server");
									SyncCompleteEvent syncCompleteEvent = new SyncCompleteEvent();
									syncCompleteEvent.addSyncResult(
											ClientResourceSyncType.SYNC_NOTIFICATIONS_SYNC,
											finalPersistedNotificationFingerprint,
											ClientResourceStatusType.STATUS_NOT_SYNCED);
									eventBus.publish(syncCompleteEvent, false);
								}
							});
		} else {
			// send off the MINotificationsFetchedEvent for the cached notifications
			LOG.debug("Notification fingerprint did not changed - not syncing notifications");
			publishMINotificationsFetchedEvent(true);
			// An unchanged fingerprint is reported as not synced, because nothing was fetched, and
			// the cached lists stay in use.
			SyncCompleteEvent syncCompleteEvent =  new SyncCompleteEvent();

			syncCompleteEvent.addSyncResult(
					ClientResourceSyncType.SYNC_NOTIFICATIONS_SYNC,
					persistedNotificationFingerprint,
					ClientResourceStatusType.STATUS_NOT_SYNCED);
			eventBus.publish(syncCompleteEvent, false);
		}
	}

	/**
	 * Copies the two per-app suppress intervals, in seconds, into the helper; no notification is
	 * published here.
	 */
	private void handleSystemConfigCompletedEvent(SystemConfigCompletedEvent event) {
		final SystemConfiguration systemConfig = event.getSystemConfig();
		notificationHelper.setMINotificationPerAppSuppressIntervalSecs(systemConfig.getMINotificationPerAppSuppressIntervalSecs());
		notificationHelper.setBlockNotificationPerAppSuppressIntervalSecs(systemConfig.getBlockNotificationPerAppSuppressIntervalSecs());
	}

	/**
	 * Chooses among three outcomes: drop during shutdown, normal handling when the account ID is
	 * known, or preactivation notifications when the account-ID event came without an ID. CEA
	 * events that arrive before any account-ID event are dropped.
	 */
	private void handleCEANotification(final CEANotificationEvent cnevent){
		if (suppressCeaNotificationsDueToShutdown) {
		    LOG.debug("Cea notification suppressed since we are shutting down");
		    return;
		}
		if (saasAccountID != null) { // normal flow
			UINotificationInstance notification = notificationHelper.getNotification(cnevent);
			if (notification != null) {
				publishNotification(notification);
			}
		} else if (isSaasAccountIDInitialized && (cnevent.getType() != ClientServicePolicyType.DATA || cnevent.getApplication() != null && appInfoService.isAppForeground(cnevent.getApplication()))) {
			// No account ID: trigger preactivation notifications for non-data notifications,
			// or for data notifications only if the application is known and in the foreground
			publishNotifications(notificationHelper.getPreActivationNotifications(cnevent, preActivationNotifications));
		}
	}

	/**
	 * Cancels per-call timers that have not yet fired when a call ends or changes, then schedules
	 * new ones on START or SWITCHING_PLAN. For example, a START at 0 ms with thresholds at 60000
	 * and 120000 schedules two timers; an END at 90000 ms finds only the second still mapped,
	 * whose trigger is later, and cancels it.
	 */
	private void handleVoiceCallProgressEvent(VoiceCallProgressEvent event) {
	    VoiceCallProgressEvent.CallStatus status = event.getCallStatus();
	    // The UUID entry is removed on every progress event, even when the per-call limit was hit
	    // and nothing is cancelled, so those keys can no longer be cancelled through this UUID.
	    ArrayList<Integer> eventsToCancel =  uuidToCancelDelayedEventKeyMap.remove(event.getUuid());

            // if no more limit, cancel any pending per call timer events which are not expired
            if ((eventsToCancel != null) && !event.isPerCallLimitHit()) {
                for (Integer eventKey : eventsToCancel) {
                    // Don't use for loop since we may remove while iterating
                    Iterator<Map.Entry<NotificationPerCallElapsedTimeCallbackEvent, Integer>> entries = eventToCancelDelayedEventKeyMap.entrySet().iterator();
                    try {
                        while (entries.hasNext()) {
                            Map.Entry<NotificationPerCallElapsedTimeCallbackEvent, Integer> entry = entries.next();
                            if (entry.getValue().equals(eventKey)) {
                                // Only timers whose trigger time is after this event's time are
                                // cancelled; one due at or before the event time is left to fire.
                                if (entry.getKey().getTriggerTime().getTime() > event.getEventTime()) {
                                    entries.remove();
                                    timeService.cancelDelayedEvent(eventKey);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LOG.debug(e.getStackTrace().toString());
                    }
                }
            }
	    // The new key list replaces any earlier one under this UUID; an empty list is stored when
	    // the helper returns no events.
	    if ((status == VoiceCallProgressEvent.CallStatus.START) || (status == VoiceCallProgressEvent.CallStatus.SWITCHING_PLAN)) {
	        ArrayList<NotificationPerCallElapsedTimeCallbackEvent> eventsToTrigger =
	                            notificationHelper.getNotificationPerCallElapsedTimeCallbackEvents(event, perCallElapsedTimeNotificationMap);
	        ArrayList<Integer> timerKeys = new ArrayList<Integer>();
                for (NotificationPerCallElapsedTimeCallbackEvent triggeredEvent : eventsToTrigger) {
                    // Each callback event is mapped to its own timer key, so the fired event can
                    // later be found by identity and its key pruned.
                    Integer timerKey = timeService.publishDelayedEvent(triggeredEvent.getTriggerTime(), eventBus, triggeredEvent);
                    timerKeys.add(timerKey);
                    eventToCancelDelayedEventKeyMap.put(triggeredEvent, timerKey);
                }
                uuidToCancelDelayedEventKeyMap.put(event.getUuid(), timerKeys);
	    }
	}
	/**
	 * Publishes the notification for a fired per-call timer, then forgets that timer's key in both
	 * maps so a later call event cannot cancel a key that may belong to a different timer.
	 */
	private void handleNotificationPerCallElapsedTimeCallbackEvent(NotificationPerCallElapsedTimeCallbackEvent event) {
	    UINotificationInstance notification = notificationHelper.getNotification(event);
	    if (notification != null) {
	        publishNotification(notification);
	    }
	    // If we processed the event, then prune it since we don't want
	    // to cancel a timer which may have been allocated for reuse.
	    Integer eventKey = eventToCancelDelayedEventKeyMap.remove(event);
	    if (eventKey != null) {
	        for (List<Integer> nestedList : uuidToCancelDelayedEventKeyMap.values())
	        nestedList.remove(eventKey);
	    }
	}

	/**
	 * Forms a self-rescheduling chain: each run publishes the promotional notifications that are
	 * due and, if the helper gives a next date, schedules a new internal event. The timer key is
	 * not kept, so a scheduled run cannot be cancelled from here.
	 */
	private void  handlePromotionalNotificationInternalEvent() {
		// first publish all the notifications that are ready to publish
		List<UINotification> pNotifications = notificationHelper
				.getPromotionalNotifications();
		for (UINotification pNotification : pNotifications) {
			publishNotification(pNotification);
		}

		Date nextTriggerDate = notificationHelper.getNextPromotionalTriggerDate();
		if (nextTriggerDate != null) {
			timeService.publishDelayedEvent(nextTriggerDate, eventBus,
					new PromotionalNotificationInternalEvent());
		}
	}

	/**
	 * Unions the group IDs of every active network, dropping duplicates; an empty network list
	 * gives an empty set.
	 */
	private Set<String> getAllNetworkGroupIds(List<ActiveNetworkInfo> activeNetworks) {
		Set<String> allNetworkGroups = new HashSet<String>();
		for (ActiveNetworkInfo activeNetwork : activeNetworks) {
			allNetworkGroups.addAll(activeNetwork.getNetworkGroupIds());
		}
		return allNetworkGroups;
	}

	/**
	 * Passes connectivity info to the helper and, when some network group is active, compares the
	 * current group IDs with the previous set to find network transition notifications.
	 */
	private void handleConnectivityChangeEvent(ConnectivityChangeEvent event) {
		notificationHelper.setConnectivityInfo(event.getConnectivityInfo());
		LOG.info("Connectivity Change Event Received: " + event);

		Set<String> activeGroupIds = getAllNetworkGroupIds(event.getActiveNetworks());
		// publish Network Transition notifications if there are active group ids
		if (!activeGroupIds.isEmpty()) {
			if (isInitialized) {
			publishNotifications(notificationHelper.getNetworkTransitionNotifications(activeGroupIds, prevActiveNetworkGroupIds, networkTransitionNotifications));
			}
			// then save the active group ids for next comparison
			prevActiveNetworkGroupIds = activeGroupIds;
		}
	}

	/**
	 * Hands the delivery result to the helper, which keeps per-notification result state; the
	 * returned notification is not published.
	 */
	private void handleNotificationResult(NotificationResult result) {
		LOG.debug("handleNotificationResult for Notification with ID = {}",
				result != null ? result.getNotificationId() : null);
		notificationHelper.handleNofificationResult(result).getUiNotification();
	}

	private void handleNotificationResult(Event event) {
		NotificationResultEvent nre = (NotificationResultEvent) event;
		handleNotificationResult(nre.getNotificationResult());
	}

	/**
	 * Rebuilds every lookup map from the current typed lists, so it must run after
	 * updateNotifications. The block, NCP and CAP no-match maps are also pushed into the service
	 * plan bundle helper. The plan period map is only rebuilt here; setNotificationTimes must run
	 * afterwards to schedule from it.
	 */
	private void updateNotificationMaps() {
		usageNotificationMap = notificationHelper.createUsageNotificationMap(usageNotifications);
		subscriberUsageNotificationMap = notificationHelper.createUsageNotificationMap(subscriberUsageNotifications);
		planPeriodThresholdNotificationsMap = notificationHelper.createUsageNotificationMap(planPeriodThresholdNotifications);
		blockNotificationMap = notificationHelper.createCEANotificationMap(blockNotifications);
		servicePlanBundleHelper.updateNotificationMap(ClientNotificationType.BLOCK, blockNotificationMap);
		ncpNotificationMap = notificationHelper.createCEANotificationMap(ncpNotifications);
		servicePlanBundleHelper.updateNotificationMap(ClientNotificationType.NO_CAPABLE_PLAN, ncpNotificationMap);
		capNoMatchNotificationMap = notificationHelper.createCEANotificationMap(capNoMatchNotifications);
		servicePlanBundleHelper.updateNotificationMap(ClientNotificationType.CAP_NO_MATCH, capNoMatchNotificationMap);
		perCallElapsedTimeNotificationMap = notificationHelper.createCEANotificationMap(perCallElapsedTimeNotifications);
	}

	/**
	 * Publishes the plan period threshold notifications the helper reports as due at the time set
	 * on it for this event.
	 */
	private void fireCurrentPlanPeriodThresholdNotifications() {
		List<UINotificationInstance> usageNotifications = notificationHelper
				.getPlanPeriodThresholdNotifications();
		for (UINotificationInstance notification : usageNotifications) {
			publishNotification(notification);
		}
	}

	/**
	 * With a non-null bundle, thresholds due under the old bundle fire before the bundle is
	 * replaced, result state for instances outside the non-plan list is pruned, the maps are
	 * rebuilt and new threshold times are set. The next callback is then registered even for a
	 * null bundle.
	 */
	private void handleServicePlanBundle(Event event) {
		ServicePlanBundleEvent spEvent = (ServicePlanBundleEvent) event;
		ServicePlanBundle servicePlanBundle = spEvent.getServicePlanBundle();
		if (servicePlanBundle != null) {
			// Fire all notifications for plan period that has passed
			fireCurrentPlanPeriodThresholdNotifications();

			notificationHelper.setServicePlanBundle(servicePlanBundle);
			// prune notificationResultStateMap
			notificationHelper.pruneNotificationResultStateMap(nonPlanBasedNotifications);
			updateNotificationMaps();

			notificationHelper.setNotificationTimes(servicePlanBundle,
					planPeriodThresholdNotificationsMap);

		}
		// A null next time leaves any pending time usage callback unchanged.
		Date nextNotificationTime = notificationHelper.getNextNotificationTime();
		registerTimeUsageCallback(nextNotificationTime);
	}

	/**
	 * Stores the mode in the helper; onStart publishes this same event type with the helper's
	 * mode, so this agent also receives its own announcement.
	 */
	private void handleDeliveryModeEvent(Event event) {
		NotificationDeliveryModeEvent deliveryModeEvent = (NotificationDeliveryModeEvent) event;
		notificationHelper.setNotificationDeliveryMode(deliveryModeEvent.getDeliveryMode());
	}

	/**
	 * Toggles the helper's display flag, with the same effect as onStart disabling it and
	 * initialization completion enabling it.
	 */
	private void handleEnableDisableEvent(Event event) {
		NotificationEnableDisableEvent ne = (NotificationEnableDisableEvent) event;
		if (ne.isShow()) {
			notificationHelper.enableNotification();
		} else {
			notificationHelper.disableNotification();
		}
	}

	@Deprecated
	private void publishNotification(UINotification notification) {
		if (notification == null) {
			return;
		}
		eventBus.publish(new UINotificationEventTemporary(notification), true);
	}

	/**
	 * A null instance is ignored, which lets callers pass helper results without checking them.
	 */
	private void publishNotification(UINotificationInstance instance) {
		if (instance == null) {
			return;
		}
		eventBus.publish(new UINotificationEvent(instance), true);
	}

	/**
	 * A null collection publishes nothing; each instance is published one at a time through the
	 * single-instance overload.
	 */
	private void publishNotifications(Collection<UINotificationInstance> instances)
	{
		if (instances != null)
		{
			for(UINotificationInstance instance : instances)
			{
				publishNotification(instance);
			}
		}
	}

	/**
	 * Keeps at most one time usage timer: any earlier one is cancelled before the new one is
	 * scheduled, and the new event is remembered so that onEvent can ignore callbacks from
	 * replaced timers. A null date does nothing.
	 */
	private void registerTimeUsageCallback(Date d) {
		if (d != null) {
			// An earlier pending callback is cancelled, so only one delayed event is scheduled.
			if (timeUsageCallbackKey != null) {
				timeService.cancelDelayedEvent(timeUsageCallbackKey);
			}
			NotificationTimeUsageCallbackEvent nue = new NotificationTimeUsageCallbackEvent();
			pendingTimeUsageCallbackEvent = nue;
			timeUsageCallbackKey = timeService.publishDelayedEvent(d, eventBus, nue);
		}
	}
}
