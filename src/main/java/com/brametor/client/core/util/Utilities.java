package com.brametor.client.core.util;

import com.brametor.client.core.factory.ObjectMapperFactory;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility functions used across applications.
 *
 *
 */
public class Utilities {

    private static final Logger LOG = LoggerFactory.getLogger(Utilities.class);

    /**
     * Kept long so int counts multiplied by them, such as days * DAY_IN_MS, are computed in long
     * arithmetic.
     */
    public static final long SECOND_IN_MS = 1000;
    public static final long MINUTE_IN_MS = SECOND_IN_MS * 60;
    public static final long HOUR_IN_MS = MINUTE_IN_MS * 60;
    public static final long DAY_IN_MS = HOUR_IN_MS * 24;

    public static enum DurationUnit {
        DAY, HOUR, MINUTE, SECOND
    }

    /**
     * ResourceBundle.getBundle throws MissingResourceException when no plan_information bundle is
     * found.
     */
    public static ResourceBundle getResources() {
        return ResourceBundle.getBundle("plan_information");
    }

    /**
     * The format receives the value text first and the unit label second. A null byte or KB label
     * moves the value to MB. The size thresholds are similar to those of
     * SubscriptionHelper.getPlanSizeDisplayUnit.
     */
    public static String displayPlanSize(long planSize, String planSizeByteUnitDescription,
                                         String planSizeKBUnitDescription, String planSizeMBUnitDescription, String planSizeGBUnitDescription,
                                         String displayPlanSizeUnitFormat) {

        // The "0.##" pattern drops trailing zeros, so 1.50 prints as 1.5. Both formats round
        // half-even, so 2.5 KB prints as 2.
        DecimalFormat df = new DecimalFormat("0.##");
        DecimalFormat drop = new DecimalFormat("0");
        double planSizeDisplay = (double) planSize;
        planSizeDisplay /= 1024;     // Convert bytes to kB
        double planSizeInMB = planSizeDisplay /1024;  // Convert bytes to mB

        // If returning in bytes, use only integer
        if (planSizeDisplay == 0) {

            // Zero bytes without a byte label print as 0 with the MB label.
            if (planSizeByteUnitDescription == null)
                return String.format(displayPlanSizeUnitFormat, drop.format(planSizeInMB), planSizeMBUnitDescription);
            else
                return String.format(displayPlanSizeUnitFormat, drop.format(planSize), planSizeByteUnitDescription);
        }
        else if (planSizeDisplay > 100){
            // Between 100 and 1024 KB with no KB label, the value is shown in MB with up to two
            // decimals.
            if (planSizeDisplay <= 1024 && planSizeKBUnitDescription == null) {
                // no kilobyte label available, so display in MB
                return String.format(displayPlanSizeUnitFormat, df.format(planSizeInMB), planSizeMBUnitDescription);
            }
            else if (planSizeInMB == 0) {
                // display zero MB
                return String.format(displayPlanSizeUnitFormat, drop.format(0), planSizeMBUnitDescription);
            }
            else if (planSizeInMB <= 10) {
                // Up to 10 MB keeps up to two decimals. From 10 MB up to 1024 MB only whole MB are
                // shown.
                return String.format(displayPlanSizeUnitFormat, df.format(planSizeInMB), planSizeMBUnitDescription);
            }
            else if (planSizeInMB >= 1024) {
                // From 1024 MB up the value is shown in GB with up to two decimals.
                double planSizeInGB = planSizeInMB / 1024; // Convert mB to gB
                return String.format(displayPlanSizeUnitFormat, df.format(planSizeInGB), planSizeGBUnitDescription);
            }
            else {
                return String.format(displayPlanSizeUnitFormat, drop.format(planSizeInMB), planSizeMBUnitDescription);
            }
        }
        else { //planSizeDisplay <=100
            if (planSizeKBUnitDescription != null) {
                return String.format(displayPlanSizeUnitFormat, drop.format(planSizeDisplay), planSizeKBUnitDescription);
            }
            else {
                // Without a KB label, small sizes show as a fraction of a MB, so 50 KB prints as
                // 0.05.
                return String.format(displayPlanSizeUnitFormat, df.format(planSizeInMB), planSizeMBUnitDescription);
            }
        }

    }


