package com.brametor.client.core.pda;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.impl.SyncCompleteEvent;
import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.ana.NetworkInfoCallback;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.eligibility.EnforcementContext;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DataSessionAllowedEvent;
import com.brametor.client.core.event.DropPdpContextCompleteEvent;
import com.brametor.client.core.event.DropPdpContextEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceDataSessionEvent;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.RequireSMSCapabilityEvent;
import com.brametor.client.core.eventlog.EventLogger;
import com.brametor.client.core.helper.ActiveNetworkMatcher;
import com.brametor.client.core.model.ClientDataSessionControlPolicy;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.adapter.ProtoBufModelAdapter;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;
import com.brametor.client.core.util.ResourcesSyncHelper;
import com.brametor.client.core.util.SingleThreadWorkQueue;
import com.brametor.services.api.partner.PartnerModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class has two purposes in life:
 * 
 * 1) Manage the syncing and storage of data session control policies
 * 2) Trigger the UI to establish data or drop data
 *
 */
public class DataSessionAgent implements Agent, EventSubscriber, DataSessionController {
  /**
   * Policy id logged when no control policy matches the current network groups, so the event log
   * still records the ALLOW decision.
   */
  public static final String NO_POLICY_FAKE_ID = "NO_POLICY";
  /**
   * Policy id logged for Wi-Fi connectivity changes; Wi-Fi is always logged as ALLOW and is never
   * evaluated against control policies.
   */
  public static final String WIFI_POLICY_FAKE_ID = "WIFI";
  /**
   * Length of the window opened by forceSetupData. A call at time T allows otherwise blocked
   * sessions until T + 30000 ms.
   */
  static final long CONNECTION_WINDOW_IN_MILLIS = 30000;
  
  /**
   * Interface to the Android environment (or other environment)
   */
  private DataSessionControllerCallback dataSessionControllerCallback;
  
  /**
   * Supplies the network group ids and cell identifiers read by isDataAllowed; it must be set
   * before isDataAllowed runs for an enforced mcc/mnc.
   */
  private NetworkInfoCallback networkInfoCallback;
  
  private static final Logger LOG = LoggerFactory.getLogger(DataSessionAgent.class);
  private EventBus eventBus;
  private RestHelper restHelper;
  private PersistenceManager persistenceManager;
  private EventLogger eventLogger;
  private DevInfoService devInfo;
  
  /**
   * A flag indicating that the connection was recently blocked (prevent data session established), allowing
   * the UI to make decisions on establishing data.  Useful for the UI to show different connection dialogs
   * based on the state of whether data was blocked or not.  
   */
  private boolean recentlyBlocked = false;
  
  /** Matches connectivity info against active network descriptors in control policies */
  private ActiveNetworkMatcher anMatcher = new ActiveNetworkMatcher();
  
  /**
   * If this is set, blocked connections are allowed until this timestamp so our service can get online.
   * This is set by forcing data setup, unlike recently blocked which is set when a data session is blocked.
   */
  private long allowConnectionUntilTimestamp = -1;

  /** Supply the current time */
  private TimeService timeService;
  
  /**
   * Policy chosen by the most recent isDataAllowed evaluation, or null when none matched;
   * dataSessionTriggerOccurred and blockExceptionApplies both read this value.
   */
  private ClientDataSessionControlPolicy activeDataSessionControlPolicy;
  
  /**
   * Backed by a concurrent map so it can be iterated while the sync queue thread replaces its
   * contents, without a ConcurrentModificationException.
   */
  Set<ClientDataSessionControlPolicy> dataSessionControlPolicies = 
      Collections.newSetFromMap(new ConcurrentHashMap<ClientDataSessionControlPolicy, Boolean>());
  
  
  public void setSyncHelper(ResourcesSyncHelper<ClientDataSessionControlPolicy> syncHelper) {
    this.syncHelper = syncHelper;
  }
  
  
  ResourcesSyncHelper<ClientDataSessionControlPolicy> syncHelper = 
      new ResourcesSyncHelper<ClientDataSessionControlPolicy>(
          new ResourcesSyncCallbackHandler());
  
