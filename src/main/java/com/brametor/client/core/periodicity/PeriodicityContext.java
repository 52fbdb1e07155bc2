package com.brametor.client.core.periodicity;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionBundle;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable state for one periodicity pass: the active subscriptions, the clock reading for the pass
 * and the earliest pending timer. Collaborators are set through setters, and nothing here checks
 * them for null.
 */
public class PeriodicityContext {
  
  /**
   * Keyed by subscription id. The helper clears and refills this map in place, and removes expired
   * entries through its iterator. getSubscriptionsById hands out this same map, so callers see
   * those changes.
   */
  private Map<String, ClientSubscription> subscriptionsById = new HashMap<String, ClientSubscription>();
  /**
   * Null means no timer has been chosen yet. The helper overwrites it when it is null, when it is
   * not after currentTime, or when a candidate is earlier.
   */
  private Date nextEventTime = null;
  /**
   * Must be set before processing, because the helper compares subscription dates against it
   * without null checks.
   */
  private Date currentTime = null;
  
  private ClientSubscriptionBundle rawSubscriptionBundle;
  /**
   * Appended to the published bundle as given, without the start-date filter applied to entries of
   * subscriptionsById.
   */
  private List<ClientSubscription> curfewSubscriptions;
  private EventBus eventBus;
  private TimeService timeService;
  private PersistenceManager persistenceManager;
  private RestHelper restHelper;
  private String subscriberId;
  /**
   * @return the eventBus
   */
  public EventBus getEventBus() {
    return eventBus;
  }

  /**
   * @param eventBus the eventBus to set
   */
  public void setEventBus(EventBus eventBus) {
    this.eventBus = eventBus;
  }

  /**
   * @return the timeService
   */
  public TimeService getTimeService() {
    return timeService;
  }

  /**
   * @param timeService the timeService to set
   */
  public void setTimeService(TimeService timeService) {
    this.timeService = timeService;
  }

  /**
   * @return the persistenceManager
   */
  public PersistenceManager getPersistenceManager() {
    return persistenceManager;
  }

  /**
   * @param persistenceManager the persistenceManager to set
   */
  public void setPersistenceManager(PersistenceManager persistenceManager) {
    this.persistenceManager = persistenceManager;
  }

  /**
   * @return the restHelper
   */
  public RestHelper getRestHelper() {
    return restHelper;
  }

  /**
   * @param restHelper the restHelper to set
   */
  public void setRestHelper(RestHelper restHelper) {
    this.restHelper = restHelper;
  }

  /**
   * @return the subscriptionsById
   */
  public Map<String, ClientSubscription> getSubscriptionsById() {
    return subscriptionsById;
  }

  /**
   * @param subscriptionsById the subscriptionsById to set
   */
  public void setSubscriptionsById(Map<String, ClientSubscription> subscriptionsById) {
    this.subscriptionsById = subscriptionsById;
  }

  /**
   * @return the rawSubscriptionBundle
   */
  public ClientSubscriptionBundle getRawSubscriptionBundle() {
    return rawSubscriptionBundle;
  }

  /**
   * @param rawSubscriptionBundle the rawSubscriptionBundle to set
   */
  public void setRawSubscriptionBundle(ClientSubscriptionBundle rawSubscriptionBundle) {
    this.rawSubscriptionBundle = rawSubscriptionBundle;
  }

  /**
   * @return the nextEventTime
   */
  public Date getNextEventTime() {
    return nextEventTime;
  }

  /**
   * @param nextEventTime the nextEventTime to set
   */
  public void setNextEventTime(Date nextEventTime) {
    this.nextEventTime = nextEventTime;
  }

  /**
   * @return the currentTime
   */
  public Date getCurrentTime() {
    return currentTime;
  }

  /**
   * @param currentTime the currentTime to set
   */
  public void setCurrentTime(Date currentTime) {
    this.currentTime = currentTime;
  }


  /**
   * @return the curfewSubscriptions
   */
  public List<ClientSubscription> getCurfewSubscriptions() {
    return curfewSubscriptions;
  }


  /**
   * @param curfewSubscriptions the curfewSubscriptions to set
   */
  public void setCurfewSubscriptions(List<ClientSubscription> curfewSubscriptions) {
    this.curfewSubscriptions = curfewSubscriptions;
  }
  
  /**
   * @return the subscriberId
   */
  public String getSubscriberId() {
    return subscriberId;
  }

  /**
   * @param subscriberId the subscriberId to set
   */
  public void setSubscriberId(String subscriberId) {
    this.subscriberId = subscriberId;
  }

}
