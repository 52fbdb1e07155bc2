/*
 * Decides which configured notifications the client should show for each kind of trigger, and
 * keeps the per-notification state that stops repeats. Callers first push context in through
 * setters: time of day, network busy state, connectivity, service plan bundle, charging policy
 * summary records and the persistence manager. They then ask for notifications for a trigger:
 * usage thresholds crossed between two sets of summary records, CEA match events, per-call elapsed
 * time, network transitions, plan period thresholds, plan expiration or promotional timers.
 * Tracked candidates pass through shouldDeliverNotification, which reads the NotificationState
 * stored under a NotificationStateKey, and then preDelivery, which assigns a UUID, marks the state
 * as awaiting a response and sets its suppress interval. handleNofificationResult closes that loop
 * by UUID, and the state map is persisted through the PersistenceManager and reloaded in
 * setPersistenceManager.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.cea.CEAActionClass;
import com.brametor.client.core.cea.CEAMatchInfo;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.CEANotificationEvent;
import com.brametor.client.core.event.NotificationPerCallElapsedTimeCallbackEvent;
import com.brametor.client.core.event.PeriodicityEvent;
import com.brametor.client.core.event.VoiceCallProgressEvent;
import com.brametor.client.core.helper.ActiveNetworkMatcher;
import com.brametor.client.core.helper.NetworkBusyStateMatcher;
import com.brametor.client.core.helper.ServicePlanBundleHelper;
import com.brametor.client.core.helper.TimeOfDayMatcher;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.ClientNotificationResultAction;
import com.brametor.client.core.model.ClientPolicyCondition;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.Notification;
import com.brametor.client.core.model.NotificationDeliveryMode;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.Offer;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.PlanKey;
import com.brametor.client.core.model.Rule;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.Subscription;
import com.brametor.client.core.model.UINotification;
import com.brametor.client.core.model.adapter.FakeSubscriptionBundleGenerator;
import com.brametor.client.core.model.adapter.ProtoBufModelAdapter;
import com.brametor.client.core.model.enums.ClientFixedEventType;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.op.model.UINotificationInstance;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableNotificationDeliveryMode;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.util.ReflectionToStringWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * setPersistenceManager must run before any method that persists state, and setTimeOfDay before
 * any method that builds, expires or times out notifications, because both fields are dereferenced
 * without null checks. No method in the class synchronizes, so the shared maps and counters rely
 * on the caller for ordering.
 */
public class NotificationHelperImpl implements NotificationHelper {
	private static final Logger LOG = LoggerFactory.getLogger(NotificationHelperImpl.class);
	
	/**
	 * Time after which a notification still waiting for a response is treated as timed out: 1 hour.
	 */
	protected static final long SUPPRESSION_TIMEOUT = 3600*1000;

	/**
	 * Fixed persistence ids.
	 */
	public static final long DELIVERY_MODE_ID = 29347;
	public static final long DISPLAYED_NOTIFICATIONS_ID = 29348;
	/**
	 * Key under which setPersistenceManager looks up or creates the
	 * PersistableLastShownNotificationStateMap.
	 */
	public static final long NOTIFICATION_STATE_ID = 29349;
	
	/**
	 * Wait this amount of time between notifications after a user sees an MI notification, before allowing 
	 * another.
	 */
	private  long miNotificationPerAppSuppressIntervalSecs = SystemConfiguration.MI_NOTIFICATION_PER_APP_SUPPERSS_INTERVAL_SECS_DEFAULT.intValue();
	
	/**
	 * Suppression interval in seconds for BLOCK notifications on DATA plans, applied in
	 * preDelivery. It starts at the SystemConfiguration default and can be replaced through
	 * setBlockNotificationPerAppSuppressIntervalSecs.
	 */
	private  long blockNotificationPerAppSuppressIntervalSecs = SystemConfiguration.BLOCK_NOTIFICATION_PER_APP_SUPPERSS_INTERVAL_SECS_DEFAULT.intValue();
	
	/**
	 * Amount of time to suppress notifications after sending to the app, if the client did not receive a response back to the 
	 * notification server from the app.
	 */
	private static final long WAIT_FOR_RESPONSE_SUPPRESS_TIMEOUT_SECS = 5*60;

	/**
	 * Count used to create notification UUID's
	 */
	private long uuidCounter = 0;
	
	/**
	 * Current state.
	 */
	protected ClientNetworkBusyState networkBusyState = ClientNetworkBusyState.NOT_BUSY;
	/**
	 * Current clock value supplied by setTimeOfDay. Every firing timestamp, expiry test and
	 * elapsed-time check in this class reads this field instead of the system clock, so it must be
	 * refreshed before each evaluation.
	 */
	protected Date timeOfDay = null;
	/**
	 * Used only when asking the promotional queue which promotional notifications are due.
	 */
	protected TimeZone timeZone = null;
	/**
	 * Passed to the plan bundle helper when resolving CEA notifications. In
	 * shouldDeliverNotification an empty network group list here holds back telephony MI
	 * notifications; a null value skips that check.
	 */
	protected ConnectivityInfo connectivityInfo;

	/*
	 * Helpers for evaluation of CEA notifications
	 */
	protected  NetworkBusyStateMatcher nbsMatcher = new NetworkBusyStateMatcher();
	/**
	 * Used by matchNetworkGroups to test the groups just entered or just left against the groups
	 * configured on a control instance.
	 */
	protected  ActiveNetworkMatcher  anMatcher = new ActiveNetworkMatcher();
	protected  TimeOfDayMatcher todMatcher = new TimeOfDayMatcher();

	/**
	 * Source of subscriptions, offers and plans for both map builders and for pruning fake-plan
	 * states. The map builders return empty maps while it or its subscription list is null.
	 */
	private ServicePlanBundle servicePlanBundle;
	
	/*
	 * Map where key is the notification UUID and value is the DisplayNotificationInfo
	 */
	private Map<Long, DisplayNotificationInfo> displayedNotificationInfoMap = new HashMap<Long, DisplayNotificationInfo>();
	
	/**
	 * Starts as showForeground and is replaced by the persisted value, if one exists, in
	 * setPersistenceManager. In showForeground mode, data-plan action notifications need their app
	 * in the foreground.
	 */
	private PersistableNotificationDeliveryMode notificationDeliveryMode = new PersistableNotificationDeliveryMode(NotificationDeliveryMode.showForeground);
	/**
	 * Asked whether an application is in the foreground; it must be set before data-plan action
	 * notifications are evaluated in showForeground mode.
	 */
	private AppInfoService appInfoService = null;
	/**
	 * Tracks when plan period threshold notifications fall due. It is fed by setNotificationTimes
	 * and polled by getPlanPeriodThresholdNotifications and getNextNotificationTime.
	 */
	private NotificationTimeUsageHandler timeUsageHandler;
	/**
	 * Cleared by disableNotification and set by enableNotification. It is held only in memory and
	 * is not persisted. While false, shouldDeliverNotification rejects every instance that is not
	 * PROMOTIONAL.
	 */
	private boolean showNotifications = true;
	private ServicePlanBundleHelper servicePlanBundleHelper;
	private ContactLookup contactLookup;
	/**
	 * Builds the variable substitution map attached to each instance from the offer, plan,
	 * application, number, control instance, summary record and current time.
	 */
	private SubstitutionEngine substitutionEngine = new SubstitutionEngine();
	/**
	 * Searched by getMatchingCPSR; setCurrentCPSRS replaces the reference, and iterating it means
	 * it must not be set to null.
	 */
	private Collection<ChargingPolicySummaryRecord> currentCPSRS = new ArrayList<ChargingPolicySummaryRecord>();
	/**
	 * Yields the promotional notifications due at timeOfDay in timeZone and the next time one is
	 * due.
	 */
	private PromotionalNotificationQueue promotionalNotificationQueue = new PromotionalNotificationQueue();
	

	
	/**
	 * Keeps state associated with each notification's timeout.
	 */
	protected PersistableLastShownNotificationStateMap notificationStateMap = new PersistableLastShownNotificationStateMap();

	/**
	 * Set once in setPersistenceManager and used to persist the state map after pruning, after
	 * results and after clearing, and to persist the delivery mode after each change.
	 */
	private PersistenceManager persistenceManager;
	
	public NotificationHelperImpl() {
		// Also creates the handler that schedules plan period thresholds; the notification state
		// map stays empty until setPersistenceManager loads the persisted one.
		this.displayedNotificationInfoMap = new HashMap<Long, DisplayNotificationInfo>();
		this.timeUsageHandler = new NotificationTimeUsageHandler();
	}
	
	@Override
	public void dumpState() {
		// Diagnostics only: logs the bundle, the suppression state, the pending displays and the
		// context fields without changing anything.
		LOG.info("Notification SPB: {}", this.servicePlanBundle);
		LOG.info("notificationStateMap: {}", this.notificationStateMap);
		LOG.info("displayedNotificationInfoMap: {}", this.displayedNotificationInfoMap);
		LOG.info("connectivityInfo: {}", this.connectivityInfo);
		LOG.info("networkBusyState: {}", this.networkBusyState);
	}
	
	@Override
	public long getNextUuid() {
		// Pre-increment, so the first UUID handed out is 1. The counter lives only in this
		// instance and restarts with a new helper, while persisted states keep the UUIDs they
		// recorded earlier.
		return ++uuidCounter;
	}

	@Override
	public void setServicePlanBundleHelper(ServicePlanBundleHelper helper) {
		this.servicePlanBundleHelper = helper;
	}

	@Override
	public void setPersistenceManager(PersistenceManager persistenceManager) {
		// Loads the persisted suppression state and delivery mode into this helper. Must run
		// before any method that persists, because those calls dereference this field.
		this.persistenceManager  = persistenceManager;
		
		
		// Drops every stored PersistableNotificationStateMap record; suppression state is read
		// only from the PersistableLastShownNotificationStateMap loaded below.
		persistenceManager.removeAll(PersistableNotificationStateMap.class);
		
		// The state map is looked up under the fixed NOTIFICATION_STATE_ID, so there is at most
		// one such record per helper.
		Persistable persistedNsm = persistenceManager.find(PersistableLastShownNotificationStateMap.class, NotificationHelperImpl.NOTIFICATION_STATE_ID);
		if(persistedNsm == null) {
			LOG.debug("Did not find notification state map, creating new one");
			persistedNsm = new PersistableLastShownNotificationStateMap(NotificationHelperImpl.NOTIFICATION_STATE_ID);
			
			// A new, empty map is written straight away so that later persist calls update an
			// already stored record.
			persistenceManager.persist(persistedNsm);
		}
		
		// Replaces the in-memory map created at construction, so state added before this call is
		// discarded.
		notificationStateMap = (PersistableLastShownNotificationStateMap)persistedNsm;
		
		// The same local variable is reused for the delivery mode; when nothing is stored, the
		// default showForeground stays in place.
		persistedNsm = persistenceManager.find(PersistableNotificationDeliveryMode.class, NotificationHelperImpl.DELIVERY_MODE_ID);
		if(persistedNsm != null) {
			notificationDeliveryMode = (PersistableNotificationDeliveryMode)persistedNsm;
		}
	}
	