  /**
   * Processor for sync events to ensure sequential processing
   */
  SingleThreadWorkQueue.WorkQueueProcessor<Event> syncEventProcessor =
      new SingleThreadWorkQueue.WorkQueueProcessor<Event>() {
    @Override
    public boolean process(Event t) {
      if (t instanceof HeloResponseEvent) {
        handleHeloResponseEvent((HeloResponseEvent) t);
      }
      return true;
    }
    
  };
  
  /**
   * Queue to ensure sequential processing of sync events
   */
  private SingleThreadWorkQueue<Event> syncEventQueue = 
      new SingleThreadWorkQueue<Event>(syncEventProcessor);

  public void setNetoworkInfoCallback(NetworkInfoCallback networkInfoCallback) {
    this.networkInfoCallback = networkInfoCallback;
  }

  public void setDataSessionControllerCallback(
      DataSessionControllerCallback dataSessionControllerCallback) {
    this.dataSessionControllerCallback = dataSessionControllerCallback;
    // Asks the environment to set up data as soon as the callback is attached. The argument must
    // not be null.
    this.dataSessionControllerCallback.trySetupData();
  }

  /**
   * Connects the sync helper to the REST API and to persistence for data session control policies.
   */
  class ResourcesSyncCallbackHandler
      implements ResourcesSyncHelper.ResourceHelperCallback<ClientDataSessionControlPolicy> {
    
    /**
     * Call back to the synchronous rest api to fetch the next resource
     * for being in sync with the partner server
     */
    @Override
    public void fetchResource(final Set<ClientDataSessionControlPolicy> localResources, final String id) {
      LOG.debug("Fetching ds control {}", id);
      // Fetches on the current thread, so a fetched policy is in localResources when this returns.
      // A failed fetch is only logged, and that id is left out of the synced set.
      restHelper.fetchDataSessionControlPolicyCurrentThread(id, 
          new CallbackHandler<ClientDataSessionControlPolicy>() {

            @Override
            public void onSuccess(ClientDataSessionControlPolicy response) {
              localResources.add(response);
              LOG.debug("Fetched ds control {}", response);
            }

            @Override
            public void onFailure(ClientError clientError) {
              LOG.error("Failed to fetch ds control {}", id);
            }
      });
    }

    /**
     * Nothing to do if sync point is unmodified!
     */
    @Override
    public void syncCompleteUnmodified() {
      LOG.debug("Data session control policies are current, nothing to do");
    }

    @Override
    public void syncCompleteModified(Set<ClientDataSessionControlPolicy> resources) {
      LOG.debug("Updating data session policy {} -> {}", dataSessionControlPolicies, resources);
      // Memory and storage are both fully replaced, so policies dropped by the server disappear
      // from both. removeAllBytes runs first so the stored set matches resources exactly.
      dataSessionControlPolicies.addAll(resources);
      dataSessionControlPolicies.retainAll(resources);
      persistenceManager.removeAllBytes(ClientDataSessionControlPolicy.class);
      persistenceManager.persistAllBytes(resources);
    }
  }

  @Override
  public void onEvent(Event event) {
    if (event instanceof RestHelperInitializedEvent) {
    } else if (event instanceof HeloResponseEvent) {
      // HELO responses are queued so policy syncs run one at a time on the queue's thread rather
      // than on the publisher's thread.
      syncEventQueue.addWork(event);
    } else if (event instanceof ForceDataSessionEvent) {
      // Opens the 30 s connection window, then asks the environment for data.
      forceSetupData();
    } else if (event instanceof RequireSMSCapabilityEvent) {
      handleRequireSMSCapabilityEvent((RequireSMSCapabilityEvent) event);
    } else if (event instanceof DropPdpContextEvent) {
      handleDropPdpContext();
    } else if (event instanceof ConnectivityChangeEvent) {
      handleConnectivityChangeEvent((ConnectivityChangeEvent)event);
    }
  }
  
