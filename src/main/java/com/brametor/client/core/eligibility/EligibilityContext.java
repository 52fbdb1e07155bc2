/*
 * Holds the shared state of one eligibility run. This covers collaborators such as the REST
 * interface, static configuration, device-info service, helper, event bus and state machine, plus
 * per-run data such as the known SIMs, the two SIM lists, the chosen SIMs and the discovery
 * responses. The accessors hand out the stored objects themselves rather than copies. The one
 * coordination point is the result handshake: one thread calls waitForResult and blocks until
 * another calls setResult, which also passes the result and the current discovery response to the
 * registered callback.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.util.StateMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EligibilityContext {

  // State
  private EligibilityHelper helper;
  private Collection<SimCardInfo> whiteList = new ArrayList<SimCardInfo>();
  private Collection<SimCardInfo> blackList = new ArrayList<SimCardInfo>();
  private Set<TelephonySubscriptionInfo> telephonySubscriptionInfos = new HashSet<TelephonySubscriptionInfo>();
  private TelephonySubscriptionInfo simToEnroll;
  private TelephonySubscriptionInfo provisionedSim;
  private ServiceDiscoveryResponse discoveryResponse;
  /**
   * Guards resultPending and is the monitor setResult notifies and waitForResult waits on; result
   * itself is written outside it.
   */
  private Object resultMutex = new Object();
  /**
   * True from a setResult until the next waitForResult consumes it, so a result set before anyone
   * waits is not lost; several setResult calls before one wait collapse into a single wake-up.
   */
  private boolean resultPending;
  private BootstrapperConstants.CheckResult result;
  /**
   * Keyed by TelephonySubscriptionInfo, so lookups depend on that type's equals and hashCode.
   */
  private Map<TelephonySubscriptionInfo, ServiceDiscoveryResponse> discoveryResponses = new HashMap<TelephonySubscriptionInfo, ServiceDiscoveryResponse>();

  private BootstrapRest restInterface;
  private StaticConfiguration staticConfiguration;
  private DevInfoService devInfoService;
  private EventBus eventBus;
  
  private StateMachine<EligibilityStates> stateMachine;
  /**
   * Only the event bus is set here; every other collaborator starts null and must be set through
   * its setter before use, while the collections start empty.
   */
  public EligibilityContext(EventBus eventBus) {
    this.eventBus = eventBus;
    
  }
  public EventBus getEventService() {
    return eventBus;
  }
  
  /**
   * Returns the live map, so entries put by a caller are seen by every other holder of this
   * context.
   */
  public Map<TelephonySubscriptionInfo, ServiceDiscoveryResponse> getDiscoveryResponses() {
    return discoveryResponses;
  }
  

  
  //parent to eligibility() for observers
  private CheckResultCallback resultCallback;

  /**
   * Only one callback is kept; a later call replaces it, and null stops notifications.
   */
  public void setResultCallback(CheckResultCallback resultCallback) {
    this.resultCallback = resultCallback;
  }
  
  public EligibilityHelper getHelper() {
    return helper;
  }
  public void setHelper(EligibilityHelper helper) {
    this.helper = helper;
  }
  public StateMachine<EligibilityStates> getStateMachine() {
    return stateMachine;
  }
  public void setStateMachine(StateMachine<EligibilityStates> stateMachine) {
    this.stateMachine = stateMachine;
  }
  public Collection<SimCardInfo> getWhiteList() {
    return whiteList;
  }
  public void setWhiteList(Collection<SimCardInfo> whiteList) {
    this.whiteList = whiteList;
  }
  public Collection<SimCardInfo> getBlackList() {
    return blackList;
  }
  public void setBlackList(Collection<SimCardInfo> blackList) {
    this.blackList = blackList;
  }
  private PhoneInterface phoneInterface;
  public PhoneInterface getPhoneInterface() {
    return phoneInterface;
  }
  public void setPhoneInterface(PhoneInterface phoneInterface) {
    this.phoneInterface = phoneInterface;
  }
 
  /**
   * Scans the known SIMs in set order and returns the first whose number equals mdn, or null when
   * none matches or the set is empty.
   */
  public TelephonySubscriptionInfo getTelephonySubscriptionInfo(String mdn) {
    for (TelephonySubscriptionInfo sim : telephonySubscriptionInfos) {
      if (sim.getMdn().equals(mdn)) {
        return sim;
      }
    }
    return null;
  }
  
  public Set<TelephonySubscriptionInfo> getTelephonySubscriptionInfos() {
    return telephonySubscriptionInfos;
  }
  /**
   * Stores the caller's set itself, so later changes to that set are visible through this context.
   */
  public void setTelephonySubscriptionInfos(Set<TelephonySubscriptionInfo> telephonySubscriptionInfos) {
    this.telephonySubscriptionInfos = telephonySubscriptionInfos;
  }
  public BootstrapRest getRestInterface() {
    return restInterface;
  }
  public void setRestInterface(BootstrapRest restInterface) {
    this.restInterface = restInterface;
  }
  public StaticConfiguration getStaticConfiguration() {
    return staticConfiguration;
  }
  public void setStaticConfiguration(StaticConfiguration staticConfiguration) {
    this.staticConfiguration = staticConfiguration;
  }
  public DevInfoService getDevInfoService() {
    return devInfoService;
  }
  public void setDevInfoService(DevInfoService devInfoService) {
    this.devInfoService = devInfoService;
  }

  
  public BootstrapperConstants.CheckResult getResult() {
    return result;
  }
  public void setResult(BootstrapperConstants.CheckResult result) {
    // The result is assigned before the lock is taken. notify wakes at most one waiter, and a
    // result set while no thread is waiting stays pending for the next wait.
    this.result = result;
    synchronized (resultMutex) {
      resultPending = true;
      
      resultMutex.notify();
      
      if (resultCallback != null ) {
        // The callback gets the discovery response held at this moment, so setDiscoveryResponse
        // must come before setResult for it to see the matching response. It runs on the setting
        // thread with the mutex held, so the notified waiter resumes only after it returns.
        resultCallback.onNewCheckResult(this.result, discoveryResponse);
      }
    }
  }
  
  /**
   * Blocks until setResult has been called since the last wait returned.
   */
  public void waitForResult() {
    // A setResult made before this wait begins is still pending and returns at once.
    // An interrupt restores the thread's interrupt flag and returns without a result, so callers
    // should check the interrupt flag and read getResult rather than assume it changed.
    try {
      synchronized (resultMutex) {
        while (!resultPending) {
          resultMutex.wait();
        }
        // Clearing the flag consumes the result, so the next waitForResult blocks until a fresh
        // setResult.
        resultPending = false;
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  
  public ServiceDiscoveryResponse getDiscoveryResponse() {
    return discoveryResponse;
  }
  public void setDiscoveryResponse(ServiceDiscoveryResponse discoveryResponse) {
    this.discoveryResponse = discoveryResponse;
  }
  public TelephonySubscriptionInfo getSimToEnroll() {
    return simToEnroll;
  }
  public void setSimToEnroll(TelephonySubscriptionInfo simToEnroll) {
    this.simToEnroll = simToEnroll;
  }
  public TelephonySubscriptionInfo getProvisionedSim() {
    return provisionedSim;
  }
  public void setProvisionedSim(TelephonySubscriptionInfo provisionedSim) {
    this.provisionedSim = provisionedSim;
  }

}