	@Override
	public void setAppInfoService(AppInfoService appInfoService) {
		this.appInfoService = appInfoService;
	}
	
	@Override
	public void setContactLookup(ContactLookup contactLookup) {
		this.contactLookup = contactLookup;
	}
	
	@Override
	public void setServicePlanBundle(ServicePlanBundle servicePlanBundle) {
		this.servicePlanBundle = servicePlanBundle;
	}

	@Override
	public void pruneNotificationResultStateMap( List<ClientNotificationControlInstance> notificationControlInstances) {

		// Expires states whose suppress window has passed, then sorts the live ones. States with
		// no subscription id are checked against the configured control instances, and fake-plan
		// states against the current bundle. Live states of real subscriptions are kept untouched.
		Set<Entry<NotificationStateKey, NotificationState>> nrMapEntrySet = notificationStateMap.getNotificationStateMap().entrySet();
		Set<Entry<NotificationStateKey, NotificationState>> fakePlanNrMapEntrySet = new HashSet<Entry<NotificationStateKey, NotificationState>>();
		Set<Entry<NotificationStateKey, NotificationState>> nonPlanBasedEntrySet = new HashSet<Entry<NotificationStateKey, NotificationState>>();

		// Needs setTimeOfDay to have been called, because the clock value is used as now for every
		// expiry test.
		long timeOfDayMillis = timeOfDay.getTime();
		boolean doPersist = false;
		for (Iterator<Entry<NotificationStateKey, NotificationState>> iterator = nrMapEntrySet
				.iterator(); iterator.hasNext();) {
			Entry<NotificationStateKey, NotificationState> entry = iterator.next();
			NotificationState nsValue = entry.getValue();
			NotificationStateKey nsKey = entry.getKey();

			long lastShownDateMillis = nsValue.getLastShownDate().getTime();

			// A state expires once now reaches lastShown plus the interval. For example, shown at
			// T with a 600-second interval, it is removed from T + 600000 ms on; at exactly that
			// millisecond it is already removed.
			if (timeOfDayMillis >= (lastShownDateMillis + nsValue.getSuppressIntervalSec() * 1000)) {
				LOG.debug("Removing NotificationState expired:NotificationStateKey = {}. NotificationState = {}.",
						ReflectionToStringWrapper.wrap(nsKey), ReflectionToStringWrapper.wrap(nsValue));
				iterator.remove();
				doPersist = true;
			}
			else {
				//notification is not expired
				if(nsKey.getSubscriptionId() == null) {
					//save non plan based notifications, i.e. states without a subscription
					nonPlanBasedEntrySet.add(entry);
				} else {
					// Only states whose subscription id equals their plan id are re-checked
					// against the bundle in pruneNotificationStatesForPlansNotPresentInSPB.
					if(isFakeSubscription(nsKey.getSubscriptionId(), nsKey.getPlanId())) {
						fakePlanNrMapEntrySet.add(entry);
					}
				}
			}
		}

		//prune states of fake plans that are no longer in the SPB
		if(pruneNotificationStatesForPlansNotPresentInSPB(fakePlanNrMapEntrySet) | doPersist | pruneNonPlanBasedNotificationStates(nonPlanBasedEntrySet, notificationControlInstances)) {
			// Reached when expiry or either prune helper removed something. The non-short-circuit
			// | in the condition above makes both helpers run even when an earlier operand is
			// already true, so one persist covers all removals.
			persistenceManager.persist(this.notificationStateMap);
		}
		
	}

	/*
	 * A subscription is treated as fake when its subscription id
	 * and plan id are the same.
	 */
	private boolean isFakeSubscription(String subscriptionId, String planId) {
		// Callers pass a non-null subscription id, since states with a null subscription id are
		// routed to the non-plan set before this check is reached.
		return subscriptionId.equals(planId);
	}

	/**
	 * Removes each state whose notification id matches no id in the given control instances, and
	 * returns true when at least one was removed. With an empty instance list, every state in the
	 * set is removed. Iteration runs over the caller's copy of the entries, and the map itself is
	 * changed only afterwards.
	 */
	protected boolean pruneNonPlanBasedNotificationStates(Set<Entry<NotificationStateKey, NotificationState>> nonPlanBasedEntrySet,
			List<ClientNotificationControlInstance> notificationControlInstances) {
		
		//Start with the assumption that we are removing NotificationState for 
		//notifications that are no longer configured.
		boolean removeNotificationState = true;
		boolean removed = false;
		Collection<NotificationStateKey> notificationStatesToBeRemoved = new ArrayList<NotificationStateKey>();
		for (Iterator<Entry<NotificationStateKey,NotificationState>> nonPlanBasedEntrySetIter = nonPlanBasedEntrySet.iterator(); nonPlanBasedEntrySetIter.hasNext();) {
			Entry<NotificationStateKey,NotificationState> nonPlanBasedEntry = nonPlanBasedEntrySetIter.next();
			NotificationStateKey nonPlanBasedKey = nonPlanBasedEntry.getKey();
			removeNotificationState = true;
			// A linear scan by id: the first control instance whose id equals the key's
			// notification id keeps the state.
			for (ClientNotificationControlInstance nci : notificationControlInstances) {
				if(nci.getId().equals(nonPlanBasedKey.getNotificationId())) {
					removeNotificationState = false;
					break;
				}
			}
			if(removeNotificationState) {
				LOG.debug("Removing NotificationState - non plan based notification doesn't exist: NotificationStateKey = {}. NotificationState = {}.",
						ReflectionToStringWrapper.wrap(nonPlanBasedKey),ReflectionToStringWrapper.wrap(nonPlanBasedEntry.getValue()));
				// Keys are collected first and removed from the state map in a second pass, after
				// iteration over the entry set is done.
				notificationStatesToBeRemoved.add(nonPlanBasedKey);
				removed = true;
			}
		}
		
		for (NotificationStateKey notificationStateKey : notificationStatesToBeRemoved) {
			this.notificationStateMap.remove(notificationStateKey);
		}
		return removed;
	}

	//Return true if objects have been removed from the persisted map, otherwise false
	protected boolean pruneNotificationStatesForPlansNotPresentInSPB( 
			Set<Entry<NotificationStateKey, NotificationState>> nrMapEntrySet) {
		//Start with the assumption that we are removing NotificationState for 
		//notifications that are no longer configured.
		boolean removeNotificationState = true;
		boolean removed = false;
		Collection<NotificationStateKey> notificationStatesToBeRemoved = new ArrayList<NotificationStateKey>();
		for (Iterator<Entry<NotificationStateKey,NotificationState>> nrMapEntrySetIter  = nrMapEntrySet.iterator(); nrMapEntrySetIter.hasNext();) {
			Entry<NotificationStateKey,NotificationState> nrMapEntry = nrMapEntrySetIter.next();
			NotificationStateKey nsKey = nrMapEntry.getKey();
			removeNotificationState = true;
			//Now find the subscription for this plan
			String subscriptionId = nsKey.getSubscriptionId();
			// States are matched on subscription id alone, so a fake-plan state stays as long as
			// any subscription in the bundle has that id. Requires servicePlanBundle and its
			// subscription list to be set.
			for (Iterator<Subscription> subscriptionIter = servicePlanBundle.getSubscriptions().iterator(); subscriptionIter.hasNext();) {
				Subscription subscription = subscriptionIter.next();
				if(subscription.getId().equals(subscriptionId)) {
					//found a match between key subscription and one found in bundle
					//so don't remove the notification state
					removeNotificationState = false;
					break;
				}
			}
			if(removeNotificationState) {
				LOG.debug("Removing NotificationState - plan doesn't exist in SPB: NotificationStateKey = {}. NotificationState = {}.",
						ReflectionToStringWrapper.wrap(nsKey),ReflectionToStringWrapper.wrap(nrMapEntry.getValue()));
				notificationStatesToBeRemoved.add(nsKey);
				removed = true;
			}
		}
		
		// Removal goes through notificationStateMap, and the caller persists it once the method
		// returns true.
		for (NotificationStateKey notificationStateKey : notificationStatesToBeRemoved) {
			this.notificationStateMap.remove(notificationStateKey);
		}
		
		return removed;
	}
	
	
	
	@Override
	public void setNotificationTimes(ServicePlanBundle bundle, HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> usage) {
		// Delegates to the time usage handler, which schedules the plan period thresholds later
		// polled by getPlanPeriodThresholdNotifications.
		this.timeUsageHandler.setNotificationTimes(bundle, usage);
	}

	@Override
	public void setNetworkBusyState(ClientNetworkBusyState networkBusyState) {
		// Null is mapped to NOT_BUSY, so the state passed on to the plan bundle helper is never
		// null.
		this.networkBusyState = networkBusyState == null ? ClientNetworkBusyState.NOT_BUSY : networkBusyState;
	}
	
	@Override
	public void setConnectivityInfo(ConnectivityInfo connectivityInfo) {
		this.connectivityInfo = connectivityInfo;
	}

	@Override
	public void setTimeOfDay(Date timeOfDay) {
		this.timeOfDay = timeOfDay;
	}
	
	@Override
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	@Override
	public void setCurrentCPSRS(Collection<ChargingPolicySummaryRecord> records) {
		// The collection is stored as given and searched on each getMatchingCPSR call.
		this.currentCPSRS = records;
	}
	
	private String getDisplayNameOrNumber(String directoryNumber) {
		String displayName = contactLookup.lookupDisplayName(directoryNumber);
		if(displayName != null) {
			return displayName;
		}
		return directoryNumber;
	}
	
