/*
 * Advances a subscriber's subscriptions through their billing periods and tells the rest of the
 * client about it. processSubscriptions walks the subscription map in a PeriodicityContext: a
 * subscription whose period has ended is recomputed through getPeriodicityInfo, which picks fixed
 * Calendar steps (rolloverHelper) or cycle-day-aligned months
 * (calculateRecurringMonthlyPeriodicity), then either rewritten in place with a rollover event or
 * removed with an expiration event. Each pass then publishes the filtered bundle and, if the
 * earliest upcoming time changed, requests a delayed internal event for it. The context must
 * already hold the current time, event bus and time service. The translate methods separately turn
 * allowing control policies of a service policy into plan-disallowed ones.
 */
package com.brametor.client.core.periodicity;

import com.brametor.client.core.event.PeriodicityEvent;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.model.ClientComponent;
import com.brametor.client.core.model.ClientControlPolicy;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionBundle;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.adapter.ProtoBufModelAdapter;
import com.brametor.client.core.model.enums.ClientActionClass;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;
import com.brametor.das.common.shared.dto.SubscriptionPeriod;
import com.brametor.das.common.shared.helper.SubscriptionDateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for working with periodicity and dates
 */
public class PeriodicityHelperImpl implements PeriodicityHelper {

    private static final Logger LOG = LoggerFactory.getLogger(PeriodicityHelperImpl.class);

    /**
     * Computes the start and end of a MONTHS_ALIGNED period from a date and monthlyCycleDay.
     */
    private SubscriptionDateHelper subscriptionDateHelper;

    /**
     * Read only by calculateRecurringMonthlyPeriodicity; the fixed-unit periods never use it.
     */
    private int monthlyCycleDay;

    /**
     * Converts the subscription, tagged with the context's subscriber id, to its protobuf form. An
     * IllegalArgumentException from the conversion is logged and yields null, so both callers in
     * this class check for null before publishing.
     */
    @Override
    public PeriodicityEvent generatePeriodicityEvent(PeriodicityEvent.PeriodicityEventType type, ClientSubscription clientSubscription, PeriodicityContext context) {
        PeriodicityEvent event;
        try {
            event = new PeriodicityEvent(type, ProtoBufModelAdapter.convertClientSubscription(clientSubscription, context.getSubscriberId()).build());
        } catch (IllegalArgumentException e) {
            LOG.error("Failed to generate periodicity event", e);
            event = null;
        }
        return event;
    }

    /**
     * Keeps the context's nextEventTime at the earliest time still ahead and returns true only
     * when it replaced it, which processSubscriptions uses to decide whether to request a new
     * timer. A stored time that is not after the current time counts as spent and is overwritten,
     * even by a later eventTime.
     */
    @Override
    public boolean setNextEventTimeIfValid(PeriodicityContext context, Date eventTime) {
        // Example with current time 10:00: stored 09:30 and eventTime 12:00 gives 12:00 and true;
        // stored 11:00 and eventTime 12:00 keeps 11:00 and returns false; stored 11:00 and
        // eventTime 10:30 gives 10:30 and true. A non-null stored time needs a non-null current
        // time and eventTime.
        if (context.getNextEventTime() == null
                || !context.getNextEventTime().after(context.getCurrentTime())
                || eventTime.before(context.getNextEventTime())) {
            context.setNextEventTime(eventTime);
            return true;
        }
        return false;
    }

    /**
     * Set the periodicity info
     * 
     * @param subs
     * @param currentTime
     * @return
     */
    private ClientSubscription.Builder setPeriodicityInfo(ClientSubscription subs, Date currentTime) {
        // Recomputes the period that contains currentTime and copies its start (as epoch millis),
        // cycle id and end into a builder of the subscription, which the caller builds. Its caller
        // invokes it only after the same computation returned a non-null end.
        PeriodicityInfo periodicityInfo = getPeriodicityInfo(currentTime, subs);
        Date billingPeriodStartDate = periodicityInfo.getPeriodStartDate();
        Date nextEventTime = periodicityInfo.getPeriodEndDate();
        Integer currentPeriod = periodicityInfo.getCurrentPeriod();
        return subs.toBuilder().setBillingCycleStartTimestamp(billingPeriodStartDate.getTime()).
                setSubsBillingCycleId(currentPeriod).
                setBillingPeriodEnd(nextEventTime);
    }

