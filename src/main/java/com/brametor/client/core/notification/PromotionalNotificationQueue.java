/*
 * Schedules promotional notification rules by Quartz cron expressions read in the user's time
 * zone. Two maps share state and must be kept in step by add, remove and the firing loop.
 * promotionalNotificationMap holds each rule with its next fire date, keyed by rule id, and
 * fireDates indexes rule ids by fire date in ascending order. A caller can poll getNextFireDate
 * and, at or after that time, call getPromotionalNotificationsToFire, which returns the due
 * notifications and reschedules each rule. A rule with no further date before its termination
 * leaves fireDates but stays in the id map.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.model.Notification;
import com.brametor.client.core.model.PromotionalNotificationRule;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains an in-memory representation of outstanding promotional notifications and provides the
 * methods necessary to determine (based on Quartz CRON scheduling) when a notification will be placed into the 
 * notification queue.
 */
class PromotionalNotificationQueue {

    private static final Logger LOG = LoggerFactory.getLogger(PromotionalNotificationQueue.class);

    /**
     * Rule wrappers keyed by id. A wrapper's next fire date becomes null after its last firing,
     * and the wrapper remains here.
     */
    private SortedMap<Long, PromotionalNotificationWrapper> promotionalNotificationMap = new TreeMap<Long, PromotionalNotificationWrapper>();

    /**
     * Earliest date first. Each list holds the ids due at exactly that instant, with no id
     * repeated.
     */
    private SortedMap<Date, List<Long>> fireDates = new TreeMap<Date, List<Long>>();

    /**
     * Return the size of the promotional notification map
     */
    protected int size() {
        // Counts every wrapper in the id map, including those with no remaining fire date.
        return promotionalNotificationMap.size();
    }

    /**
     * Returns the date on which the next promotional notification will be fired.
     * 
     * @return Date and time the next notification should fire. null means none have been scheduled.
     */
    public synchronized Date getNextFireDate() {

        if (!fireDates.isEmpty()) {
            // The first key of the TreeMap is the earliest pending date.
            return fireDates.firstKey();
        }

        return null;
    }

    /**
     * Remove the given notification from the promotional outstanding notification status
     * @param promotionalNotification
     */
    public synchronized void remove(PromotionalNotificationRule promotionalNotification) {

        // Goes through the id-based overload, so removal by rule and removal by id follow the same
        // path.
        remove(Long.valueOf(promotionalNotification.getId()));
    }

    private synchronized void remove(Long promotionalNotificationId) {
        if (promotionalNotificationId != null) {
            LOG.debug("Removing promo notification {}", promotionalNotificationId);
            PromotionalNotificationWrapper removedNotification = promotionalNotificationMap.remove(promotionalNotificationId);

            // Also takes the id out of its fire-date bucket and drops the bucket once empty, so
            // getNextFireDate never reports a date with nothing left to fire.
            if (removedNotification != null && removedNotification.getNextFireDate() != null) {
                List<Long> fireDateList = fireDates.get(removedNotification.getNextFireDate());

                if (fireDateList != null) {
                    // The argument is a Long, so this is List.remove(Object), which removes by
                    // value rather than by index.
                    fireDateList.remove(promotionalNotificationId);
                    if (fireDateList.isEmpty()) {
                        fireDates.remove(removedNotification.getNextFireDate());
                    }
                }
            }
        }
    }

    /**
     * Copy the notifications from the promotional notification map and update the fire date
     */
    public synchronized List<Notification> getPromotionalNotificationsToFire(Date currentTime, TimeZone userTimeZone) {
        List<Notification> promotionalNotifications = new ArrayList<Notification>();

        // before(currentTime + 1 ms) means the fire date is at or before currentTime. A rule due
        // at exactly 10:00:00.000 fires when currentTime is 10:00:00.000.
        while (!fireDates.isEmpty()
                && fireDates.firstKey().before(new Date(currentTime.getTime() + 1))) {
            Date fireDate = fireDates.firstKey();

            // Each new date is strictly later than currentTime, so rescheduled ids land in a later
            // bucket, never the one being iterated, and the while loop ends.
            for (Long promotionalNotificationId : fireDates.get(fireDate)) {
                PromotionalNotificationWrapper promotionalNotificationWrapper = promotionalNotificationMap.get(promotionalNotificationId);

                // Ids with no wrapper in the id map are skipped; their bucket is still removed
                // below.
                if (promotionalNotificationWrapper != null) {
                    PromotionalNotificationRule promotionalNotificationRule = promotionalNotificationWrapper.getPromotionalNotification();
                    promotionalNotifications.add(promotionalNotificationRule.getNotification());

                    Date newFireDate = calculateNextFireDate(currentTime, userTimeZone, promotionalNotificationRule);
                    promotionalNotificationWrapper.setNextFireDate(newFireDate);

                    if (promotionalNotificationWrapper.getNextFireDate() != null) {
                        addToFireDatesMap(promotionalNotificationWrapper.getNextFireDate(), promotionalNotificationRule.getId());
                    }
                }
            }

            // The processed bucket is dropped as a whole once every id in it has been handled.
            fireDates.remove(fireDate);
        }

        return promotionalNotifications;
    }