  @Override
  public void onCreate(Context context) {
    // All services are captured before subscribing, because a handler may run as soon as a
    // subscription exists.
    eventBus = context.getEventService();
    restHelper = context.getRestHelper();
    persistenceManager = context.getPersistenceManager();
    timeService = context.getTimeService();
    eventLogger = context.getEventLogger();
    devInfo = context.getDevInfoService();
    
    // Subscribe to events
    eventBus.subscribe(RestHelperInitializedEvent.class, this);
    eventBus.subscribe(HeloResponseEvent.class, this);
    eventBus.subscribe(ForceDataSessionEvent.class, this);
    eventBus.subscribe(RequireSMSCapabilityEvent.class, this);
    eventBus.subscribe(DropPdpContextEvent.class, this);
    eventBus.subscribe(ConnectivityChangeEvent.class, this);
  }

  private void handleConnectivityChangeEvent(ConnectivityChangeEvent event) {
    // Only Wi-Fi is logged here; cellular networks are judged when isDataAllowed runs. Duplicate
    // suppression means repeated Wi-Fi changes log once until a different decision is logged.
    if (event.getConnectivityInfo().getActiveNetworks().size() > 0) {
      for (ActiveNetworkInfo activeNetwork : event.getConnectivityInfo().getActiveNetworks()) {
        if (activeNetwork.getNetworkType() == ClientActiveNetwork.WIFI) {
          logDataSessionEvent(PartnerModel.DataSessionActionClass.ALLOW, WIFI_POLICY_FAKE_ID, null,
             null, null, null, null, null, null);
        }
      }
    }
  }
  
  private void handleHeloResponseEvent(HeloResponseEvent event) {
    // Compares the server's policy list with the local set. Changes arrive through
    // ResourcesSyncCallbackHandler, which may replace dataSessionControlPolicies.
    syncHelper.syncResources(new HashSet<ClientResourceFingerprint>(
        event.getMessage().getDataSessionControlPoliciesItems()), 
        dataSessionControlPolicies);
    
    SyncCompleteEvent syncEvent = 
        new SyncCompleteEvent(ClientResourceSyncType.SYNC_DATA_SESSION_CONTROL_POLICIES);
    // Every policy held after the sync is reported as enforcing, whether it changed or not, with a
    // fingerprint built from its id and timestamp.
    for (ClientDataSessionControlPolicy policy : dataSessionControlPolicies) {
      syncEvent.addSyncResult(ClientResourceSyncType.SYNC_DATA_SESSION_CONTROL_POLICIES, 
          ProtobufHelper.makeResourceFingerprint(policy.getId(), policy.getUtcTimestamp()), 
          ClientResourceStatusType.STATUS_ENFORCING);
    }
    eventBus.publish(syncEvent, false);
  }

  @Override
  public void onStart() {
    // Load persisted data session control policies
    Collection<ClientDataSessionControlPolicy> cdscpSet = 
        persistenceManager.findAllBytes(ClientDataSessionControlPolicy.class);
    // Persisted policies are added on top of any defaults already given to
    // setDefaultControlPolicies. A null or empty result leaves the set untouched.
    if (cdscpSet != null && cdscpSet.size() != 0) {
      dataSessionControlPolicies.addAll(cdscpSet);
      LOG.debug("Loading data session control policies from persistence: {}", 
          dataSessionControlPolicies);
    }
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
    // Unsubscribe from all the events we were previously subscribed to
    eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
    eventBus.unsubscribe(HeloResponseEvent.class, this);
    eventBus.unsubscribe(ForceDataSessionEvent.class, this);
    eventBus.unsubscribe(RequireSMSCapabilityEvent.class, this);
    eventBus.unsubscribe(DropPdpContextEvent.class, this);
    eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
  }
  
  /**
   * Set the default control policies, which overrides existing defaults
   * @param policies
   */
  public void setDefaultControlPolicies(List<ClientDataSessionControlPolicy> policies) {
    // Replaces only the in-memory policies; persisted policies are left as they are.
    dataSessionControlPolicies.clear();
    dataSessionControlPolicies.addAll(policies);
  }