    /**
     * Builds the bundle published after each processing pass. Ids are sorted first so the bundle
     * order does not depend on map iteration order. Subscriptions with no start, or a start still
     * in the future, are left out but stay in the map; cycle id and end are not checked here, so a
     * subscription with a start but missing those is still included.
     */
    private ServicePlanBundle buildServicePlanBundle(PeriodicityContext context) {

        ClientSubscriptionBundle.Builder spbBldr = new ClientSubscriptionBundle.Builder();

        List<String> planOfferIdList = new ArrayList<String>(context.getSubscriptionsById().keySet());

        Collections.sort(planOfferIdList);

        for (String planOfferId : planOfferIdList) {
            ClientSubscription clientSubscription = context.getSubscriptionsById().get(planOfferId);
            
            if (clientSubscription.getBillingPeriodStart() == null ||
                    context.getCurrentTime().before(clientSubscription.getBillingPeriodStart())) {
                LOG.debug("Not adding subscription {} start {}", planOfferId, clientSubscription.getBillingPeriodStart());
                continue;
            }

            spbBldr.addSubscription(clientSubscription);
        }

        // Curfew subscriptions are appended after the sorted ones without the start-date check; a
        // null or empty list adds nothing.
        if (context.getCurfewSubscriptions() != null && context.getCurfewSubscriptions().size() > 0) {
            for (ClientSubscription curfewSubscription : context.getCurfewSubscriptions()) {
                spbBldr.addSubscription(curfewSubscription);
            }
        }

        ClientSubscriptionBundle servicePlanBundle = spbBldr.build();
        // The subscriber id from the context is attached during conversion.
        ServicePlanBundle spb = ProtoBufModelAdapter.convertSubscriptionBundle(servicePlanBundle, context.getSubscriberId());
        LOG.debug("Generated SPB based on new stack: {}", spb);
        return spb;
    }
    
    /**
     * Snapshot of every subscription in the map, unfiltered and in the map's own iteration order,
     * unlike buildServicePlanBundle.
     */
    @Override
    public ClientSubscriptionBundle buildRawSubscriptionBundle(PeriodicityContext context) {
        return new ClientSubscriptionBundle.Builder().addAllSubscriptions(context.getSubscriptionsById().values()).build();
    }
    
    /**
     * Does nothing when no next event time is set; otherwise asks the time service to publish an
     * InternalPeriodicityEvent on the context's event bus at that time.
     */
    @Override
    public void setNextTimer(PeriodicityContext context) {
        if (context.getNextEventTime() != null) {
            context.getTimeService().publishDelayedEvent(context.getNextEventTime(), context.getEventBus(), new PeriodicityAgent.InternalPeriodicityEvent());
        }
    }
    
    /**
     * Process a new raw SPB
     * @param context
     * @param raw
     * @param requestedByBundleEvent 
     */
    @Override
    public void processSubscriptions(PeriodicityContext context, ClientSubscriptionBundle raw, boolean requestedByBundleEvent) {
        // Replaces the map's contents with raw, keyed by subscription id, so subscriptions missing
        // from raw are dropped and a repeated id keeps the last one. The map is cleared and
        // refilled in place, so the context's map must be mutable.
        context.setRawSubscriptionBundle(raw);
        context.getSubscriptionsById().clear();

        for (ClientSubscription subscription : context.getRawSubscriptionBundle().getSubscriptions()) {
            context.getSubscriptionsById().put(subscription.getId(), subscription);
        }
        
        processSubscriptions(context, requestedByBundleEvent);
        
    }
    
