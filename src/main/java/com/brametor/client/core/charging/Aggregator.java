package com.brametor.client.core.charging;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.cea.AllowanceAdjuster;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientSubscriptionUsages;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.MessagingUsageReport;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.StreamStatsReport;
import com.brametor.client.core.model.VoiceUsageReport;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;

import java.util.Date;
import java.util.List;

/**
 * Contract as ChargingAgent drives it. setTimeOfDay is called before every event is handled, so
 * the aggregator never reads a clock of its own. addRecords and flushRecords reach it only after
 * initialize; setSubscriberId, setDeviceId, configure, setActiveNetworks and setNetworkBusyState
 * can arrive before initialize. A null from getNextScheduledReportingTime means no report is
 * pending. Once the current time reaches a non-null value, scheduledReportingCallback is called.
 * Only the first registered aggregator answers getAvaPolicy. All calls coming through onEvent or
 * addRecords(VoiceUsageReport) hold the agent's lock, but setAllowanceAdjuster is called without
 * it.
 */
public interface Aggregator {

  /**
   *  Initialize the aggregator.  This is called when all configurations and service plan bundle
   *  are ready
   * @param servicePlanBundle latest service plan bundle
   */  
  void initialize (ServicePlanBundle servicePlanBundle);

  /**
   * Dispatch scheduled reporting callback.  Time to perform scheduled reporting activities.
   */
  
  void scheduledReportingCallback();
  
  /**
   * Called by the agent to instruct the receiver that it should send all outstanding usage records
   */
  void flushRecords();
  
  /**
   * Merges usage records received from the Service back-end
   * 
   * @param serverRecords Usage reort from service
   */
  void mergeServerUsageRecords(ClientSubscriptionUsages serverRecords);

  /**
   * Update time of day.  Allows a single time service to be used by the aggregators
   * 
   * @param timeOfDay latest time of day
   */
  void setTimeOfDay(Date timeOfDay);

  /**
   * Add a data usage record
   * 
   * @param dataRecord Data usage report
   */
  void addRecords(StreamStatsReport dataRecord);
  
  /**
   * Add a voice usage record
   * 
   * @param voiceRecord Voice usage report
   */
  void addRecords(VoiceUsageReport voiceRecord);
  
  /**
   * Add a messaging usage record
   * 
   * @param messagingRecord Messaging usage report
   */
  void addRecords(MessagingUsageReport messagingRecord);

  
  /**
   * Set the Allowance Adjuster
   * @param allowanceAdjuster
   */
  void setAllowanceAdjuster(AllowanceAdjuster allowanceAdjuster);
  
  /**
   * Set the Network Busy State
   * 
   * @param networkBusyState NBS state
   */
  void setNetworkBusyState(ClientNetworkBusyState networkBusyState);

  /**
   * Configure the aggregator
   * 
   * @param systemConfig System configuration
   */
  void configure(SystemConfiguration systemConfig);

  /**
   * Dump the state of the aggregator
   */
  void dumpState();
  
  /**
   * Get the next scheduled internal charging report event
   * 
   * @return next scheduled report time
   */
  Date getNextScheduledReportingTime();

  /**
   * Get the AVA Policy
   * 
   * @param filter VoiceUsageFilter
   * @return AVA Policy
   */
  ClientPolicy getAvaPolicy(Filter filter);

  /**
   * Set subscriber ID so that it can be included in usage reports
   * 
   * @param subscriberId subscriber identifier
   */
  void setSubscriberId(String subscriberId);

  /**
   * Set device ID so that it can be included in usage reports
   * 
   * @param deviceId device identifier
   */
  void setDeviceId(String deviceId);

  /**
   * Set the currently active physical networks
   * 
   * @param activeNetworks listing of active networks
   */
  void setActiveNetworks(List<ActiveNetworkInfo> activeNetworks);

  /**
   * Set the AVA policies received for the subscriber
   * @param avaPolicies
   */
  void setAvaPolicies(List<ClientResourceFingerprint> avaPolicies);

  /**
   * Set that REST helper initialization is complete
   * 
   * @param restHelperInitialized boolean true if initialized, false otherwise
   */
  void setRestHelperInitialized(boolean restHelperInitialized);
  

}
