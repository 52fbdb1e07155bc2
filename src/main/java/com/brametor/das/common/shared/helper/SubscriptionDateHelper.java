package com.brametor.das.common.shared.helper;

import com.brametor.das.common.shared.dto.SubscriptionPeriod;

import java.util.Date;

import org.joda.time.DateTimeZone;

/**
 * Date interface to get required date fol subscription related activities
 */
public interface SubscriptionDateHelper {
    
    /**
     * the DateTimeZone that should be used during date manipulation for consistency.
     * 
     * @return the reference DateTimeZone
     */
    DateTimeZone getReferenceTimeZone();

    /**
     * Normalize a date to midnight of that day relative to the reference DateTimeZone
     * 
     * @param date
     *            e.g. 06/13/2013 13:18:17 (MST)
     * @return e.g. 06/13/2013 00:00:00 (UTC)
     */
    Date normalizeToMidnight(Date date);

    /**
     * @param referenceDate
     * @param cycleDay
     * @return next {@link SubscriptionPeriod}
     */
    SubscriptionPeriod calculateNextSubscriptionPeriod(Date referenceDate, int cycleDay);

    /**
     * Calculates {@link SubscriptionPeriod} based on a day of a month. If the cycle day is greater than a days number
     * of the relative month then the last day of the month will be used e.g. 05/31/2013-06/30/2013 for cycle day 31
     * 
     * @param referenceDate
     *            that period should include e.g. 04/04/2013 12:15:00 (UTC)
     * @param cycleDay
     *            e.g. 2
     * @return the {@link SubscriptionPeriod} e.g. 04/02/2013 00:00:00 - 05/02/2013 00:00:00
     */
    SubscriptionPeriod calculateCurrentSubscriptionPeriod(Date referenceDate, int cycleDay);

}