    /**
     * Process the current set of subscriptions in periodicity context 
     * @param context
     * @param requestedByBundleEvent 
     */
    @Override
    public void processSubscriptions(PeriodicityContext context, boolean requestedByBundleEvent) {
        // An explicit iterator is used because expired entries are removed while walking the map;
        // removing through the map itself would, for the default HashMap, throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, ClientSubscription>> iter = context.getSubscriptionsById().entrySet().iterator();

        // Set when any subscription moved the context's next event time, so at most one timer is
        // requested per pass, after the loop.
        boolean nextEventSet = false;
        while (iter.hasNext()) {
            Map.Entry<String, ClientSubscription> currentRow  = iter.next();

            ClientSubscription currentSubscription = currentRow.getValue();

            LOG.debug("Evaluating Active Subscription {}", currentSubscription.getId());

            // Such subscriptions get no event and no timer but stay in the map, and one with a
            // start date can still reach the published bundle.
            if (currentSubscription.getBillingPeriodStart() == null ||
                    currentSubscription.getSubsBillingCycleId() == null ||
                    currentSubscription.getBillingPeriodEnd() == null) {
                LOG.debug("Subscription {} has null billing period start date, end date or cycle id.  Ignoring.", currentSubscription.getId());
                continue;
            }

            boolean localNextEventSet = false;
            // Three cases: a start still ahead makes the start the wake-up candidate; a running
            // period whose end is after now makes the end the candidate; an end already reached is
            // recomputed below, possibly several periods forward.
            if (context.getCurrentTime().before(currentSubscription.getBillingPeriodStart())) {
                localNextEventSet = setNextEventTimeIfValid(context, currentSubscription.getBillingPeriodStart());
            } else {
                Date nextRolloverDate = currentSubscription.getBillingPeriodEnd();
                LOG.debug("Active Subscription {} is rolling at {}", currentSubscription.getId(), nextRolloverDate);
                LOG.debug("Current time is {}", context.getCurrentTime());
                // Strictly after: an end equal to the current time counts as reached and rolls
                // over.
                if (nextRolloverDate.after(context.getCurrentTime())) {
                    localNextEventSet = setNextEventTimeIfValid(context, nextRolloverDate);
                } else {

                    // determine the next period based on the current time and whether we should have already rolled several times
                    PeriodicityInfo nextPeriodInfo = getPeriodicityInfo(context.getCurrentTime(), currentSubscription);
                    Date next = nextPeriodInfo.getPeriodEndDate();

                    // A null end comes from the (null, null, -1) result: the plan is not recurring
                    // or its last billing cycle was already reached. Example: a non-recurring
                    // one-day plan starting 1 Jan 00:00, processed at 2 Jan 00:00, has no later
                    // period and expires.
                    if (next == null) {
                        LOG.debug("Active Subscription {} is expired", currentSubscription.getId());
                        // remove from the active set
                        iter.remove();

                        // publish expiration event
                        PeriodicityEvent event = generatePeriodicityEvent(PeriodicityEvent.PeriodicityEventType.expiration, currentSubscription, context);
                        if (event != null) {
                            // The expired subscription is already out of the map, so the map-based
                            // part of the bundle published below no longer holds it.
                            context.getEventBus().publish(event, false);
                        }
                    } else  {
                        // The entry keeps its key, and the rollover event carries the rolled
                        // subscription rather than the old one.
                        LOG.debug("Active Subscription {} is rolling over", currentSubscription.getId());

                        // add the new information
                        ClientSubscription newSubscription = setPeriodicityInfo(currentSubscription, context.getCurrentTime()).build();

                        // add it back to the active collection
                        currentRow.setValue(newSubscription);

                        // determine if we have a different next rollover time
                        localNextEventSet = setNextEventTimeIfValid(context, next);

                        // publish rollover event
                        PeriodicityEvent event = generatePeriodicityEvent(PeriodicityEvent.PeriodicityEventType.rollover, newSubscription, context);
                        if (event != null) {
                            context.getEventBus().publish(event, false);
                        }
                    }
                }
            }
            nextEventSet |= localNextEventSet;
        }
       
        // publish updated plan bundle
        ServicePlanBundleEvent bundleEvent = new ServicePlanBundleEvent(buildServicePlanBundle(context));
        // The bundle is published on every pass, even when nothing rolled or expired, and reflects
        // the map after this pass's removals and rollovers; requestedByBundleEvent is passed
        // through as the publish flag.
        context.getEventBus().publish(bundleEvent, requestedByBundleEvent);

        // set our next timer
        if (nextEventSet) {
            // When no subscription changed the next event time in this pass, no new delayed event
            // is requested.
            LOG.debug("Scheduling next callback for {}", context.getNextEventTime());
            setNextTimer(context);
        } else {
            LOG.debug("Next callback is already scheduled for {}", context.getNextEventTime());
        }
    }