	/**
	 * Records an instance as if it had been displayed. A successful result for its UUID is pushed
	 * through handleNofificationResult, which clears waitingForResponse and restamps
	 * lastShownDate. The suppression window therefore applies even though the instance never
	 * reaches the caller. The instance must already have passed preDelivery so that its UUID is in
	 * displayedNotificationInfoMap.
	 */
	private void suppressNotification(UINotificationInstance instance) {
		NotificationResult result = new NotificationResult();
		result.setNotificationUuid(instance.getUuid());
		result.setNotificationSuccessful(true);
		handleNofificationResult(result);
	}
	
	/**
	 * Fires usage and subscriber usage threshold notifications only when a threshold was crossed
	 * between the previous and the current summary records. A threshold already below the previous
	 * record, or a policy with no previous record, has its match recorded as shown through
	 * suppressNotification, so it does not fire later. At most one usage and one subscriber usage
	 * notification is chosen per record.
	 */
	@Override
	public List<UINotificationInstance> getNotifications(Collection<ChargingPolicySummaryRecord> chargingPolicySummaryRecords,
														 Collection<ChargingPolicySummaryRecord> prevChargingPolicySummaryRecords, 
														 HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> usageNotificationMap, 
														 HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> subscriberUsageNotificationMap,
														 HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> ceaNotificationMap)
	{   
		
		LOG.debug("getNotifications for usage");
		
		/*
		 * Create a list to store all notifications that have been triggered
		 */
		List<UINotificationInstance> ret = new ArrayList<UINotificationInstance>();
		
		// Nothing to evaluate when neither threshold map has entries; the CEA map alone never
		// produces usage notifications.
		if((usageNotificationMap == null || usageNotificationMap.size() == 0) &&
		   (subscriberUsageNotificationMap == null || subscriberUsageNotificationMap.size() == 0)) {
			//We have an empty map, so we are done.
			return ret;
		}

		//create a map with key = chargingPolicy to chargingPolicySummaryRecord for that charging policy
		HashMap<ChargingPolicy, ChargingPolicySummaryRecord> prevChargingPolicySummaryRecordMap = new HashMap<ChargingPolicy, ChargingPolicySummaryRecord>(); 
		// From here on prevChargingPolicySummaryRecords must be non-null; an empty collection
		// makes every threshold match count as a new plan and be suppressed.
		for(ChargingPolicySummaryRecord prevChargingPolicySummaryRecord : prevChargingPolicySummaryRecords)
		{
			// If two previous records share a charging policy, the later one in iteration order
			// wins.
			prevChargingPolicySummaryRecordMap.put(prevChargingPolicySummaryRecord.getChargingPolicy(), prevChargingPolicySummaryRecord);
		}
				
		for (ChargingPolicySummaryRecord chargingPolicySummaryRecord : chargingPolicySummaryRecords)
		{		
			/*
			 * Get the summary record for the same chargingPolicy in the previous array of charging policy summary record obj
			 */
			ChargingPolicySummaryRecord prevChargingPolicySummaryRecord = prevChargingPolicySummaryRecordMap.get(chargingPolicySummaryRecord.getChargingPolicy());
			
			/*
			 * Fetch the plan from the chargingpolicyobj from this chargingPolicySummaryRecord object
			 */
			Plan plan = chargingPolicySummaryRecord.getChargingPolicy().getPlan();
			
			/**
			 * First look for "Usage threshold exceeded" notification
			 */
			ArrayList<ClientNotificationControlInstance> bestNotificationSet = null;
			ClientNotificationControlInstance bestMatchNotification = null;
			if (usageNotificationMap != null)
			{
				// Keys are rebuilt from the charging policy, matching the keys created in
				// createUsageNotificationMap.
				bestNotificationSet = usageNotificationMap.get(new ChargingPolicyKey(chargingPolicySummaryRecord.getChargingPolicy()));
			}
			
			if (bestNotificationSet != null)
			{
				for (ClientNotificationControlInstance ncInstance : bestNotificationSet)
				{
					if (ncInstance.getUnitsRemaining() != null)
					{						
						// A threshold matches when the remaining total is at or below its units.
						// For example, with 150 remaining and thresholds of 500, 200 and 100, the
						// first two match and the lowest matching one, 200, is chosen.
						if ((chargingPolicySummaryRecord.getTotalUsageRemaining()) <= (ncInstance.getUnitsRemaining().longValue()))
						{ 
			 	     	 /*
			 	     	  * Take the best match: best == lowest units remaining
			 	     	  */
			 	     	  if (bestMatchNotification == null) {
			 	     		 bestMatchNotification = ncInstance;  
			 	     	  } else {
			 	     		 // Strict less-than, so among thresholds with equal units the first in
			 	     		 // list order is kept.
			 	     		 if (ncInstance.getUnitsRemaining() < bestMatchNotification.getUnitsRemaining()) {
				         		bestMatchNotification = ncInstance;
				         	 }
			 	     	  }
						}
					}
				}
			}
			
			UINotificationInstance bestMatchUINotificationInstance = null;
			boolean hasCap = false;
			if(ceaNotificationMap != null) {
				// True whenever the CEA map holds a list for this plan, even an empty one;
				// createCEANotificationMap adds a list for every plan in the bundle.
				hasCap = (ceaNotificationMap.get(new PlanKey(chargingPolicySummaryRecord.getChargingPolicy().getPlan())) != null);
			}
			
			if(bestMatchNotification != null)
			{
				/*
				 * Now send this best notification that matches
				 */
				LOG.debug("getNotifications for USAGE_THRESHOLD: found best notification. notifId = {} ; planName = {}", bestMatchNotification.getId(), 
						chargingPolicySummaryRecord.getChargingPolicy().getPlan().getName());
				// A null result means shouldDeliverNotification rejected the instance, and nothing
				// further is done for the usage threshold of this record.
				bestMatchUINotificationInstance = createUINotificationInstance(bestMatchNotification, plan, null,
						null, null, null, chargingPolicySummaryRecord, null);
				
				if(bestMatchUINotificationInstance != null) {
					// At zero remaining, on a plan with CEA rules, a non-zero threshold gives way
					// to the cap notification; a threshold of exactly 0 still fires.
					boolean showCapNoMatch = hasCap && (chargingPolicySummaryRecord.getTotalUsageRemaining() == 0) && (bestMatchNotification.getUnitsRemaining().longValue() != 0);
					//Only notify if the previous CPSR was still above the threshold
					if(prevChargingPolicySummaryRecord != null && (prevChargingPolicySummaryRecord.getTotalUsageRemaining() > bestMatchNotification.getUnitsRemaining())) {							
						// Reached only when the previous record was above the threshold. For
						// example, previous 250, now 150 and threshold 200 means the threshold was
						// crossed; with a previous value of 180 it had already been crossed and
						// the else branch suppresses it.
						if(showCapNoMatch) {
							LOG.debug("Suppressing Notification {}: for plan {} type = {}. Will show cap no match.", new Object[] {bestMatchNotification.getId(),
									chargingPolicySummaryRecord.getChargingPolicy().getPlan().getName(),
									chargingPolicySummaryRecord.getChargingPolicy().getPlan().getServicePlanType()});
							// The instance already went through preDelivery, so suppressing it
							// records it as shown rather than dropping it silently.
							suppressNotification(bestMatchUINotificationInstance);
						} else {
							//The threshold was crossed since the previous CPSR
							ret.add(bestMatchUINotificationInstance);
						}
					} else {
							//No previous CPSR for this charging policy, or the threshold was already crossed before
							LOG.debug("Suppressing Notification {}: for plan {} type = {}. Its a new plan or the Notification should have been fired on prevCPSR.", new Object[] {bestMatchNotification.getId(),
									chargingPolicySummaryRecord.getChargingPolicy().getPlan().getName(),
									chargingPolicySummaryRecord.getChargingPolicy().getPlan().getServicePlanType()});
							// Recording the instance as shown here stops the same threshold from
							// firing on the next evaluation for a new plan.
							suppressNotification(bestMatchUINotificationInstance);
					}					
				}
			}
			
			/**
			 * Then Second, look for a subscriber usage threshold exceeded notification for the same policy
			 */
			ClientNotificationControlInstance usageBestMatchNotification = bestMatchNotification;
			// The usage result is kept so the subscriber check below can suppress a duplicate of
			// the same threshold.
			UINotificationInstance usageBestMatchUINotificationInstance = bestMatchUINotificationInstance;
			bestMatchNotification = null;
			bestNotificationSet = null;
	       	if (subscriberUsageNotificationMap != null)
	       	{
	       		bestNotificationSet = subscriberUsageNotificationMap.get(new ChargingPolicyKey(chargingPolicySummaryRecord.getChargingPolicy()));
	       	}
	                    
	    	if (bestNotificationSet != null)
	    	{
		        // The subscriber share cannot exceed what is left in total, so the smaller of the
		        // two values is compared. For example, subscriber 400 and total 250 gives 250.
		        long subRemaining = Math.min(chargingPolicySummaryRecord.getSubscriberUsageRemaining(), chargingPolicySummaryRecord.getTotalUsageRemaining());
		        
		        Long prevSubRemaining = null;
		        if(prevChargingPolicySummaryRecord != null) {
		        	// Taken from the previous record in the same way, so the crossing test
		        	// compares like with like.
		        	prevSubRemaining = Math.min(prevChargingPolicySummaryRecord.getSubscriberUsageRemaining(), prevChargingPolicySummaryRecord.getTotalUsageRemaining());		
		        }
		        
		        //threshold in units of the best match, computed from the percentage if no units are set
		        Long bestUnits = null;
		         
		    	for (ClientNotificationControlInstance ncInstance : bestNotificationSet)
		    	{
		    		Long ncUnits = ncInstance.getUnitsRemaining();
		    		if ((ncUnits == null) && (ncInstance.getPercentRemaining() != null))
		    		{
		    			long subUsageLimit = chargingPolicySummaryRecord.getSubscriberUsageLimit();
		    			// A percentage threshold is converted to units of the subscriber usage
		    			// limit and truncated toward zero by the long cast. For example, a limit
		    			// of 1005 at 15 percent gives 150.75, which becomes 150.
		    			ncUnits  = (long) ((double) (subUsageLimit * ncInstance.getPercentRemaining()) / 100);
		    		}
		    		// Instances with neither units nor a percentage are ignored.
		    		if ((ncUnits != null) && (subRemaining <= ncUnits.longValue()))
		    		{ 
		    			 /*
		    			  * Take the best match: best == lowest units remaining
		    			  */
		    			  if (bestMatchNotification == null) {
		    				 bestMatchNotification = ncInstance;
		    				 bestUnits = ncUnits;
		    			  } else {
		    				 // bestUnits is non-null whenever bestMatchNotification is set,
		    				 // because both are assigned together.
		    				 if (ncUnits.longValue() < bestUnits) {
			         		bestMatchNotification = ncInstance;
			         		bestUnits = ncUnits;
			         	 }
		    			  }
		    		}
		    	}
		    	if (bestMatchNotification != null) {
				 /*
				  * Now send this best notification that matches
				  */
					LOG.debug("getNotifications for SUBSCRIBER_USAGE_THRESHOLD: found best notification. notifId = {} ; planName = {}", bestMatchNotification.getId(), 
							chargingPolicySummaryRecord.getChargingPolicy().getPlan().getName());
				 // Built with the same plan and record as the usage notification; null again means
				 // it was rejected before delivery.
				 bestMatchUINotificationInstance = createUINotificationInstance(bestMatchNotification, plan, null,
						 null, null, null, chargingPolicySummaryRecord, null);
				 if(bestMatchUINotificationInstance != null) {
					 // Same cap rule as the usage branch, applied to the subscriber remaining and
					 // the computed threshold units.
					 boolean showCapNoMatch = hasCap && (subRemaining == 0) && (bestUnits.longValue() != 0);
					 // When the subscriber is allotted the whole limit and both notifications
					 // share the same unit threshold, they describe the same event. The subscriber
					 // one is then recorded as shown but not returned.
					 if ((usageBestMatchUINotificationInstance != null) &&
						 (chargingPolicySummaryRecord.getSubscriberUsageLimit() == chargingPolicySummaryRecord.getTotalUsageLimit()) && 
						 (bestUnits.longValue() == usageBestMatchNotification.getUnitsRemaining().longValue())) 					
					 {
						LOG.debug("Suppressing Notification {}: Since subscriber allocation = 100% and threshold value for an USAGE_THRESHOLD  and this SubscriberUsageThreshold Notification is the same", bestMatchNotification.getId());
						suppressNotification(bestMatchUINotificationInstance);
						// Moves on to the next summary record; nothing else remains for this one.
						continue;
						}
					 
					 //Only notify if the previous CPSR was still above the threshold
					 if(prevChargingPolicySummaryRecord != null && (prevSubRemaining > bestUnits)) {							
						// prevSubRemaining is non-null here because the previous record was
						// checked first; the crossing rule is the same as for the usage threshold.
						if(showCapNoMatch) {
							LOG.debug("Suppressing Notification {}: for plan {} type = {}. Subscriber usage notification, will show cap no match.", new Object[] {bestMatchNotification.getId(),
									chargingPolicySummaryRecord.getChargingPolicy().getPlan().getName(),
									chargingPolicySummaryRecord.getChargingPolicy().getPlan().getServicePlanType()});
							suppressNotification(bestMatchUINotificationInstance);
						} else {
							//The threshold was crossed since the previous CPSR
							ret.add(bestMatchUINotificationInstance);
						}
					 } else {
						 //No previous CPSR for this charging policy, or the threshold was already crossed before
						 LOG.debug("Suppressing Notification {}: for plan {} type = {}. Its a new plan or the Notification should have been fired on prevCPSR.", new Object[] {bestMatchNotification.getId(),
								chargingPolicySummaryRecord.getChargingPolicy().getPlan().getName(),
								chargingPolicySummaryRecord.getChargingPolicy().getPlan().getServicePlanType()});
					    // As in the usage branch, this records the match as shown so it does not
					    // fire on a later evaluation.
					    suppressNotification(bestMatchUINotificationInstance);
					 }
        		}					
			}
	    }
    }
		
		// Every returned instance has a UUID and a state entry that is waiting for a response.
		return ret;
	}

