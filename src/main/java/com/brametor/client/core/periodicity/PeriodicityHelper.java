/*
 * Declares the operations for keeping a subscriber's subscriptions in step with time: computing a
 * subscription's billing period for a date, keeping the earliest upcoming event time in a
 * PeriodicityContext and scheduling a timer for it, building bundles, publishing periodicity
 * events and rewriting a service policy. The context carries both the subscriptions and the
 * services this work needs.
 */
package com.brametor.client.core.periodicity;

import com.brametor.client.core.event.PeriodicityEvent;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionBundle;

import java.util.Date;

public interface PeriodicityHelper {

  public abstract PeriodicityInfo getPeriodicityInfo(Date currentDate,
      ClientSubscription currentSubscription);
  
  public abstract void setMonthlyCycleDay(int monthlyCycleDay);

  public abstract ClientServicePolicy translateToNCPClientServicePolicy(
      ClientServicePolicy clientServicePolicy);

  public abstract PeriodicityEvent generatePeriodicityEvent(PeriodicityEvent.PeriodicityEventType type,
      ClientSubscription subscription, PeriodicityContext context);

  public abstract boolean setNextEventTimeIfValid(PeriodicityContext context, Date eventTime);

  public abstract void setNextTimer(PeriodicityContext context);

  public abstract ClientSubscriptionBundle buildRawSubscriptionBundle(PeriodicityContext context);

  /**
   * The first overload loads raw into the context before processing; the second works on the
   * subscriptions already held there.
   */
  public abstract void processSubscriptions(PeriodicityContext context,
      ClientSubscriptionBundle raw, boolean requestedByBundleEvent);

  public abstract void processSubscriptions(PeriodicityContext context, boolean requestedByBundleEvent);

}