  /**
   * Logs a decision only when the action, policy id or exception differs from the last one logged.
   * Cell identifiers and network group are not part of the key, so moving between cells under the
   * same decision is not logged again. bsid reaches only the debug log.
   */
  void logDataSessionEvent(PartnerModel.DataSessionActionClass actionClass,
                        String policyId,
                        String blockException,
                        Integer mcc,
                        Integer mnc,
                        Integer sid,
                        Integer nid,
                        Integer bsid,
                        String networkGroupId) {
    
    DataSessionEventKey newEvent = new DataSessionEventKey(actionClass, policyId, blockException);
    if (lastPublishedEvent == null || !lastPublishedEvent.equals(newEvent)) {
      LOG.debug("Logging new data session event action {} policy {} exception {} sid {} nid {} bsid {}",
          actionClass, policyId, blockException, sid, nid, bsid);
      eventLogger.logDataSessionControlEvent(actionClass, policyId, blockException, mcc, mnc, sid, nid, networkGroupId);
      lastPublishedEvent = newEvent;
    } 
    else {
      LOG.debug("Duplicate event {} {} {}", actionClass, policyId, blockException);
    }
  }
  
  /**
   * Key for duplicate suppression. The reflection-based equals and hashCode compare all three
   * fields, and two null fields count as equal.
   */
  class DataSessionEventKey {
    @Override
    public String toString() {
      return ToStringBuilder.reflectionToString(this);
    }

    PartnerModel.DataSessionActionClass actionClass;
    String policyId;
    String blockException;
    
    public DataSessionEventKey(PartnerModel.DataSessionActionClass actionClass, 
        String policyId, 
        String blockException) {
      
      this.actionClass = actionClass;
      this.policyId = policyId;
      this.blockException = blockException;
    }
    
    @Override
    public boolean equals(Object other) {
      return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
    }
  }
  
  /**
   * Exception value logged when a BLOCK is overridden because forceSetupData opened the connection
   * window.
   */
  protected static final String ITSON_CONNECTION_EXCEPTION_VALUE = "ITSON_CONNECTION";
  
  /** Last published event for duplicate suppression */
  DataSessionEventKey lastPublishedEvent;


  /**
   * Public to allow the UI to decide whether to establish data or not based on this method.
   * 
   * @return whether data is allowed
   */
  public boolean isDataAllowed() {
    // Passes 0/0 to EnforcementContext.isEnforcing; whether that pair is managed is decided there.
    return isDataAllowed(0,0);
  }

  /**
   * Called when a trigger occurs for data session.
   * 
   * 1) If we've recently blocked a data session, look at the <trigger> and see if the
   * active policy lists it as a trigger to set up data again.
   * 
   * 2) If the last data session was not blocked - triggers don't cause us to start
   * or connect data.
   */
  @Override
  public void dataSessionTriggerOccurred(PartnerModel.DataSessionAllowTrigger trigger) {
    // recentlyBlocked is set by isDataAllowed and is never cleared in this class. Triggers are
    // compared against the policy from the last evaluation, not the current network.
    LOG.debug("Data Session Trigger Occurred: {}", trigger);
    
    // We recently blocked a data session, so lets see if the trigger is of interest to us
    if (recentlyBlocked) {
      // Make sure we have an active policy
      if (activeDataSessionControlPolicy == null) {
        // Without an active policy there is no trigger list to compare against.
        return;
      }
      else if (activeDataSessionControlPolicy.getDataSessionAllowTriggers().contains(trigger)) {
        LOG.debug("Data Session Trigger applies...setting up data");
        dataSessionControllerCallback.trySetupData();
      }
    }
  }
    
