package com.brametor.das.common.shared.helper;

import com.brametor.das.common.shared.dto.SubscriptionPeriod;

import java.util.Date;

import org.apache.commons.lang3.Validate;
import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

/**
 * Periods run from midnight to midnight in the reference zone and include the start but not the
 * end. The end of one period is the start of the next.
 */
public class SubscriptionDateHelperImpl implements SubscriptionDateHelper {

    /**
     * This is null until setDefaultTimeZone is called. Joda treats a null zone as the JVM default.
     */
    private DateTimeZone defaultTimezone;
    @Override
    public SubscriptionPeriod calculateNextSubscriptionPeriod(Date referenceDate, int cycleDay) {
        Validate.notNull(referenceDate, "Reference date is null");
        Validate.isTrue(cycleDay > 0, "Cycle day must be a positive integer > 0");
        // The end is exclusive, so the current period's end falls inside the next period.
        // Computing the current period from that instant yields the next one.
        Date currentPeriodEnd = calculateCurrentSubscriptionPeriod(referenceDate, cycleDay).getEndDate().toDate();
        
        return calculateCurrentSubscriptionPeriod(currentPeriodEnd, cycleDay);
    }
    
    @Override
    public SubscriptionPeriod calculateCurrentSubscriptionPeriod(Date referenceDate, int cycleDay) {
        Validate.notNull(referenceDate, "Reference date is null");
        Validate.isTrue(cycleDay > 0, "Cycle day must be a positive integer > 0");
        
        DateTime start = null, end = null;

        // Day-of-month and midnight are evaluated in the reference zone, not the zone of the
        // Date's origin.
        DateTime referenceDateTime = new DateTime(referenceDate, getReferenceTimeZone());
        
        // Days 1 to 28 exist in every month, so withDayOfMonth and plusMonths never clamp here.
        if (cycleDay <= 28) {
            // The cycle day can be any day 28 or less and adding a month
            // will result in a valid month day
            
            // Start with the cycleDay of the month of the given reference date
            DateMidnight cycleDateMidnight = new DateMidnight(referenceDateTime, getReferenceTimeZone()).withDayOfMonth(cycleDay);
            DateMidnight newCycleDateMidnight = cycleDateMidnight.plusMonths(1);
            
            Interval observedBillingPeriod = new Interval(cycleDateMidnight, newCycleDateMidnight);
            // contains is start-inclusive and end-exclusive. Example: with cycle day 2, a
            // reference of 04/01 is outside 04/02–05/02, so the result is 03/02–04/02.
            if (observedBillingPeriod.contains(referenceDateTime)) {
                // Straight forward scenario where the reference date belongs to the billing period
                // that has the cycle day as start date
                start = cycleDateMidnight.toDateTime();
                end = newCycleDateMidnight.toDateTime();
            }
            else {
                // Scenario where reference date meets the following condition: 
                // prevCycleDay <= refDate < cycleDay of given month
                start = cycleDateMidnight.minusMonths(1).toDateTime();
                end = cycleDateMidnight.toDateTime();
            }
        } else {
            // The given cycle day is greater than 28, since we cannot be sure that adding a month to the cycle day
            // will result in a valid month day (e.g. cycleDay being 31 and month is February), we need to add a month 
            // to the first day of the relative month
            
            // Set to max and see if there is enough number of days in this month for the cycleDay to be used
            int maxDays = referenceDateTime.dayOfMonth().withMaximumValue().getDayOfMonth();
            DateMidnight cycleDate;
            if (cycleDay <= maxDays) {
                // There is enough days within this month to use the cycleDay for itself
                cycleDate = new DateMidnight(referenceDateTime, getReferenceTimeZone()).withDayOfMonth(cycleDay);
            }
            else {
                // Not enough days within this month, so use the max number of days within this month
                cycleDate = new DateMidnight(referenceDateTime, getReferenceTimeZone()).withDayOfMonth(maxDays);
            }
            
            // Now try next month on first month day and replace day with cycleday or max days 
            DateTime firstDayOfNextMonth = referenceDateTime.withDayOfMonth(1).plusMonths(1);
            maxDays = firstDayOfNextMonth.dayOfMonth().withMaximumValue().getDayOfMonth();

            DateMidnight newCycleDate;
            if (cycleDay <= maxDays) {
                newCycleDate = new DateMidnight(firstDayOfNextMonth, getReferenceTimeZone())
                        .withDayOfMonth(cycleDay);
            }
            else {
                newCycleDate = new DateMidnight(firstDayOfNextMonth, getReferenceTimeZone()).withDayOfMonth(maxDays);
            }
            
            Interval observedBillingPeriod = new Interval(cycleDate, newCycleDate);
            if (observedBillingPeriod.contains(referenceDateTime)) {
                // Straight forward scenario where the reference date belongs to the billing period
                // that has cycle date as start date 
                start = cycleDate.toDateTime();
                end = newCycleDate.toDateTime();
            }
            else {
                // Scenario where reference date meets the following condition: 
                // prevCycleDay <= refDate < cycleDay of given month
                // Now try previous month on first month day
                DateTime firstDayofPrevMonth = referenceDateTime.withDayOfMonth(1).minusMonths(1);
                maxDays = firstDayofPrevMonth.dayOfMonth().withMaximumValue().getDayOfMonth();
                if (cycleDay <= maxDays) {
                    start = new DateMidnight(firstDayofPrevMonth, getReferenceTimeZone()).withDayOfMonth(cycleDay)
                        .toDateTime();
                }
                else {
                    start = new DateMidnight(firstDayofPrevMonth, getReferenceTimeZone()).withDayOfMonth(maxDays).toDateTime();
                }
                end = cycleDate.toDateTime();
            }
        }
        
        return new SubscriptionPeriod(start, end);
    }

    @Override
    public DateTimeZone getReferenceTimeZone() {
        return defaultTimezone;
    }

    @Override
    public Date normalizeToMidnight(Date date) {
        Validate.notNull(date, "Date is null");
        // This truncates to the start of the day in the reference zone and returns that instant.
        DateMidnight dateMidnight = new DateMidnight(date, getReferenceTimeZone());
        return dateMidnight.toDate();
    }

    /**
     * @param timeZoneId
     *            the timeZoneId to set
     */
    public void setDefaultTimeZone(String timeZoneId) {
        // An unknown id throws IllegalArgumentException. A null id selects the JVM default zone.
        this.defaultTimezone = DateTimeZone.forID(timeZoneId);
    }
}