    /**
     * Constructor
     * 
     * @param subscriptionDateHelper
     */
    public PeriodicityHelperImpl(SubscriptionDateHelper subscriptionDateHelper) {
        super();
        this.subscriptionDateHelper = subscriptionDateHelper;
    }

    /**
     * @param monthlyCycleDay
     */
    @Override
    public void setMonthlyCycleDay(int monthlyCycleDay) {
        // Takes effect on the next MONTHS_ALIGNED calculation; periods already stored on
        // subscriptions are not recomputed by this call.
        this.monthlyCycleDay = monthlyCycleDay;
    }

    /**
     * Apply billing period periodicity calculations using fixed calendar steps.
     * 
     * @param unitType
     *            - Calendar field used as the cycle unit.
     * @param currentDate
     *            - start date of the subscription's billing period
     * @param currentTime
     *            - current time
     * @param cycleLength
     *            - Billing Period Cycle length
     * @param subsCycleId
     *            - cycle id of subscription
     * @param isRecurring
     *            - true if the Service Plan is a recurring service plan (can rollover to next billing period) 
     * @param lessThanLifeTime
     * @return null if currentTime is null; a period without dates if the subscription should not rollover
     */
    protected PeriodicityInfo rolloverHelper(int unitType, Date currentDate, Date currentTime, int cycleLength, int subsCycleId, boolean isRecurring, boolean lessThanLifeTime) {
        // Steps forward from the stored period start, cycleLength units at a time, until a period
        // ends after currentTime, adding one to the cycle id per step. Example, monthly with
        // length 1, start 15 Jan, now 20 Mar, cycle id 3, recurring within lifetime: 15 Jan–15 Feb
        // and 15 Feb–15 Mar have ended, so it returns 15 Mar–15 Apr with id 5.
        if (currentTime == null) {
            return null;
        }

        // Start and end live in separate calendars advanced in lockstep. Calendar.add clamps the
        // day of month and the clamped day carries forward: from 31 Jan with one-month steps the
        // periods run 31 Jan–28 Feb (non-leap year), then 28 Feb–28 Mar, and so on.
        Calendar nextTime = Calendar.getInstance();
        Calendar currentTimeCalendar = Calendar.getInstance();

        currentTimeCalendar.setTime(currentDate);
        nextTime.setTime(currentDate);
        nextTime.add(unitType, cycleLength);

        int cycleIdCounter = 0;

        // Note: no timezone manipulation is being done
        do {
        
            Date currentStart = currentTimeCalendar.getTime();
            Date next = nextTime.getTime();

            // Strictly after, as in processSubscriptions, so a period ending exactly at
            // currentTime is treated as over. The loop leaves only through a return, so it needs a
            // positive cycleLength to move the end past currentTime.
            if (next != null && next.after(currentTime)) {
                return new PeriodicityInfo(currentStart, next, subsCycleId + cycleIdCounter);
            }
            
            if (isRecurring && lessThanLifeTime) {
                currentTimeCalendar.add(unitType, cycleLength);
                nextTime.add(unitType, cycleLength);
                cycleIdCounter++;
            } else {
                // A non-recurring plan, or one at its last cycle, gets no further period once its
                // current one has ended; -1 marks the missing cycle id.
                return new PeriodicityInfo(null, null, -1);
            }
        } while (true);
    }

