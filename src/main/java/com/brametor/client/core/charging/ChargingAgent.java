/*
 * Receives client events from the event bus and fans each one out to every registered aggregator,
 * after first stamping all of them with one time read from the time service. Usage reports are
 * held in a queue until both a service plan bundle and a runtime configuration have arrived, in
 * either order; initializeAggregators then initializes each aggregator and replays the queue
 * through onEvent. After each usage record or report tick, the earliest reporting time across
 * aggregators is posted as a delayed InternalChargingReportEvent, whose arrival runs the callbacks
 * of aggregators that are due. onEvent and addRecords share the queue and the initialization flag
 * under the agent's lock.
 */
package com.brametor.client.core.charging;

import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.cea.AllowanceAdjuster;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.CEAUsageReportEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.NetworkBusyStateEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.event.ServiceUsageReportEvent;
import com.brametor.client.core.event.StatsFlushCompletedEvent;
import com.brametor.client.core.event.StatsFlushEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPolicyType;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientSubscriptionUsages;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.MessagingUsageReport;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.StreamStatsReport;
import com.brametor.client.core.model.VoiceUsageReport;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChargingAgent implements Agent, EventSubscriber, ChargingManager {
  
  private static final Logger LOG = LoggerFactory.getLogger(ChargingAgent.class);
    
  /**
   * Delivery follows list order, and getAvaPolicy consults only the first entry.
   */
  private List<Aggregator> aggregators = new ArrayList<Aggregator>();
  
  private EventBus eventBus;                     // Client event bus
  private TimeService timeService;

  AllowanceAdjuster allowanceAdjuster;

  /**
   * Holds the latest busy state; stays null until the first NetworkBusyStateEvent.
   */
  ClientNetworkBusyState currentNetworkBusyState = null;  
  
  /**
   * Set true only in initializeAggregators and never reset; it gates delivery of usage records and
   * flushing.
   */
  private boolean isInitialized = false;
  
  /**
   * FIFO order is kept, so replay delivers records in the order they arrived.
   */
  private Queue<CEAUsageReportEvent> usageEventQueue = new LinkedList<CEAUsageReportEvent>();  // Usage events held until initialized
  
  /**
   * Remembers the time already posted to the time service so the same reporting time is not
   * scheduled twice.
   */
  private Date lastScheduledReportTime = null;
  
  /**
   * Kept so initialization can run later when the runtime configuration arrives after the bundle.
   */
  ServicePlanBundle lastBundle = null;
  
  /**
   * Null until the first non-null RuntimeConfigurationEvent; its presence is one of the two
   * conditions for initialization.
   */
  RuntimeConfiguration runtimeConfig = null;
  
  
  /**
   * Not synchronized, and the list is only read elsewhere, so aggregators are expected to be added
   * before events start flowing.
   */
  public void addAggregator (Aggregator aggregator) {
    aggregators.add(aggregator);
  }
  
  @Override
  public void onCreate(Context context) {
    // Every event type handled in onEvent is subscribed here; onDestroy must unsubscribe the same
    // set.
    eventBus = context.getEventService();
    eventBus.subscribe(CEAUsageReportEvent.class, this);
    eventBus.subscribe(ServicePlanBundleEvent.class, this);
    eventBus.subscribe(NetworkBusyStateEvent.class, this);
    eventBus.subscribe(ServiceUsageReportEvent.class, this);
    eventBus.subscribe(DebugDumpEvent.class, this);
    eventBus.subscribe(StatsFlushEvent.class, this);
    eventBus.subscribe(ConnectivityChangeEvent.class, this);
    eventBus.subscribe(InternalChargingReportEvent.class, this);
    eventBus.subscribe(SystemConfigCompletedEvent.class, this);
    eventBus.subscribe(RuntimeConfigurationEvent.class, this);
    eventBus.subscribe(RestHelperInitializedEvent.class, this);
    eventBus.subscribe(HeloResponseEvent.class, this);
    
    timeService = context.getTimeService();
    
  }

  @Override
  public void onStart() {
    
  }

  @Override
  public void onStop() {
    LOG.info("Stopping");
  }

  @Override
  public void onDestroy() {
    LOG.info("Destroying");
    eventBus.unsubscribe(CEAUsageReportEvent.class, this);
    eventBus.unsubscribe(ServicePlanBundleEvent.class, this);
    eventBus.unsubscribe(NetworkBusyStateEvent.class, this);
    eventBus.unsubscribe(ServiceUsageReportEvent.class, this);
    eventBus.unsubscribe(DebugDumpEvent.class, this);
    eventBus.unsubscribe(StatsFlushEvent.class, this);
    eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
    eventBus.unsubscribe(InternalChargingReportEvent.class, this);
    eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
    eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
    eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
    eventBus.unsubscribe(HeloResponseEvent.class, this);
    
    // With the list empty, any event still delivered has no aggregator to act on.
    aggregators.clear();
  }

  @Override
  public synchronized void onEvent(Event event) {
    // One read means every aggregator sees the same instant, and the due check below compares
    // against that same value.
    Date currentTime = timeService.getTime();              // Get a consistent time

    // Set time of day
    for (Aggregator aggregator : aggregators) {
      aggregator.setTimeOfDay(currentTime);
    }

    if (event instanceof CEAUsageReportEvent) {
      if (isInitialized) {
        CEAUsageReportEvent usageEvent = (CEAUsageReportEvent) event;

        // Cascade event to all aggregators 
        switch (usageEvent.getUsageType()) {
          case DATA:
            StreamStatsReport streamStatsReport = usageEvent.getStreamStatsReport();
            for (Aggregator aggregator : aggregators) {
              aggregator.addRecords(streamStatsReport);
            }
            break;

          case VOICE:
            VoiceUsageReport voiceUsageReport = usageEvent.getVoiceUsageReport();
            for (Aggregator aggregator : aggregators) {
              aggregator.addRecords(voiceUsageReport);
            }
            break;

          case MESSAGING:
            MessagingUsageReport messagingUsageReport = usageEvent.getMessagingUsageReport();
            for (Aggregator aggregator : aggregators) {
              aggregator.addRecords(messagingUsageReport);
            }
            break;

          default:
            LOG.error("Cannot handle usage report type {}", usageEvent.getUsageType());
            break;
        }
        
        // Setup the next report
        scheduleNextChargingReportEvent();
      } else {
        // Replayed later by initializeAggregators, which passes each queued event back into
        // onEvent.
        usageEventQueue.add(((CEAUsageReportEvent)event));
      }
    } else if (event instanceof ServicePlanBundleEvent) {
      // Stored even when deferred; once the runtime config exists, every bundle re-initializes all
      // aggregators, unlike the runtime config path, which initializes only once.
      lastBundle = ((ServicePlanBundleEvent) event).getServicePlanBundle();
      if (runtimeConfig == null) {
        // We need he runtime config to launch
        LOG.debug("No runtime config yet, deferring init");
        return;
      }
      // Called while this thread already holds the monitor, so the recursive onEvent calls inside
      // it re-enter without blocking.
      initializeAggregators();
    } else if (event instanceof NetworkBusyStateEvent) {
      // Record the latest NBS
      currentNetworkBusyState = ((NetworkBusyStateEvent) event).getNBSClass();
      
      // Send latest NetworkBusyState to all aggregators
      for (Aggregator aggregator : aggregators) {
        aggregator.setNetworkBusyState(currentNetworkBusyState);
      }
    } else if (event instanceof ServiceUsageReportEvent) {
      // Retrieve the server service usage report
      ClientSubscriptionUsages serviceUsageReport = ((ServiceUsageReportEvent) event).getServiceUsageReport();

      // Send report to all aggregators
      for (Aggregator aggregator : aggregators) {
        // Server usage is merged whether or not the aggregators have been initialized.
        aggregator.mergeServerUsageRecords(serviceUsageReport);
      }
      
    } else if (event instanceof DebugDumpEvent) {
      // Dump the state to the logs
      for (Aggregator aggregator : aggregators) {
        aggregator.dumpState();
      }
      
    } else if (event instanceof StatsFlushEvent) {
      // Send StatsFlushEvent to all aggregators to send all stats to server
      if (isInitialized) {
        // Only initialized aggregators are asked to flush.
        for (Aggregator aggregator : aggregators) {
          aggregator.flushRecords();
        }
      } else {
        // Before initialization nothing is flushed, and the completion event is published directly
        // instead.
        eventBus.publish(new StatsFlushCompletedEvent(), false);
      }
      
    } else if (event instanceof ConnectivityChangeEvent) {
      ConnectivityChangeEvent activeSubsetEvent = (ConnectivityChangeEvent) event;
      
      // Forward on active networks to the aggregators
      for (Aggregator aggregator : aggregators) {
        aggregator.setActiveNetworks(activeSubsetEvent.getActiveNetworks());
      }
    } else if (event instanceof InternalChargingReportEvent) {
      // Check for aggregator requests to run now
      for (Aggregator aggregator: aggregators) {
        Date nextScheduledReportingTime = aggregator.getNextScheduledReportingTime();
        // Not before means equal or later: with a next time of 10:00:00, a current time of
        // 10:00:00 runs the callback and 09:59:59 skips it, while a null time never runs.
        if (nextScheduledReportingTime != null && ! currentTime.before(nextScheduledReportingTime)) {
          aggregator.scheduledReportingCallback();
        }
      }

      // Schedule the next event
      scheduleNextChargingReportEvent();
      
    } else if (event instanceof SystemConfigCompletedEvent) {
      final SystemConfiguration systemConfig = ((SystemConfigCompletedEvent) event).getSystemConfig();
      // A null configuration is ignored rather than forwarded.
      if (systemConfig != null) {
        for (Aggregator aggregator : aggregators) {
          aggregator.configure(systemConfig);
        }
      }
    } else if (event instanceof RuntimeConfigurationEvent) {
      final RuntimeConfiguration runtimeConfig = ((RuntimeConfigurationEvent) event).getRuntimeConfig();
      // Ids are forwarded on every event, but this path initializes only once, when a bundle is
      // already held.
      if (runtimeConfig != null) {
        for (Aggregator aggregator : aggregators) {
          aggregator.setSubscriberId(runtimeConfig.getSubscriberGuid());
          aggregator.setDeviceId(runtimeConfig.getDeviceGuid());
        }
        this.runtimeConfig = runtimeConfig;
        if (lastBundle != null && !isInitialized) {
          initializeAggregators();
        }
      }
      
    } else if (event instanceof RestHelperInitializedEvent) {
      // Each aggregator is marked ready and, once the agent is initialized, flushed right away.
      for (Aggregator aggregator : aggregators) {
        aggregator.setRestHelperInitialized(true);
        if (isInitialized) {
          aggregator.flushRecords();
        }
      }
    } else if (event instanceof HeloResponseEvent) {
      HeloResponseEvent heloResponseEvent = (HeloResponseEvent) event;
      // Proceeds only for a full sync or when the sync types include POLICIES.
      if (!heloResponseEvent.getMessage().isFullSync() && !heloResponseEvent.getMessage().getSyncTypes().contains(ClientSyncType.POLICIES)) {
        LOG.debug("HELO does not contain policy");
        return;
      }
      // A missing entry returns early, but an empty list is still forwarded to the aggregators.
      List<ClientResourceFingerprint> avaPolicies = heloResponseEvent.getMessage().getPolicyItemMap().get(ClientPolicyType.ADVANCED_VOICE_ACCOUNTING);
      if (avaPolicies == null) {
        LOG.debug("NO AVAP in Helo");
        return;
      }
      LOG.debug("HELO AVAP {}", avaPolicies.size());
      for (Aggregator aggregator : aggregators) {
        aggregator.setAvaPolicies(avaPolicies);
      }
      
    } 
  }

  
  /**
   * Initializes each aggregator with the latest bundle, then drains the queue.
   */
  private void initializeAggregators() {
    for (Aggregator aggregator : aggregators) {
      aggregator.initialize(lastBundle);
    }
    // Must be set before draining, otherwise each replayed CEAUsageReportEvent would be queued
    // again and the loop would never end.
    isInitialized = true;

    // Process any queued data events
    while (! usageEventQueue.isEmpty()) {
      // Each replayed usage event also triggers a reschedule inside onEvent.
      this.onEvent(usageEventQueue.remove());
    }
  }


  /**
   * Finds the earliest non-null reporting time across aggregators. Example: times of 10:05, 10:02
   * and null give 10:02; if 10:02 was already posted, nothing new is scheduled.
   */
  private void scheduleNextChargingReportEvent() {
    // Gather latest scheduled report times
    Date minScheduledTime = null;
    for (Aggregator aggregator : aggregators) {
      Date scheduledTime = aggregator.getNextScheduledReportingTime();
      if (scheduledTime != null && (minScheduledTime == null || scheduledTime.before(minScheduledTime))) {
        minScheduledTime = scheduledTime;
      }
    }
    
    if (minScheduledTime != null && ! minScheduledTime.equals(lastScheduledReportTime)) {
      LOG.debug("Scheduling next report at {}", minScheduledTime);
      // An earlier time posts another event, and any event posted before still fires; the due
      // check in onEvent skips aggregators that are not yet due.
      timeService.publishDelayedEvent(minScheduledTime, eventBus, new InternalChargingReportEvent());
      lastScheduledReportTime = minScheduledTime;
    }
  }

  /**
   * Uses the same gating as the voice case in onEvent; before initialization the report is wrapped
   * in a CEAUsageReportEvent so it is replayed in order with the other queued events.
   */
  @Override
  public synchronized void addRecords(VoiceUsageReport voiceUsageReport) {
    if (isInitialized) {
      for (Aggregator aggregator : aggregators) {
        aggregator.addRecords(voiceUsageReport);
      }
    } else {
      usageEventQueue.add(new CEAUsageReportEvent(voiceUsageReport));
    }
  }

  /**
   * Pushed only to aggregators present now and not stored on the agent, so aggregators added later
   * do not receive it.
   */
  public void setAllowanceAdjuster(AllowanceAdjuster allowanceAdjuster) {
    for (Aggregator aggregator : aggregators) {
      aggregator.setAllowanceAdjuster(allowanceAdjuster);
    }
  }

  /**
   * Has no fields, so the reflection-based equals treats any two instances as equal.
   */
  static class InternalChargingReportEvent implements Event {

    @Override
    public boolean equals(Object obj) {
      return EqualsBuilder.reflectionEquals(this, obj, false);
    }
  
    @Override
    public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this, false);
    }
  
    @Override
    public String toString() {
      return ToStringBuilder.reflectionToString(this);
    }
  }


  @Override
  public ClientPolicy getAvaPolicy(Filter filter) {
    // With no aggregators, a placeholder policy is built; otherwise only the first aggregator
    // answers.
    if (aggregators.size() == 0) {
      return ProtobufHelper.makeAvapPolicy("dummy", null, null, null);
    }
    return aggregators.get(0).getAvaPolicy(filter);
  }

  
}