  /**
   * Check if data is allowed for the given PDP provided.  In general, we basically assume PDP = MCC/MNC
   */
  @Override
  public boolean isDataAllowed(int mcc, int mnc) {
    // Networks outside enforcement are allowed without consulting policies or logging a decision.
    if (!EnforcementContext.isEnforcing(mcc, mnc)) {
      LOG.debug("Allow data session - not managing {} {}", mcc, mnc);
      eventBus.publish(new DataSessionAllowedEvent(mcc, mnc), false);
      return true;
    }
    
    // The active policy is recomputed on every call from the current network groups.
    ConnectivityInfo connInfo = networkInfoCallback.getConnectivityInfo();
    setActiveDataSessionControlPolicy(connInfo.getNetworkGroupIds());
    
    if (activeDataSessionControlPolicy != null) {
      LOG.debug("Active data session control policy is {}", activeDataSessionControlPolicy);
      PartnerModel.DataSessionActionClass actionClass = activeDataSessionControlPolicy.getActionClass();
      String exception = null;

      // Checks run in a fixed order: allow states first, then the forced window, else block. An
      // applicable allow state is therefore logged in preference to ITSON_CONNECTION.
      if (actionClass == PartnerModel.DataSessionActionClass.BLOCK) {
        // First, check for data block exception
        final PartnerModel.DataSessionAllowState allowException = blockExceptionApplies();
        if (allowException != null) {
          LOG.debug("Allowing data session");
          actionClass = PartnerModel.DataSessionActionClass.ALLOW;
          exception = allowException.toString();
        } 
        // If no policy to allow and the time window allows it, allow connection and log request
        else if (timeService.getTime().getTime() < allowConnectionUntilTimestamp) {
          LOG.debug("We should be blocking but forcing connection (our service wants to connect)");
          exception = ITSON_CONNECTION_EXCEPTION_VALUE;
          actionClass = PartnerModel.DataSessionActionClass.ALLOW;
        }
        // Block connection and set recently blocked flag
        else {
          LOG.debug("Blocking data session");
          recentlyBlocked = true;
        }
      }
      
      // Only the first network group id is logged. With several groups, the choice follows the
      // set's iteration order; with none, the value stays null.
      String networkGroupId = null;
      for (String ngId : connInfo.getNetworkGroupIds()) {
        networkGroupId = ngId;
        break;
      }
      
      // Log event
      logDataSessionEvent(actionClass, 
          activeDataSessionControlPolicy.getId(), 
          exception,
          connInfo.getMcc(),
          connInfo.getMnc(),
          connInfo.getSid(),
          connInfo.getNid(),
          connInfo.getBsid(),
          networkGroupId
          );
      
      // Set the event publish flag based on whether they really allowed the session or not
      if (actionClass == PartnerModel.DataSessionActionClass.ALLOW) {
        eventBus.publish(new DataSessionAllowedEvent(mcc, mnc), false);
        return true;
      } 
      
      return false;
    }
    // No policy - allow the connection
    else {
      logDataSessionEvent(PartnerModel.DataSessionActionClass.ALLOW, 
          NO_POLICY_FAKE_ID, 
          null,
          connInfo.getMcc(),
          connInfo.getMnc(),
          connInfo.getSid(),
          connInfo.getNid(),
          connInfo.getBsid(),
          null
          );
      LOG.debug("No data session control policy found - allowing connection");
      eventBus.publish(new DataSessionAllowedEvent(mcc, mnc), false);
      return true;
    }
  }

  /**
   * Check if block does not apply when in block mode
   * @return the allow state that applies, or null if none
   */
  private PartnerModel.DataSessionAllowState blockExceptionApplies() {
    
    // Requires a non-null active policy. States are checked in the policy's order, and the first
    // that holds is returned and logged as the exception. Unrecognised states are ignored.
    for (PartnerModel.DataSessionAllowState allowState : activeDataSessionControlPolicy.getDataSessionAllowStates()) {
      
      switch (allowState) {
      case STATE_DOWNLOADING:
        // Check if user is currently downloading a file
        boolean downloading = dataSessionControllerCallback.isDownloading();  
        LOG.debug("Checking if user is downloading: {}", downloading);
        if (downloading) {
          return PartnerModel.DataSessionAllowState.STATE_DOWNLOADING;
        }
        break;
      case STATE_INTERNET_APP_FOREGROUND:
        // Check if internet app is in foreground
        boolean internetAppForeground = dataSessionControllerCallback.isInternetAppForeground();
        LOG.debug("Checking if internet app is in foreground: {}", internetAppForeground);
        if (internetAppForeground) {
          return PartnerModel.DataSessionAllowState.STATE_INTERNET_APP_FOREGROUND;
        }
        break;
      case STATE_SCREEN_ON:
        // Check if the screen is on
        boolean screenOn = dataSessionControllerCallback.isScreenOn();
        LOG.debug("Checking if screen is on: {}", screenOn);
        if (screenOn) {
          return PartnerModel.DataSessionAllowState.STATE_SCREEN_ON;
        }
        break;
      case STATE_STREAMING_MEDIA:
        boolean streamingMedia = dataSessionControllerCallback.isStreamingMedia();
        LOG.debug("Checking if user is streaming media: {}", streamingMedia);
        if (streamingMedia) {
          return PartnerModel.DataSessionAllowState.STATE_STREAMING_MEDIA;
        }
        break;
      default:
        break;
      }
    }
    
    LOG.debug("No block exception applies");
    return null;
  }
  