    /**
     * Apply recurring monthly billing period periodicity calculations for MONTHS_ALIGNED Service Plans.
     * 
     * @param currentDate
     * @param currentTime
     * @param cycleLength
     * @param subsCycleId
     * @param isRecurring
     * @param lessThanLifeTime
     * @return
     */
    protected PeriodicityInfo calculateRecurringMonthlyPeriodicity(Date currentDate, Date currentTime, int cycleLength, int subsCycleId, boolean isRecurring, boolean lessThanLifeTime) {
        // Same walk as rolloverHelper, but each period comes from subscriptionDateHelper for the
        // current date and monthlyCycleDay, and the next query starts at the previous period's
        // end, for which currentDate is reassigned. Returns (null, null, -1) once an ended period
        // may not recur.
        if (currentTime == null) {
            return null;
        }

        int cycleIdCounter = 0;

        SubscriptionPeriod subscriptionPeriod;
        Date periodStartDate;
        Date periodEndDate;
        do {
            subscriptionPeriod = subscriptionDateHelper.calculateCurrentSubscriptionPeriod(currentDate, monthlyCycleDay);
            periodStartDate = subscriptionPeriod.getStartDate().toDate();
            periodEndDate = subscriptionPeriod.getEndDate().toDate();

            if (periodEndDate.after(currentTime)) {
                return new PeriodicityInfo(periodStartDate, periodEndDate, subsCycleId + cycleIdCounter);
            } else {
                if (isRecurring && lessThanLifeTime) {
                    currentDate = periodEndDate;
                    cycleIdCounter++;
                } else {
                    return new PeriodicityInfo(null, null, -1);
                }
            }


        } while (true);
    }



    @Override
    public PeriodicityInfo getPeriodicityInfo(Date dateTime, ClientSubscription currentSubscription) {
        // A null subscription raises NullPointerException with this message instead of a result.
        Validate.notNull(currentSubscription, "Service Plan must not be null");

        // Without a start date or cycle id there is nothing to step from, so the no-period result
        // is returned before the plan is read.
        if (currentSubscription.getBillingPeriodStart() == null || currentSubscription.getSubsBillingCycleId() == null) {
            return new PeriodicityInfo(null, null, -1);
        } 
        
        // The plan supplies cycle length, unit and recurrence, so it must be non-null.
        ClientPlanOffer offer = currentSubscription.getPlan();

        Date currentPeriodicityDate;
        if (currentSubscription.getBillingPeriodStart() == null) {
            currentPeriodicityDate = dateTime;
        } else {
            currentPeriodicityDate = currentSubscription.getBillingPeriodStart();
        }
        
        final int cycleLength = offer.getBillingPeriodCycleLength();
        final int subsCycleId;
        if (currentSubscription.getSubsBillingCycleId() == null) {
            // if the subs cycle isn't set, start with 1
            subsCycleId = 1;
        } else {
            subsCycleId = currentSubscription.getSubsBillingCycleId();
        }
        final boolean isRecurring = offer.getIsRecurring();
        final boolean lessThanLifeTime;
        // Example: last cycle id 12 with current id 11 allows rollover; with current id 12 it does
        // not; a missing last id never limits rollover.
        if (isRecurring) {
            // determine if we are less than lifetime
            lessThanLifeTime = (currentSubscription.getLastBillingCycleId() == null) || (currentSubscription.getLastBillingCycleId() > currentSubscription.getSubsBillingCycleId());
        } else {
            lessThanLifeTime = false;
        }

        // MONTHS_ALIGNED uses the cycle-day helper; the other units step a Calendar field, where a
        // WEEK_OF_YEAR step adds seven days and a DAY_OF_YEAR step one day. Any other unit throws
        // UnsupportedOperationException, which processSubscriptions does not catch.
        switch (offer.getBillingPeriodCycleUnit()) {

            // Monthly billing period that is aligned with the monthly cycle day.
            case MONTHS_ALIGNED: {
                return calculateRecurringMonthlyPeriodicity(currentPeriodicityDate, dateTime, cycleLength, subsCycleId, isRecurring, lessThanLifeTime);
            }

            case MONTHS: {
                return rolloverHelper(Calendar.MONTH, currentPeriodicityDate, dateTime, cycleLength, subsCycleId, isRecurring, lessThanLifeTime);
            }

            case WEEKS: {
                return rolloverHelper(Calendar.WEEK_OF_YEAR, currentPeriodicityDate, dateTime, cycleLength, subsCycleId, isRecurring, lessThanLifeTime);
            }

            case DAYS: {
                return rolloverHelper(Calendar.DAY_OF_YEAR, currentPeriodicityDate, dateTime, cycleLength, subsCycleId, isRecurring, lessThanLifeTime);
            }

            case HOURS: {
                return rolloverHelper(Calendar.HOUR_OF_DAY, currentPeriodicityDate, dateTime, cycleLength, subsCycleId, isRecurring, lessThanLifeTime);
            }

            case MINUTES: {
                return rolloverHelper(Calendar.MINUTE, currentPeriodicityDate, dateTime, cycleLength, subsCycleId, isRecurring, lessThanLifeTime);
            }
            
            default: {
                throw new UnsupportedOperationException("The Service Plan's Billing Period is not supported.");
            }
        } 
    }