    public synchronized void removePromos(Collection<Long> promotionalNotificationIds) {
        for (Long promotionalNotificationId : promotionalNotificationIds) {
            remove(promotionalNotificationId);
        }
    }

    public synchronized void removeAll(List<PromotionalNotificationRule> promotionalNotifications) {
        for (PromotionalNotificationRule promotionalNotification : promotionalNotifications) {
            remove(promotionalNotification);
        }
    }

    /**
     * Finds the first cron time strictly after currentTime, or from the start date if that is
     * later, and not past the termination date. Null means the rule should not be scheduled,
     * including when its cron expression fails to parse (the error is logged).
     */
    protected Date calculateNextFireDate(Date currentTime, TimeZone userTimeZone,
            PromotionalNotificationRule promotionalNotification) {

        Date adjustedTime = currentTime;

        // Searching from one millisecond before the start lets a cron time exactly at the start
        // count. For example, a start of 09:00:00.000 with a daily 09:00 cron yields 09:00 on the
        // start day, not the next day.
        if (currentTime.before(promotionalNotification.getStartDate())) {
            adjustedTime = new Date(promotionalNotification.getStartDate().getTime() - 1);
        }

        Date nextFireDate = null;

        try {
            CronExpression cronExp = new CronExpression(promotionalNotification.getFireDate());
            // Makes the cron fields be read in the user's local time rather than the JVM default.
            cronExp.setTimeZone(userTimeZone);

            // Next valid time after the adjusted time.
            nextFireDate = cronExp.getNextValidTimeAfter(adjustedTime);

            // after is strict, so a fire date equal to the termination date is still kept.
            if (nextFireDate != null
                    && nextFireDate.after(promotionalNotification.getTerminationDate())) {
                nextFireDate = null;
            }
        } catch (ParseException e) {
            LOG.error("Bad cron expression", e);
        }

        return nextFireDate;
    }

    /**
     * Add the given promotional notification to the outstanding promotional notification
     * 
     * @param promotionalNotification
     */
    public synchronized void add(Date currentTime, TimeZone userTimeZone,
            PromotionalNotificationRule promotionalNotification) {

        Date nextFireDate = calculateNextFireDate(currentTime, userTimeZone, promotionalNotification);

        // Rules with no upcoming fire date are not stored at all. Adding an id already present
        // replaces its wrapper.
        if (nextFireDate != null) {
            LOG.debug("Adding promo notification {}", promotionalNotification.getId());
            promotionalNotificationMap.put(promotionalNotification.getId(),
                    new PromotionalNotificationWrapper(promotionalNotification,
                            nextFireDate));
            addToFireDatesMap(nextFireDate, promotionalNotification.getId());
        }

    }

    /**
     * Buckets by exact Date equality and appends an id only if that bucket lacks it.
     */
    private void addToFireDatesMap(Date nextFireDate, Long promotionalNotificationId) {
        List<Long> dateList = fireDates.get(nextFireDate);

        if (dateList == null) {
            List<Long> promonotificationIds = new ArrayList<Long>();
            promonotificationIds.add(promotionalNotificationId);
            fireDates.put(nextFireDate, promonotificationIds);
        } else if (!dateList.contains(promotionalNotificationId)) {
            dateList.add(promotionalNotificationId);
        }
    }

    /**
     * Add the given promotional notifications to the outstanding promotional notifications
     * 
     * @param promotionalNotifications
     */
    public void addAll(Date currentTime, TimeZone userTimeZone,
            Collection<PromotionalNotificationRule> promotionalNotifications) {
        // Not synchronized itself; each add takes the lock separately, so other threads may act
        // between rules.
        for (PromotionalNotificationRule promotionalNotification : promotionalNotifications) {
            add(currentTime, userTimeZone, promotionalNotification);
        }
    }

    /**
     * Clear out all notifications
     */
    public synchronized void clear() {
        // Both maps are cleared together so neither refers to entries the other lacks.
        promotionalNotificationMap.clear();
        fireDates.clear();
    }

    /**
     * Pairs a rule with its mutable next fire date, which the firing loop updates. Null means no
     * more firings.
     */
    private class PromotionalNotificationWrapper {
        private PromotionalNotificationRule promotionalNotificationRule;
        private Date nextFireDate;

        PromotionalNotificationWrapper(PromotionalNotificationRule promotionalNotification, Date nextFireDate) {
            this.promotionalNotificationRule = promotionalNotification;
            this.nextFireDate = nextFireDate;
        }

        public PromotionalNotificationRule getPromotionalNotification() {
            return promotionalNotificationRule;
        }

        public Date getNextFireDate() {
            return nextFireDate;
        }

        public void setNextFireDate(Date nextFireDate) {
            this.nextFireDate = nextFireDate;
        }
    }

}