    /**
     * Finds the exact plan duration that will convert to an integer duration. Meaning, given a duration of 1 day and 6 hours,
     * its exact duration is measured in hours. Given a duration of 1 day, the exact units are measured in days.
     * The algorithm attempts to convert the units to day first and than to hour, minute and finally second.
     *
     * @param duration The duration to find its exact units.
     * @return The duration in its biggest possible unit times its corresponding amount.
     */
    public static DurationValue getExactDuration(Duration duration) {
        // Convert the duration to days, hours etc'.
        Period period = new Period(duration, PeriodType.dayTime());
        // The dayTime type holds no weeks or months, so all whole days stay in the days field.
        period = period.normalizedStandard(period.getPeriodType());
        int days = period.getDays();
        int hours = period.getHours();
        int minutes = period.getMinutes();
        int seconds = period.getSeconds();

        // Convert the different values of the duration.
        hours += (days * 24);
        // The fields become running totals: 1 day 6 hours gives 30 hours, 1800 minutes and 108000
        // seconds.
        minutes += (hours * 60);
        seconds += (minutes * 60);

        // If the days has no remainder - return it
        if (days > 0 && !duration.minus(days * DAY_IN_MS).isLongerThan(Duration.ZERO)) {
            // Each check subtracts from the full duration, so even leftover milliseconds push the
            // result to a smaller unit. The final seconds count drops them.
            return new DurationValue(days, DurationUnit.DAY);
        }
        // If the hours has no remainder - return it as hours
        if (hours > 0 && !duration.minus(hours * HOUR_IN_MS).isLongerThan(Duration.ZERO)) {
            return new DurationValue(hours, DurationUnit.HOUR);
        }
        // If the minutes has no remainder - return it as minutes
        if (minutes > 0 && !duration.minus(minutes * MINUTE_IN_MS).isLongerThan(Duration.ZERO)) {
            return new DurationValue(minutes, DurationUnit.MINUTE);
        }
        // Otherwise - return it as seconds (Even if there is a remainder - do not ignore it).
        return new DurationValue(seconds, DurationUnit.SECOND);
    }

    /**
     * Rounds a duration and returns it in a single unit. Whole days are returned as days and days with a
     * remainder as hours; whole hours are returned as hours and hours with a remainder as minutes. The result is
     * rounded up when the remainder is at least half of the returned unit.
     * The given unit, when not null, folds the bigger units into it: HOUR counts the days as hours, MINUTE counts
     * the days and hours as minutes and SECOND returns the whole duration in seconds.
     *
     * @param duration The duration to find its exact units.
     * @param unit     The unit the bigger units are folded into, or null.
     * @return The duration in a single unit times its corresponding amount.
     */
    public static DurationValue getRoundUpDuration(Duration duration, DurationUnit unit) {
        // Convert the duration to days, hours etc'.
        Period period = new Period(duration, PeriodType.dayTime());
        period = period.normalizedStandard(period.getPeriodType());
        int days = period.getDays();
        int hours = period.getHours();
        int minutes = period.getMinutes();
        int wholeDays = 0;

        // If a unit was given to the function - fold the bigger units into it.
        if (unit != null) {
            switch (unit) {
                case HOUR:
                    hours += (24 * days);
                    days = 0;
                    break;
                case MINUTE:
                    minutes += 60 * (hours + (24 * days));
                    days = 0;
                    hours = 0;
                    break;
                // Zeroing every bigger field makes all checks below fail, so the whole duration
                // comes back in seconds, truncated rather than rounded.
                case SECOND:
                    // Only the seconds are used.
                    minutes = 0;
                    days = 0;
                    hours = 0;
                    break;
                default:
                    break;
            }
        }

        // Days with a remainder are counted in hours, hours with a remainder in minutes.
        if (days > 0) {
            // A day count with a remainder gives way to total hours. For 1 day 6 hours 40 minutes,
            // hours becomes 30 with 40 minutes left, rounded below to 31 hours.
            if (duration.minus(days * DAY_IN_MS).getMillis() > 0) {
                hours += 24 * days;
            } else {
                // This branch is only reached with no remainder, so the day count returned below
                // is exact.
                wholeDays = days;
            }
        } else if (hours > 0 && duration.minus(hours * HOUR_IN_MS).getMillis() > 0) {
            // Hours with a remainder become total minutes. For 2 hours 10 minutes 40 seconds,
            // minutes becomes 130 with 40 seconds left, rounded below to 131.
            minutes += 60 * hours;
            wholeDays = days;
            hours = 0;
        } else {
            wholeDays = days;
        }

        // Round up when the remainder is at least half of the unit.
        if (wholeDays > 0) {
            int count = !duration.minus(wholeDays * DAY_IN_MS).isShorterThan(new Duration(DAY_IN_MS / 2))
                    ? wholeDays + 1 : wholeDays;
            return new DurationValue(count, DurationUnit.DAY);
        }
        // A remainder of half an hour or more adds one hour, and the remainder includes minutes,
        // seconds and milliseconds.
        if (hours > 0) {
            int count = !duration.minus(hours * HOUR_IN_MS).isShorterThan(new Duration(HOUR_IN_MS / 2))
                    ? hours + 1 : hours;
            return new DurationValue(count, DurationUnit.HOUR);
        }
        if (minutes > 0) {
            int count = !duration.minus(minutes * MINUTE_IN_MS).isShorterThan(new Duration(MINUTE_IN_MS / 2))
                    ? minutes + 1 : minutes;
            return new DurationValue(count, DurationUnit.MINUTE);
        }
        // Reached for durations under a minute or when SECOND is given. getStandardSeconds
        // truncates, so 45.9 seconds gives 45 and a zero duration gives 0.
        return new DurationValue((int) duration.getStandardSeconds(), DurationUnit.SECOND);
    }