	@Override
	public ArrayList<ClientNotificationControlInstance> getClientNotificationControlInstances(ClientNotificationType clientNotificationType, ClientFixedEventType clientFixedEventType, 
			List<ClientNotificationControlInstance> clientNotificationControlInstances)
	{
		// Filters the given instances for the requested type; a null input list yields an empty
		// list.
		ArrayList<ClientNotificationControlInstance> notificationList = new ArrayList<ClientNotificationControlInstance>();
		
		if (clientNotificationControlInstances != null)
		{
			for (ClientNotificationControlInstance notificationInstance : clientNotificationControlInstances)
	        {
				// USAGE_THRESHOLD instances serve two requests: USAGE_THRESHOLD when they carry
				// units remaining, and PLAN_PERIOD_THRESHOLD when they carry an expiry in seconds.
				// An instance with both can appear in both results.
				if (notificationInstance.getNotificationType() == ClientNotificationType.USAGE_THRESHOLD) 
				{
					if (((clientNotificationType == ClientNotificationType.USAGE_THRESHOLD) && (notificationInstance.getUnitsRemaining() != null)) ||
						((clientNotificationType == ClientNotificationType.PLAN_PERIOD_THRESHOLD) && (notificationInstance.getExpireInSeconds() != null)))
					{
				        /*
				         * This is a usage threshold notification, so add into list and will examine further later
				         */
				        notificationList.add(notificationInstance);						
					}
				}
				else if (clientNotificationType ==  notificationInstance.getNotificationType())
				{
					/*
					 * If the type is fixed event, then we must also account for the fixed event type
					 */
					if ((clientNotificationType != ClientNotificationType.FIXED_EVENT) || 
						(clientFixedEventType == notificationInstance.getFixedEventType())) {
						// For FIXED_EVENT requests the fixed event type must also be equal; for
						// any other type, matching the notification type is enough.
						notificationList.add(notificationInstance);	
					}
				}
	        }
		}
			
		return notificationList;
	}
	