    /**
     * Builds a new policy from the wrapped message and turns ALLOW and THROTTLE into
     * DISALLOW_FOR_PLAN with noCapablePlan set; any other action class is carried over as is.
     */
    public ClientControlPolicy translateToNCPClientControlPolicy(ClientControlPolicy controlPolicy) {
        ClientControlPolicy.Builder translatedPolicyBldr = new ClientControlPolicy.Builder(controlPolicy.getWrappedMessage().toBuilder());
        if (controlPolicy.getActionClass() == ClientActionClass.ALLOW || controlPolicy.getActionClass() == ClientActionClass.THROTTLE) {
            translatedPolicyBldr.setActionClass(ClientActionClass.DISALLOW_FOR_PLAN);
            translatedPolicyBldr.setNoCapablePlan(true);
            
            // An existing visibility is kept; only a missing one becomes FOREGROUND.
            if (controlPolicy.getApplicationVisibility() == null) {
                translatedPolicyBldr.setApplicationVisibility(ClientApplicationVisibility.FOREGROUND);
            }
        }
        return translatedPolicyBldr.build();
    }

    /**
     * Rebuilds the component with each of its control policies translated, in the same order.
     */
    public ClientComponent translateToNCPClientComponent(ClientComponent component) {
        ClientComponent.Builder translatedComponentBldr = new ClientComponent.Builder(component.getWrappedMessage().toBuilder());
        
        List<ClientControlPolicy> controlPolicies = new ArrayList<ClientControlPolicy>();
        for (ClientControlPolicy controlPolicy : component.getControlPoliciesList()) {
            controlPolicies.add(translateToNCPClientControlPolicy(controlPolicy));
        }
        translatedComponentBldr.setControlPolicies(controlPolicies);
        return translatedComponentBldr.build();
    }

    /**
     * Translates both the control policies inside every component and the top-level control
     * policies, replacing each list in the rebuilt policy.
     */
    @Override
    public ClientServicePolicy translateToNCPClientServicePolicy(ClientServicePolicy servicePolicy) {
        final ClientServicePolicy.Builder translatedServicePolicyBldr = new ClientServicePolicy.Builder(servicePolicy.getWrappedMessage().toBuilder());
        
        List<ClientComponent> components = new ArrayList<ClientComponent>();
        for (ClientComponent component : servicePolicy.getComponentsList()) {
            components.add(translateToNCPClientComponent(component));
        }
        translatedServicePolicyBldr.setComponents(components);
        
        List<ClientControlPolicy> controlPolicies = new ArrayList<ClientControlPolicy>();
        for (ClientControlPolicy controlPolicy : servicePolicy.getControlPoliciesList()) {
            controlPolicies.add(translateToNCPClientControlPolicy(controlPolicy));
        }
        translatedServicePolicyBldr.setControlPolicies(controlPolicies);
        
        return translatedServicePolicyBldr.build();
    }
}