    /**
     * Rounds a duration with {@link #getRoundUpDuration(Duration, DurationUnit)} and converts the result back
     * to a duration.
     * @param duration The duration to round up.
     * @param unit The unit the bigger units are folded into, or null.
     * @return The rounded duration.
     */
    public static Duration roundUpHighestOrder(Duration duration, DurationUnit unit) {
        // Multiplying the int count by a long constant keeps the product in long arithmetic.
        DurationValue durationValue = getRoundUpDuration(duration, unit);
        if (DurationUnit.DAY.equals(durationValue.getUnit())) {
            return new Duration(durationValue.getValue() * DAY_IN_MS);
        }
        if (DurationUnit.HOUR.equals(durationValue.getUnit())) {
            return new Duration(durationValue.getValue() * HOUR_IN_MS);
        }
        if (DurationUnit.MINUTE.equals(durationValue.getUnit())) {
            return new Duration(durationValue.getValue() * MINUTE_IN_MS);
        }
        if (DurationUnit.SECOND.equals(durationValue.getUnit())) {
            return new Duration(durationValue.getValue() * SECOND_IN_MS);
        }
        return null;
    }

    /**
     * Used to represent durations made up from a quantity and a unit. For example 10 hours.
     */
    public static class DurationValue {
        final int value;
        final DurationUnit unit;

        public DurationValue(int value, DurationUnit unit) {
            this.value = value;
            this.unit = unit;
        }

        public int getValue() {
            return value;
        }

        public DurationUnit getUnit() {
            return unit;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof DurationValue)) {
                return false;
            }
            DurationValue other = (DurationValue)obj;
            return this.value == other.value && this.unit == other.unit;
        }

        @Override
        public int hashCode() {
            return 31 * value + (unit == null ? 0 : unit.hashCode());
        }
    }

    /**
     * Serialises with the shared mapper, and any failure is logged with an empty string returned.
     * The IOException subclasses must be caught before IOException itself for this to compile.
     */
    public static String getRepresentation(Object object) {
        try {
            return ObjectMapperFactory.getObjectMapper().writeValueAsString(object);
        } catch (JsonGenerationException e) {
            LOG.error(e.getMessage());
        } catch (JsonMappingException e) {
            LOG.error(e.getMessage());
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }
        return "";
    }
}