	/**
	 * Each of the three ids on the control instance acts as a wildcard when null or empty, and
	 * otherwise must equal the offer id, the plan's charging policy id and the plan's policy id.
	 * For example, an instance carrying only a service policy id of X matches every plan whose
	 * policy id is X.
	 */
	protected boolean matchNotification(ClientNotificationControlInstance notificationControlInstance,
			Offer offer, Plan plan) {
		if(notificationControlInstance.getPlanOfferId() != null && notificationControlInstance.getPlanOfferId().length() != 0 
				&& !notificationControlInstance.getPlanOfferId().equals(offer.getId())) {
			return false;
		}
		
		if(notificationControlInstance.getPlanOfferServicePolicyId() != null && notificationControlInstance.getPlanOfferServicePolicyId().length() != 0 &&
				!notificationControlInstance.getPlanOfferServicePolicyId().equals(plan.getChargingPolicy().getId())) {
			return false;
		}
		
		if(notificationControlInstance.getServicePolicyId() != null && notificationControlInstance.getServicePolicyId().length() != 0 &&
				!notificationControlInstance.getServicePolicyId().equals(plan.getPolicyId())) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> createUsageNotificationMap(ArrayList<ClientNotificationControlInstance> clientNotificationControlInstances) {
		//Create a map where key = ChargingPolicy and value == list of notifications for this charging policy
		HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> notificationMap = new HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>>();
		
		// A null instance list yields an empty map and no bundle lookups.
		if(clientNotificationControlInstances == null) return notificationMap;
	
		/*
		 * Iterate through the subscription-> offer-> plan-> chargingpolicy to access all the policies for filtering the active policy 
		 */
		if ((servicePlanBundle == null) || (servicePlanBundle.getSubscriptions() == null))
		{
			return notificationMap;
		}
		
		for (Subscription subscription: servicePlanBundle.getSubscriptions())
		{
			Offer offer = subscription.getOffer();
			// Every subscription is expected to carry an offer with a plan list.
			for(Plan plan: offer.getPlans())  {
				
				ChargingPolicy chargingPolicy = plan.getChargingPolicy();
				
				// Plans without a charging policy get no entry, so usage evaluation never finds
				// thresholds for them.
				if(chargingPolicy != null)
				{
					/*
					 * Now we have policy, we must iterate through the clientNotificationControlInstances inside the consolidated servicePlanBundle 
					 * to choose those notification instances that match this policy
					 */

		    		LOG.debug("createUsageNotificationMap: Displaying NotificationIds for plan = {}", plan);

		    		// Each plan with a charging policy gets an entry, even an empty list, keyed by
		    		// that policy.
		    		ArrayList<ClientNotificationControlInstance> planNotificationControlInstances = new ArrayList<ClientNotificationControlInstance>();

					for(ClientNotificationControlInstance notificationControlInstance : clientNotificationControlInstances) {
						if(matchNotification(notificationControlInstance, offer, plan)) {
								
			        		LOG.debug("createUsageNotificationMap: NotificationId = {} ; type = {}",notificationControlInstance.getId(),
			        				notificationControlInstance.getNotificationType());
			        		
			        		planNotificationControlInstances.add(notificationControlInstance);							
						}
					}
					
					/*
					 * Now put this in the map
					 */
        		    notificationMap.put(new ChargingPolicyKey(chargingPolicy), planNotificationControlInstances);
				}
			}
		}
	       
		return notificationMap;
		
	}

	/**
	 * A null condition yields a rule condition built with nothing set; otherwise the network busy
	 * state, active network, APN, time window, application visibility and network groups are
	 * copied over.
	 */
	private RuleCondition translateToRuleCondition(ClientPolicyCondition clientPolicyCondition) {
		RuleCondition.Builder conditionBuilder = new RuleCondition.Builder();
		if(clientPolicyCondition != null) {
			conditionBuilder = 
					  conditionBuilder.setNetworkBusyState(clientPolicyCondition.getNetworkBusyState())
									  .setActiveNetwork(clientPolicyCondition.getActiveNetwork())
									  .setApn(clientPolicyCondition.getApn())
									  .setTimeOfDay(clientPolicyCondition.getTimeOfDayStart(), 
												    clientPolicyCondition.getTimeOfDayStop())
									  .setApplicationVisibility(clientPolicyCondition.getApplicationVisibility());
			
			// Network group selections are converted through the adapter rather than set directly
			// on the builder.
			ProtoBufModelAdapter.convertAndSetNetworkGroups(conditionBuilder, clientPolicyCondition.getNetworkGroupSelectionsList());
		}
		
		return conditionBuilder.build();
	}
	
	/**
	 * Wraps each control instance that matches a plan into a Rule, with its policy condition
	 * translated into a RuleCondition, and groups the rules by plan. Unlike the usage map, plans
	 * are not filtered on having a charging policy.
	 */
	@Override
	public HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> createCEANotificationMap(ArrayList<ClientNotificationControlInstance> clientNotificationControlInstances) {
		
		//Create a map where key = Plan and value == list of notification rules for this plan
		HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> notificationMap = new HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>>();
		
		//If we have no CEA Notifications, then we are done as the notification map is not needed
		if(clientNotificationControlInstances == null) return notificationMap;
	
		/*
		 * Iterate through the subscription-> offer-> plan to access all the plans
		 */
		if ((servicePlanBundle == null) || (servicePlanBundle.getSubscriptions() == null))
		{
			return notificationMap;
		}
		
		for (Subscription subscription: servicePlanBundle.getSubscriptions())
		{
			Offer offer = subscription.getOffer();
			// Every plan in the bundle gets an entry, even with no matching rules;
			// getNotifications relies on this when deciding whether a plan has CEA rules.
			for(Plan plan: offer.getPlans())  {
								
					/*
					 * Iterate through the clientNotificationControlInstances 
					 * to choose those notification instances that match this plan
					 */

					ArrayList<Rule<ClientNotificationControlInstance>> planNotificationControlInstances = new ArrayList<Rule<ClientNotificationControlInstance>>();

					for(ClientNotificationControlInstance notificationControlInstance : clientNotificationControlInstances) {
						// The same id wildcard rules as for usage notifications decide which
						// instances belong to this plan.
						if(matchNotification(notificationControlInstance, offer, plan)) {
							/*
							 * Add to the policy list
							 */
							planNotificationControlInstances.add(
									new Rule<ClientNotificationControlInstance>(translateToRuleCondition(notificationControlInstance.getPolicyCondition()),notificationControlInstance));							
						}
					}
					
					/*
					 * Now put this in the map
					 */
					notificationMap.put(new PlanKey(plan), planNotificationControlInstances);
			}
		}
		
		return notificationMap;
	}
	
	/**
	 * Builds a displayable instance from a control instance and the trigger context, then runs the
	 * delivery checks. Returns null when the checks reject it; otherwise preDelivery has already
	 * given it a UUID and recorded it as awaiting a response. When plan is null, the plan ids come
	 * from the control instance and the plan type from the servicePlanType argument.
	 */
	protected UINotificationInstance createUINotificationInstance(
			ClientNotificationControlInstance selectedNotificationControlInstance,
			Plan plan, String filterId, String application, String originalApplication, String directoryNumber,
			ChargingPolicySummaryRecord chargingPolicySummaryRecord,
									ClientServicePolicyType servicePlanType)
	{
		/*
		 * Create a UI notification object and copy all data to it from the notificationControlInstance object
		 */
		UINotificationInstance uiNotification = new UINotificationInstance();
		uiNotification.setId(selectedNotificationControlInstance.getId());
		uiNotification.setNotificationType(selectedNotificationControlInstance.getNotificationType());
		uiNotification.setFixedEventType(selectedNotificationControlInstance.getFixedEventType());
		Offer offer = null;
		// With a plan, the offer, the subscription and its billing period all come from the plan's
		// own links, so the plan must be attached to an offer and a subscription.
		if(plan != null) {
		       offer = plan.getOffer();
		       Subscription subscription = offer.getSubscription();
			uiNotification.setPlanPeriodStart(subscription.getBillingPeriodStart());
		       uiNotification.setPlanPeriodEnd(subscription.getBillingPeriodEnd());
		       uiNotification.setPlanId(plan.getId());
		       uiNotification.setServicePlanType(plan.getServicePlanType());
		       uiNotification.setSubscriptionId(subscription.getId());
		       // The fake flag is decided by the bundle generator's rule on the subscription id,
		       // not by comparing it with the plan id.
		       uiNotification.setFakeSubscription(FakeSubscriptionBundleGenerator.isFakeSubscription(subscription.getId()));
			uiNotification.setSubscriptionBillingPeriod(subscription.getBillingPeriod());
			uiNotification.setPlanOfferId(offer.getId());
			uiNotification.setPlanOfferServicePolicyId(plan.getId());
			uiNotification.setServicePolicyId(plan.getPolicyId());
		} else {
			// Without a plan, only the type and ids are filled in; the billing period stays unset,
			// so period-based suppression cannot apply.
			uiNotification.setServicePlanType(servicePlanType);
			uiNotification.setPlanOfferId(selectedNotificationControlInstance.getPlanOfferId());
			uiNotification.setPlanOfferServicePolicyId(selectedNotificationControlInstance.getPlanOfferServicePolicyId());
			uiNotification.setServicePolicyId(selectedNotificationControlInstance.getServicePolicyId());
		}
		uiNotification.setFilterId(filterId);
	    uiNotification.setUnitsRemaining(selectedNotificationControlInstance.getUnitsRemaining());
	    uiNotification.setOriginalApplication(originalApplication);
	    uiNotification.setApplication(application);
	    // The firing time is the injected clock, not the system time.
	    uiNotification.setNotificatonFiringTimestamp(timeOfDay.getTime());
	    // The offer passed here is null when there is no plan.
	    uiNotification.setVariableSubstitutionMap(substitutionEngine.createSubstitutionMap(offer, plan,application,
				directoryNumber, 
				selectedNotificationControlInstance, 
				chargingPolicySummaryRecord,
				timeOfDay));
	    
	    // The checks need the ids and the billing period set above, because the state key and the
	    // period test are derived from them.
	    if(!shouldDeliverNotification(uiNotification, plan)) {
	    	return null;
	    }
	    // Runs only after the instance has been accepted, so rejected candidates never get a UUID
	    // or a state update.
	    preDelivery(uiNotification, plan);
	    return uiNotification;
	}

	/**
	 * Resolves a CEA event to at most one instance: the first match, in order, that has a
	 * configured notification. The instance is built against that match's filter plan and the
	 * current summary record for the plan's charging policy.
	 */
	@Override
	public UINotificationInstance getNotification(CEANotificationEvent ceaNotificationEvent)
	{
		/*
		 * Select the best notification that matches the triggered CustomEventActionEvent
		 */
		NotificationPlanWrapper notificationPlanWrapper = getBestNotification(ceaNotificationEvent);
		
		if(notificationPlanWrapper == null) {
 	    	return null;
 	    }
		
		ClientNotificationControlInstance bestMatchNotification = notificationPlanWrapper.getNotification();
		
		LOG.debug("getNotification(CEANotificationEvent) : type = {} , bestMatchNotification ID = {}",bestMatchNotification.getNotificationType(),
				bestMatchNotification.getId());
	    
		Plan acceptingPlan = notificationPlanWrapper.getPlan();
		
	    // Null for fake subscriptions or when no current record has this policy id; the
	    // substitution map then gets no usage figures.
	    ChargingPolicySummaryRecord chargingPolicySummaryRecord = getMatchingCPSR(acceptingPlan.getChargingPolicy());
	    
	    return createUINotificationInstance(bestMatchNotification, acceptingPlan, notificationPlanWrapper.getFilterId(),
	    		ceaNotificationEvent.getApplication(), ceaNotificationEvent.getOriginalApplication(), ceaNotificationEvent.getDirectoryNumber(),
				chargingPolicySummaryRecord, null);
	}

	/**
	 * Builds one instance per given control instance with no plan, taking the plan type from the
	 * event type; rejected instances are left out of the result.
	 */
	@Override
	public List<UINotificationInstance> getPreActivationNotifications(CEANotificationEvent ceaNotificationEvent,
																	  List<ClientNotificationControlInstance> matchingNotifications) {
		List<UINotificationInstance> uiNotifications = new ArrayList<UINotificationInstance>();
		
		for(ClientNotificationControlInstance notification : matchingNotifications) {
			// With a null plan, state tracking in shouldDeliverNotification and preDelivery
			// applies only if the instance type is FIXED_EVENT or NETWORK_TRANSITION.
			UINotificationInstance uiNotification = createUINotificationInstance(
					notification, null, null, ceaNotificationEvent.getApplication(),
					ceaNotificationEvent.getOriginalApplication(), ceaNotificationEvent.getDirectoryNumber(), null, ceaNotificationEvent.getType());
			
			 if(uiNotification != null) {
			     uiNotifications.add(uiNotification);
			 }
		}
		
		return uiNotifications;
	}

	/**
	 * Schedules one callback per elapsed-time rule on the call's plan. A call without a filter or
	 * plan, or a plan with no rules in the map, yields an empty list.
	 */
	@Override
	public ArrayList<NotificationPerCallElapsedTimeCallbackEvent> getNotificationPerCallElapsedTimeCallbackEvents(VoiceCallProgressEvent voiceCallProgressEvent,  
			HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> notificationMap)
	{
		ArrayList<NotificationPerCallElapsedTimeCallbackEvent> notificationPerCallElapsedTimeCallBackEventList = new ArrayList<NotificationPerCallElapsedTimeCallbackEvent>();
		
		Filter filter = voiceCallProgressEvent.getFilter();
		if (filter == null)
		{
			return notificationPerCallElapsedTimeCallBackEventList;
		}
		Plan plan = filter.getPlan();
		Date startTime = voiceCallProgressEvent.getStartTime();
		if(plan != null) {
			// The map must be non-null once the filter has a plan.
			ArrayList<Rule<ClientNotificationControlInstance>> notificationControInstances = notificationMap.get(new PlanKey(plan));
			if(notificationControInstances != null) {
				Iterator<Rule<ClientNotificationControlInstance>> iterator = notificationControInstances.iterator();
				while (iterator.hasNext()) {
					ClientNotificationControlInstance notificationControInstance = iterator.next().getPolicy();
		    		// Rules without an elapsed-time value are not per-call notifications and are
		    		// skipped.
		    		if(notificationControInstance.getUnitsElapsed() == null) {
		    		   continue;
		    		}

		        	// Each callback fires unitsElapsed seconds after the call started. For
		        	// example, a call started at 10:00:00 with unitsElapsed 90 fires at 10:01:30.
		        	NotificationPerCallElapsedTimeCallbackEvent notificationPerCallElapsedTimeCallbackEvent = new NotificationPerCallElapsedTimeCallbackEvent(notificationControInstance,voiceCallProgressEvent.getFilter(),voiceCallProgressEvent.getPhoneNumber(),
		        			new Date(startTime.getTime() + notificationControInstance.getUnitsElapsed().longValue() * 1000L));
		        	notificationPerCallElapsedTimeCallBackEventList.add(notificationPerCallElapsedTimeCallbackEvent);
				} 
			}
		}
		return notificationPerCallElapsedTimeCallBackEventList;
	}
	 
	/**
	 * Turns a due callback into an instance for the filter's plan and the number on the call; the
	 * filter and its plan must be non-null.
	 */
	@Override	
	public UINotificationInstance getNotification(NotificationPerCallElapsedTimeCallbackEvent notificationPerCallElapsedTimeCallbackEvent) 
	{
		ClientNotificationControlInstance notificationControInstance = notificationPerCallElapsedTimeCallbackEvent.getNotification();
	    Filter filter = notificationPerCallElapsedTimeCallbackEvent.getFilter();
	    Plan plan = filter.getPlan();
	    		
	    ChargingPolicySummaryRecord chargingPolicySummaryRecord = getMatchingCPSR(plan.getChargingPolicy());
	    
	    return createUINotificationInstance(notificationControInstance, plan,filter.getId(),null,null, 
	    		notificationPerCallElapsedTimeCallbackEvent.getDirectoryNumber(),chargingPolicySummaryRecord, null); 
	}
	
	/**
	 * Linear search of the current records by charging policy id; the first match wins.
	 */
	private ChargingPolicySummaryRecord getMatchingCPSR(ChargingPolicy chargingPolicy) {
		// Fake subscriptions are detected through the policy's plan, offer and subscription links,
		// so those links must be set.
		if(chargingPolicy == null || FakeSubscriptionBundleGenerator.isFakeSubscription(chargingPolicy.getPlan().getOffer().getSubscription().getId())) {
			return null;
		}
			   
	    for(ChargingPolicySummaryRecord record : currentCPSRS) {
	    	if(record.getChargingPolicyId().equals(chargingPolicy.getId())) {
	    		return record;	
	    	}
	    }
		
		return null;
	}
	
	/**
	 * Walks the matches from first to last and returns the first one whose action maps to a
	 * notification type that the plan bundle helper can resolve for the filter. An empty match
	 * list, or one where nothing resolves, gives null.
	 */
	protected NotificationPlanWrapper getBestNotification(CEANotificationEvent event)
	{
	       
		event.getType();
		event.getApplication();
		List<CEAMatchInfo> matches = event.getMatchInfo();
	    isAllowedMatch(matches);
	    isBlockedMatch(matches);
	    		    
	    /*
	     * Now, iterate thru the matches from first to last  
	     */
	    for (Iterator<CEAMatchInfo> iter = matches.iterator(); iter.hasNext(); ) {
	    	// Each match carries the filter whose plan and id end up in the returned wrapper.
	    	CEAMatchInfo match = iter.next();
	    	
	    	/*
	    	 * Extract the filter
	    	 */
	    	Filter filter = match.getFilter();
	    	
	    	/*
	    	 * Work out the notification type for the action of this match
	    	 */
	    	ControlPolicy controlPolicy = match.getControlPolicy();
	    	ClientNotificationType notificationType = null;
	    	// A plan disallow flagged as having no capable plan is reported with the more specific
	    	// NO_CAPABLE_PLAN type instead of DISALLOW_FOR_PLAN_NO_MATCH.
	    	if((match.getAction() == CEAActionClass.DISALLOW_FOR_PLAN && controlPolicy != null && controlPolicy.isNoCapablePlan())) {
	    		notificationType = ClientNotificationType.NO_CAPABLE_PLAN;
	    	} else {
	    		notificationType = getNotificationType(match.getAction());
	    	}
	    	
	    	if(notificationType != null) {
	    		// The helper also weighs the current network busy state, connectivity and time of
	    		// day, so the same filter can yield different instances as that context changes.
	    		ClientNotificationControlInstance notificationControInstance = getNotification(filter, notificationType);
	    		if(notificationControInstance != null) {
	    			// The filter's plan becomes the plan for the UI instance and its state key.
	    			return new NotificationPlanWrapper(filter.getPlan(), filter.getId(), notificationControInstance);
	    		}
	    	}
	    }	   	    
	    
	    return null;		
	}	
	
	/**
	 * Only the last match decides: true when its action is ALLOW or THROTTLE, false for an empty
	 * list.
	 */
	protected boolean isAllowedMatch(List<CEAMatchInfo> matches)
	{
	    if (matches.size() == 0)
	    {	    	
	    	return false;
	    }
	    	    
		CEAMatchInfo matchInfo = matches.get(matches.size() - 1);
		CEAActionClass actionClass =  matchInfo.getAction();
		return ((actionClass == CEAActionClass.ALLOW) || (actionClass == CEAActionClass.THROTTLE));
	}
	
	/**
	 * As with isAllowedMatch, only the last match counts; true only for BLOCK.
	 */
	protected boolean isBlockedMatch(List<CEAMatchInfo> matches)
	{
	    if (matches.size() == 0)
	    {	    	
	    	return false;
	    }
	    
		CEAMatchInfo matchInfo = matches.get(matches.size() - 1);
		CEAActionClass actionClass =  matchInfo.getAction();
		return (actionClass == CEAActionClass.BLOCK);
	}
	
	/**
	 * Returns the last match's filter plan when that match allows; otherwise null.
	 */
	protected Plan getAcceptingPlan(List<CEAMatchInfo> matches)
	{
		/*
		 * Check if the last match is positive; if so, we have a match
		 */
		if (isAllowedMatch(matches))
		{
			CEAMatchInfo matchInfo = matches.get(matches.size() - 1);
			return  matchInfo.getFilter().getPlan();
		}
		
		return null;
	}
	
	/**
	 * BLOCK, CAP and DISALLOW_FOR_PLAN map to notification types; every other action yields null,
	 * and getBestNotification then moves on to the next match.
	 */
	protected ClientNotificationType getNotificationType(CEAActionClass actionClass) {
		ClientNotificationType notificationType = null;
		
		switch (actionClass) {
		case BLOCK:
			notificationType = ClientNotificationType.BLOCK;
			break;
		case CAP:
			notificationType = ClientNotificationType.CAP_NO_MATCH;
			break;
		case DISALLOW_FOR_PLAN:
			notificationType = ClientNotificationType.DISALLOW_FOR_PLAN_NO_MATCH;
			break;
		default:
			break;
		}
		
		return notificationType;
	}
	
	/**
	 * Compares the groups just entered and just left with the groups configured on the instance.
	 * An empty configured side accepts anything; a non-empty side needs at least one group in the
	 * matching difference and a positive answer from the active network matcher. Both sides must
	 * pass.
	 */
	protected boolean matchNetworkGroups(Set<String> previousNetworkGroups, Set<String> currentNetworkGroups, 
			ClientNotificationControlInstance notificationControInstance) {
		// For example, previous {A, B} and current {B, C} give entered {C} and left {A}.
		Set<String> toNetworkGroups = new HashSet<String>(CollectionUtils.subtract(currentNetworkGroups, previousNetworkGroups));
		Set<String> fromNetworkGroups = new HashSet<String>(CollectionUtils.subtract(previousNetworkGroups, currentNetworkGroups));
		// With the example above, an instance configured with to-groups and no from-groups is
		// judged only on {C}; if nothing was entered, a non-empty to-group list cannot match.
		return ((notificationControInstance.getToNetworkGroups().size() == 0) ||
			    (toNetworkGroups.size() > 0 && anMatcher.matches(notificationControInstance.getToNetworkGroups(),
				  											     new HashSet<String>(),
				  											     toNetworkGroups))
			   )
			 				  			 					&&
			   ((notificationControInstance.getFromNetworkGroups().size() == 0) ||
			    (fromNetworkGroups.size() > 0 && anMatcher.matches(notificationControInstance.getFromNetworkGroups(),
					  											   new HashSet<String>(),
					  											   fromNetworkGroups))
					 
		       );
	}
	
	/**
	 * Creates minimal instances with only an id, type and firing time for each matching
	 * transition. Their state is tracked with a null plan, so suppression is shared across plans.
	 */
	@Override
	public List<UINotificationInstance> getNetworkTransitionNotifications(
			Set<String> currentNetworkGroups,
			Set<String> previousNetworkGroups,
			List<ClientNotificationControlInstance> matchingNotifications)
	{
		List<UINotificationInstance> uiNotifications = new ArrayList<UINotificationInstance>();
		
		for(ClientNotificationControlInstance notification : matchingNotifications) {
		   if(matchNetworkGroups(previousNetworkGroups, currentNetworkGroups, notification)) {
		      /*
		       * Create a UI notification object and copy all data to it from the notificationControlInstance object
		       */
			  UINotificationInstance uiNotification = new UINotificationInstance();
			  uiNotification.setId(notification.getId());
			  // The type is always NETWORK_TRANSITION regardless of the control instance's own
			  // type, which lets the null-plan instance pass through the state checks.
			  uiNotification.setNotificationType(ClientNotificationType.NETWORK_TRANSITION);
	          uiNotification.setNotificatonFiringTimestamp(timeOfDay.getTime());	   
	          // Rejected instances are skipped individually; the loop goes on with the rest.
	          if(!shouldDeliverNotification(uiNotification, null)) {
	        	  continue;
	          }
	          preDelivery(uiNotification, null);
              uiNotifications.add(uiNotification);
		   }
		}
		
		return uiNotifications;
	}

	/**
	 * Only expiration events produce a notification: the PLAN_EXPIRATION notification of the
	 * subscription's offer, when the offer has one.
	 */
	@Override
	public List<UINotification> getNotification(PeriodicityEvent periodicityEvent) {
		List<UINotification> uiNotifications = new ArrayList<UINotification>();
		if(periodicityEvent.getPeriodicityEventType() == PeriodicityEvent.PeriodicityEventType.expiration) {
		    Offer offer = periodicityEvent.getSubscription().getOffer();
			Notification planExpirationNotification = 
					this.servicePlanBundleHelper.getNotification(offer, ClientNotificationType.PLAN_EXPIRATION);
			if(planExpirationNotification == null) {		
				LOG.debug("No plan expiration notifications found for offer: {}", offer);
			} else {
			    // The delivery checks below get null arguments, so shouldDeliverNotification
			    // returns true without consulting any state, even while notifications are
			    // disabled.
			    UINotification uiNotification = new UINotification(planExpirationNotification);
			    
			    //should suppress notification if delivery mode doesn't allow it
			    if(!shouldDeliverNotification(null, null)) {
			    	return uiNotifications;
	            }
	            // With a null instance, preDelivery returns at once, so expiration notifications
	            // get no UUID and no state entry.
	            preDelivery(null, null);
			    uiNotifications.add(uiNotification);
			}
		}
		
		return uiNotifications;
	}

	/**
	 * Reports, without changing state, each state still awaiting a response more than an hour
	 * after it was shown. Each result carries the state's last UUID and dontShowAgain false.
	 */
	@Override
	public List<NotificationResult> checkTimedOutNotification() {
		
		NotificationState notificationState;
		List<NotificationResult> expiredNotificationResults = new ArrayList<NotificationResult>();
		Collection<NotificationState> notificationStates = notificationStateMap.getNotificationStateMap().values();
		for(Iterator<NotificationState> notificationStateIter = notificationStates.iterator(); notificationStateIter.hasNext();) {
			notificationState = notificationStateIter.next();
			if(notificationState.isWaitingForResponse()) {
				// Strictly greater than one hour. For example, shown at 09:00:00 and checked at
				// 10:00:01 gives 3,601,000 ms, which times out; exactly 3,600,000 ms does not.
				if(timeOfDay.getTime() - notificationState.getLastShownDate().getTime() > SUPPRESSION_TIMEOUT) {
					LOG.debug("Notification {} timed out", notificationState.getLastNotificationUUID());
					NotificationResult notificationResult = new NotificationResult();
					expiredNotificationResults.add(notificationResult);
					notificationResult.setDontShowAgain(false);
					notificationResult.setNotificationUuid(notificationState.getLastNotificationUUID());
				}
			}
		}
				
		return expiredNotificationResults;
	}

	
	/**
	 * Resolves a control instance for the filter and type using the current busy state,
	 * connectivity and time of day.
	 */
	protected ClientNotificationControlInstance getNotification(Filter filter, ClientNotificationType notificationType) {
		
		return servicePlanBundleHelper.getNotification(filter, notificationType, networkBusyState, connectivityInfo, timeOfDay);
	}
	
	private boolean shouldSendToServer(UINotification notification) {
		if(notification.getSendResultToServer() == null) {
			return false;
		} 
		
		return notification.getSendResultToServer().booleanValue();
	}

	
	/**
	 * Polls the time usage handler for thresholds due at timeOfDay and builds an instance for each
	 * against its plan and current summary record; rejected ones are dropped.
	 */
	@Override
	public List<UINotificationInstance> getPlanPeriodThresholdNotifications() {

		List<NotificationPlanWrapper> notificationPlanWrappers = timeUsageHandler.getNotifications(timeOfDay);
		List<UINotificationInstance> uiNotifications = new ArrayList<UINotificationInstance>();
		
		for(NotificationPlanWrapper notificationPlanWrapper : notificationPlanWrappers) {
			ClientNotificationControlInstance notificationControInstance = notificationPlanWrapper.getNotification();
			Plan plan = notificationPlanWrapper.getPlan();
		    ChargingPolicySummaryRecord matchingCPSR = getMatchingCPSR(plan.getChargingPolicy());
		    UINotificationInstance uiNotification = createUINotificationInstance(notificationControInstance, plan, null, null, null, 
		    		null, matchingCPSR, null);
		    
		    if(uiNotification != null) {
                uiNotifications.add(uiNotification);
		    }
		}
		
		return uiNotifications;
	}


	/**
	 * Closes the loop opened by preDelivery for one UUID and always returns an empty action.
	 * Unknown UUIDs, and states that have vanished, are only logged and nothing is persisted. A
	 * failed display deletes the state so the notification can fire again. A successful one ends
	 * the wait and restarts the suppression window from now.
	 */
	@Override
	public ClientNotificationResultAction handleNofificationResult(NotificationResult notificationResult) {
		
		long notificationUuid = notificationResult.getNotificationUuid();
		// Removing the entry means a second result for the same UUID takes the unknown-UUID path.
		DisplayNotificationInfo dispayNotificationInfo = displayedNotificationInfoMap.remove(notificationUuid);
		if(dispayNotificationInfo == null) {
			LOG.warn("NotificationResult with UUID {} does not exist in displayedNotificationsMap", notificationUuid);
			return new ClientNotificationResultAction();
		}
		
		UINotificationInstance uniNotificationInstance = dispayNotificationInfo.getUniNotification();
		// The key is rebuilt from the same instance and plan that preDelivery used, so it finds
		// the same state.
		NotificationStateKey notificationKey = new NotificationStateKey(uniNotificationInstance, dispayNotificationInfo.getPlan());
		NotificationState notificationState = notificationStateMap.get(notificationKey);
		if(notificationState == null) {
			LOG.error("UINotification {} does not have state saved????", uniNotificationInstance);
			return new ClientNotificationResultAction();
		}
		// Dropping the whole state leaves no record, so the next trigger is not suppressed.
		if(!notificationResult.isNotificationSucessful()) {
			LOG.debug("Notification with id = {} and uuid = {} was not displayed successfully. Removing notificationStateKey = {} notificationState = {}.", 
					uniNotificationInstance.getId(), notificationUuid, ReflectionToStringWrapper.wrap(notificationKey), ReflectionToStringWrapper.wrap(notificationState));
			// The state's suppress interval is lost along with it.
			notificationStateMap.remove(notificationKey);
		} else {
			// Ends the waiting-for-response hold in shouldDeliverNotification; the plain suppress
			// interval still applies.
			notificationState.setWaitingForResponse(false);
		     
		    LOG.debug("Resetting waitingForResponse flag in NotificationState to false for notification with ID = {} ; UUID = {}",
				uniNotificationInstance.getId(),uniNotificationInstance.getUuid());

			long suppressIntervalSec = notificationResult.getSuppressIntervalSec();
			
			//Keep the longer of the stored and the returned suppression interval
			if(suppressIntervalSec > notificationState.getSuppressIntervalSec()) {
				// The longer interval wins. For example, stored 300 and returned 900 gives 900,
				// while a returned 60 leaves 300.
				notificationState.setSuppressIntervalSec(suppressIntervalSec);
			}

			// The window is measured from when the result arrives, not from when the notification
			// was first shown.
			notificationState.setLastShownDate(timeOfDay);

		}
				
		// Persisted on both the success and the failure path so the change survives a reload in
		// setPersistenceManager.
		this.persistenceManager.persist(notificationStateMap);
		
		// The returned action is always empty.
		return new ClientNotificationResultAction();
	}

	/**
	 * Registers an accepted instance: assigns a UUID, remembers it for handleNofificationResult
	 * and updates its state as shown now and waiting for a response. It also sets the suppress
	 * interval. The early-return rule matches the untracked case in shouldDeliverNotification.
	 */
	protected void preDelivery(UINotificationInstance uiNotification, Plan plan) {
		// Null instances, and plan-less instances other than NETWORK_TRANSITION and FIXED_EVENT,
		// are not tracked and get no UUID.
		if(uiNotification == null || 
			(plan == null && 
			 uiNotification.getNotificationType() != ClientNotificationType.NETWORK_TRANSITION &&
			 uiNotification.getNotificationType() != ClientNotificationType.FIXED_EVENT)) {
			   return;
		}
		
		// The UUID is set before the key and display info are built, so both carry it.
		long uuid = getNextUuid();
		uiNotification.setUuid(uuid);
		DisplayNotificationInfo dispayNotificationInfo = new DisplayNotificationInfo(uiNotification, plan);
		// The display info lets handleNofificationResult recover the instance and plan from the
		// UUID alone.
		if(displayedNotificationInfoMap != null) {
			displayedNotificationInfoMap.put(uuid, dispayNotificationInfo);
		}
				
		NotificationStateKey notificationKey = new NotificationStateKey(uiNotification, plan);
		NotificationState notificationState = notificationStateMap.get(notificationKey);
		// An existing state for the same key is reused, which replaces its UUID and overwrites its
		// previous interval.
		if(notificationState == null) {
		   //new notification state
		   notificationState = new NotificationState();
		} 
		
		notificationState.setLastShownDate(timeOfDay);
		notificationState.setLastNotificationUUID(uiNotification.getUuid());
		// Until a result arrives, shouldDeliverNotification holds back this key for at least
		// WAIT_FOR_RESPONSE_SUPPRESS_TIMEOUT_SECS.
		notificationState.setWaitingForResponse(true);
		
		ClientNotificationType type = uiNotification.getNotificationType();
		boolean MInotification = isMI(uiNotification);
		
		// Zero by default, so outside the cases below only the response wait limits repeats.
		long suppressIntervalSecs = 0;
		if(uiNotification.getServicePlanType() == ClientServicePolicyType.DATA) {
			if(type == ClientNotificationType.BLOCK) {
				suppressIntervalSecs = this.blockNotificationPerAppSuppressIntervalSecs;
			} else if(MInotification) {
				suppressIntervalSecs = this.miNotificationPerAppSuppressIntervalSecs;
			}
		} 
		
		// Threshold notifications with a known period end ignore the per-app intervals; their
		// window lasts until the plan period ends.
		if(uiNotification.getPlanPeriodEnd() != null && (type == ClientNotificationType.USAGE_THRESHOLD ||
				type == ClientNotificationType.SUBSCRIBER_USAGE_THRESHOLD || type == ClientNotificationType.PLAN_PERIOD_THRESHOLD)) {
			//This is a trigger that represents a specific moment in time (e.g. 80% used)
			//so, we have to use the plan period as the suppress interval
			long secsTillNextPeriod = (uiNotification.getPlanPeriodEnd().getTime() - timeOfDay.getTime())/1000;
			// For example, a period ending three days from now gives 259200 seconds, so the same
			// key stays suppressed until the period ends.
			suppressIntervalSecs = secsTillNextPeriod;
		}
		// The interval is set outright each time, not maximized as in handleNofificationResult.
		notificationState.setSuppressIntervalSec(suppressIntervalSecs);
		notificationStateMap.put(notificationKey, notificationState);
		LOG.debug("Sending notification uuid {}", uuid);
	}

	
	
	/**
	 * MI types are NO_CAPABLE_PLAN, CAP_NO_MATCH and FIXED_EVENT with the PREACTIVATION fixed
	 * type; on DATA plans they use the MI suppress interval.
	 */
	protected boolean isMI(UINotificationInstance uiNotification) {
		return uiNotification.getNotificationType() == ClientNotificationType.NO_CAPABLE_PLAN ||
			   uiNotification.getNotificationType() == ClientNotificationType.CAP_NO_MATCH ||
			   (uiNotification.getNotificationType() == ClientNotificationType.FIXED_EVENT &&
			   ((uiNotification.getFixedEventType() == ClientFixedEventType.PREACTIVATION)));
	}
	
	/**
	 * Decides, in order: the global switch, the untracked shortcut, the telephony MI hold, the
	 * per-type rules and then the shared state window. The first rule that rejects ends the check.
	 */
	private boolean shouldDeliverNotification(UINotificationInstance uiNotification, Plan plan) {
				
		// With notifications disabled, only PROMOTIONAL instances and null instances get past this
		// point.
		if(showNotifications == false) {
			if(uiNotification != null && uiNotification.getNotificationType() != ClientNotificationType.PROMOTIONAL) {
			   LOG.debug("Suppressing notification {}: notifications are temporarily disabled", uiNotification.getId());
			   return false;
			}
			LOG.debug("Never suppress promotional notifications.");
		}
		// Untracked cases are accepted without consulting state; this is the same rule preDelivery
		// uses to skip tracking.
		if(uiNotification == null || 
			(plan == null && 
			 uiNotification.getNotificationType() != ClientNotificationType.NETWORK_TRANSITION &&
			 uiNotification.getNotificationType() != ClientNotificationType.FIXED_EVENT)) {
			   return true;
		}	
		
		NotificationStateKey notificationKey = new NotificationStateKey(uiNotification, plan);
		NotificationState notificationState = notificationStateMap.get(notificationKey);
		
		// Plan-miss and no-capable-plan notifications for messaging or voice plans are held back
		// while connectivity reports no network groups. When connectivityInfo is null, this check
		// is skipped.
		if(this.connectivityInfo != null && this.connectivityInfo.getNetworkGroupIds().size() == 0  &&
			(uiNotification.getNotificationType() == ClientNotificationType.DISALLOW_FOR_PLAN_NO_MATCH || 
			 uiNotification.getNotificationType() == ClientNotificationType.NO_CAPABLE_PLAN) &&
		    (uiNotification.getServicePlanType() == ClientServicePolicyType.MESSAGING || uiNotification.getServicePlanType() == ClientServicePolicyType.VOICE)
		   ) {
			LOG.debug("Suppressing notification {}, telephony MI, no network group", uiNotification.getId());
  	        return false;
  	    }
		
		// Types not listed here skip straight to the shared state window below.
		switch(uiNotification.getNotificationType()) {
		case PLAN_PERIOD_THRESHOLD:
		case USAGE_THRESHOLD:
		case SUBSCRIBER_USAGE_THRESHOLD:
			//Has this alert already been shown in this notification period?
			if(notificationState != null && notificationState.getLastShownDate() != null   
						&& ((notificationState.getLastShownDate().after(uiNotification.getPlanPeriodStart()) &&
						notificationState.getLastShownDate().before(uiNotification.getPlanPeriodEnd())) ||
						notificationState.getLastShownDate().after(uiNotification.getPlanPeriodEnd()))) {
				// Shown at any point after the period start, including after its end, counts as
				// already shown; a state last shown before the current period started lets it fire
				// again.
				LOG.debug("Suppressing notification {}: already shown", uiNotification.getId());
				return false;
			}
			break;
		case BLOCK:
		case DISALLOW_FOR_PLAN_NO_MATCH:
		case THROTTLE:
		case CAP_NO_MATCH:
		case NO_CAPABLE_PLAN:
		    String application = uiNotification.getApplication();	
		    // plan is non-null here, because these types without a plan would have returned true
		    // above.
		    ClientServicePolicyType servicePlanType = plan.getServicePlanType();
			// Only DATA plans, or plans with no type, go on to the application checks; other plan
			// types use only the state window.
			if(servicePlanType != null && servicePlanType != ClientServicePolicyType.DATA) {
			   break;
		    }
		    
			// Without an application name these notifications are rejected outright, in every
			// delivery mode.
			if(application == null || application.length() == 0) {
				//apps should only send notifications with a filled in application
				//value.
				LOG.debug("Suppressing: app is not found");
				return false;
			}
			
			// In other delivery modes the foreground test is skipped.
			if(notificationDeliveryMode.getValue() == NotificationDeliveryMode.showForeground) {
				if(appInfoService.isAppForeground(application) == false) {
					//This notification is not associated with the current app running in the foreground
					//Also try orig app
					if(uiNotification.getOriginalApplication() != null) {
						// The original application is tried only when set; if neither app is in
						// the foreground, the notification is rejected.
						if(appInfoService.isAppForeground(uiNotification.getOriginalApplication()) == false) {
				            LOG.debug("Suppressing {}: app {} and {} is in background", uiNotification.getId(), application, uiNotification.getOriginalApplication());
							return false;
				        }
					}
					else {
		               LOG.debug("Suppressing {}: app {} is in background", uiNotification.getId(), application);
					   return false;
					}
				}
			}
			break;
		}
		
		/*
		 * Has this notification associated with this state run recently?
         */
		if(notificationState != null) {
			// The suppress interval and the last shown time come from the state stored by
			// preDelivery or updated by handleNofificationResult.
			long suppressInterval = notificationState.getSuppressIntervalSec();
			Date lastShownDate = notificationState.getLastShownDate();
			Long elapsedTimeSeconds = null;
	    	if(lastShownDate != null) {
	    	   elapsedTimeSeconds = (timeOfDay.getTime() - lastShownDate.getTime())/1000;
	    	}
			
			if(notificationState.isWaitingForResponse()) {
				// While waiting, repeats are held for the longer of five minutes and the suppress
				// interval. For example, with interval 0, shown 200 s ago is rejected and 400 s
				// ago passes this test; a state with no shown time is always rejected.
				if(elapsedTimeSeconds == null || elapsedTimeSeconds < Math.max(WAIT_FOR_RESPONSE_SUPPRESS_TIMEOUT_SECS, suppressInterval)) {				
	    		    LOG.debug("Suppressing notification {}: waiting for response", uiNotification.getId());
					return false;
				} 
			}
			
			
			// After any response, the plain interval applies. For example, interval 600 and shown
			// 400 s ago is rejected.
			if(lastShownDate != null && elapsedTimeSeconds < suppressInterval) {
			    LOG.debug("Suppressing notification {}: elapsed sec={} suppress interval={}",
					    uiNotification.getId(), elapsedTimeSeconds, suppressInterval);
	    	    return false;
			}
		}
				
		return true;
		
	}

	/**
	 * Duplicates collapse in the set, and a null service policy id is kept as a null element.
	 */
	@Override
	public Set<String> getServicePolicyIds(List<ClientNotificationControlInstance> notfications) {
		Set<String> servicePolicyIds = new HashSet<String>();
		for (ClientNotificationControlInstance instance : notfications) {
			servicePolicyIds.add(instance.getServicePolicyId());
		}
		
		return servicePolicyIds;
	}


	@Override
	public void setNotificationDeliveryMode(NotificationDeliveryMode mode) {
		// Stored under DELIVERY_MODE_ID and persisted at once, so setPersistenceManager must have
		// run.
		this.notificationDeliveryMode.setValue(mode, DELIVERY_MODE_ID);
		persistenceManager.persist(this.notificationDeliveryMode);
		logNotificationState();
	}
	
	@Override
	public NotificationDeliveryMode getNotificationDeliveryMode() {
		return this.notificationDeliveryMode.getValue();
	}
		
	private void logNotificationState() {
		LOG.debug("mode: {} -- shown: {}", this.notificationDeliveryMode.getValue(), this.showNotifications);
		
	}

	@Override
	public void disableNotification() {
		LOG.debug("disabling all notifications temporarily");
		// Takes effect on the next delivery check; it does not touch stored state and is not
		// persisted.
		this.showNotifications = false;
	}

	@Override
	public void clearNotificationStateMap() {
		// Every suppression record is dropped and the emptied map is persisted, so all
		// notifications become eligible again.
		this.notificationStateMap.clearNotificationStateMap();
		persistenceManager.persist(this.notificationStateMap);
	}

	@Override
	public void enableNotification() {
		LOG.debug("enabling all notifications");
		this.showNotifications = true;
	}

	@Override
	public boolean isEnableNotification() {
		return this.showNotifications;
	}

	@Override
	public Date getNextNotificationTime() {
		// The time comes from the plan period schedule set through setNotificationTimes.
		return this.timeUsageHandler.getNextNotificationTriggerTime();
	}

	@Override
	public List<UINotification> getPromotionalNotifications() {
		List<UINotification> notifications = new ArrayList<UINotification>();
		// The queue decides what is due from the injected time and time zone.
		for(Notification notification : promotionalNotificationQueue.getPromotionalNotificationsToFire(timeOfDay, timeZone)) {
			UINotification uiNotification = new UINotification(notification);
			// Called with nulls, so this check and preDelivery below never reject or track
			// promotional notifications; they fire whenever the queue returns them.
			if(!shouldDeliverNotification(null, null)) {
				continue;
		    }
			preDelivery(null, null);
			notifications.add(uiNotification);
		}
		return notifications;
	}

	@Override
	public Date getNextPromotionalTriggerDate() {
		// Lets callers schedule the next promotional check.
		return promotionalNotificationQueue.getNextFireDate();
	}

	@Override
	public void setMINotificationPerAppSuppressIntervalSecs(long noticationPerAppSuppressInterval) {
		// In seconds; applies to MI notifications on DATA plans, and only to later deliveries.
		this.miNotificationPerAppSuppressIntervalSecs = noticationPerAppSuppressInterval;
	}

	@Override
	public void setBlockNotificationPerAppSuppressIntervalSecs(
			long blockNotificationPerAppSuppressIntervalSecs) {
		// In seconds; applies to BLOCK notifications on DATA plans, and only to later deliveries.
		this.blockNotificationPerAppSuppressIntervalSecs = blockNotificationPerAppSuppressIntervalSecs;
	}
	
	
	/**
	 * Pairs a delivered instance with its plan, which may be null, so handleNofificationResult can
	 * rebuild the same NotificationStateKey from the UUID.
	 */
	protected class DisplayNotificationInfo {
		UINotificationInstance uniNotification;
		Plan plan;
		
		protected DisplayNotificationInfo(UINotificationInstance uniNotification, Plan plan) {
			this.uniNotification = uniNotification;
			this.plan = plan;
		}

		public UINotificationInstance getUniNotification() {
			return uniNotification;
		}

		public Plan getPlan() {
			return plan;
		}
	}

	protected class SubstitutionKeyValPair {
		String tag;
		String value;
		
		public SubstitutionKeyValPair(String tag, String value) {
			super();
			this.tag = tag;
			this.value = value;
		}

		public String getTag() {
			return tag;
		}

		public String getValue() {
			return value;
		}
	}
}