  // Find the active policy within the model based on the provided network group ids
  private void setActiveDataSessionControlPolicy(Set<String> activeNgIds) {
    // Find the policy for the given network groups
    if (dataSessionControlPolicies != null) {
      // Wraps the group ids in a cellular network descriptor so the rule matcher can compare them
      // with each policy's network group selections.
      ActiveNetworkInfo activeNetwork = 
          ActiveNetworkInfo.createCellular(null, activeNgIds, null, null);
      
      // The first matching policy wins; the set has no defined order, so overlapping policies have
      // no fixed winner.
      for (ClientDataSessionControlPolicy dscp : dataSessionControlPolicies) {
        RuleCondition.Builder ruleConditionBuilder = new RuleCondition.Builder();
        ProtoBufModelAdapter.convertAndSetNetworkGroups(ruleConditionBuilder, 
            dscp.getNetworkGroupSelections());
        boolean matches = 
            anMatcher.matches(ruleConditionBuilder.build(), activeNetwork);
        if (matches) {
          activeDataSessionControlPolicy = dscp;
          return;
        }
      }
    }
    // Reached when nothing matches, which also clears a policy chosen by an earlier call.
    activeDataSessionControlPolicy = null;
  }

  @Override
  public boolean isRecentlyBlocked() {
    return recentlyBlocked;
  }

  @Override
  public void trySetupData() {
    dataSessionControllerCallback.trySetupData();
  }

  @Override
  public void forceSetupData() {
    // Each call restarts the window from the current time rather than extending it.
    allowConnectionUntilTimestamp = timeService.getTime().getTime() + CONNECTION_WINDOW_IN_MILLIS;
    dataSessionControllerCallback.trySetupData();
  }
  
  public void handleDropPdpContext() {
    // Runs on a new thread because it sleeps 5 s between turning data off and back on. If that
    // sleep is interrupted, dropPdpContext(true) is not called and no completion event is
    // published.
    new Thread() {
      @Override
      public void run() {
        try {
          LOG.info("Dropping Pdp Context by turning of data session...");
          dataSessionControllerCallback.dropPdpContext(false);
          sleep(5000);
          dataSessionControllerCallback.dropPdpContext(true);
          LOG.info("Data session reestablished.");
          eventBus.publish(new DropPdpContextCompleteEvent(), false);
        } catch (InterruptedException e) {
          LOG.error("Encountered exception while sleeping in dropPdpContext: ", e);
        }
      }
    }.start();
  }
  
  protected void handleRequireSMSCapabilityEvent(final RequireSMSCapabilityEvent event) {
    // Only devices reporting LTE on CDMA without fallback change network mode; other devices
    // ignore the event.
    if (devInfo.isLTEOnCDMAWithoutFallback()) {
      if (event.isRequired()) {
        LOG.info("Forcing SMS capable network mode");
        dataSessionControllerCallback.forceSMSCapableNetworkMode();
      } else {
        LOG.info("Restoring default network mode");
        dataSessionControllerCallback.restoreDefaultNetworkMode();
      }
    }
  }
}
