package com.brametor.client.core.parentalcontrol;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Time helper.
 *
 */

public class ParentalControlTimeHelper {

    private static final Logger LOG = LoggerFactory.getLogger(ParentalControlTimeHelper.class);

    /**
     * Generate start and end time cron expressions for a curfew.
     *
     * That is, generate a cron expression that will correspond to the time when the curfew starts
     * and a second cron expression that corresponds to the time marking when the curfew ends. This
     * pair of cron expressions define the interval that roughly corresponds to the curfew duration.
     *
     * NOTE: When startTime equals endTime, the crons cover the whole day (00:00:00 to 23:59:59).
     * When endTime is before startTime, the end cron falls on the following day.
     *
     * @param startTime time the curfew starts (inclusive). Format: HH:mm
     * @param endTime time the curfew stops (exclusive). Format: HH:mm
     * @param days Format: comma delimited. example: "1,2,3,4,5,6,7", "7,1,2", etc.
     * @return CurfewCrons cron object with startTime and endTime as String properties
     */
    public static CurfewCrons generateCronPair(String startTime , String endTime , String days) {
        // This check is null-safe, so two null times also take the whole-day path.
        if (StringUtils.equals(startTime, endTime)) {
            // Equal start and end times cover the whole day
            String startCron = String.format("0 0 0 ? * %s", days);
            String endCron = String.format("59 59 23 ? * %s", days);

            return new CurfewCrons(startCron, endCron);
        }

        // Generate Offset Days String
        String[] daysArr = days.split(",");
        int[] daysNumArr = new int[daysArr.length];
        for (int i = 0; i < daysArr.length; i++) {
            daysNumArr[i] = Integer.parseInt(daysArr[i]);
        }

        StringBuilder offsetDaysSB = new StringBuilder();
        for (int day : daysNumArr) {
            // Each day shifts to the next and 7 wraps to 1, so "7,1,2" becomes "1,2,3".
            day++;
            day = (day > 7) ? 1 : day;
            offsetDaysSB.append(day);
            offsetDaysSB.append(",");
        }

        // Remove last comma
        offsetDaysSB.deleteCharAt(offsetDaysSB.length() - 1);

        String offsetDaysStr = offsetDaysSB.toString();

        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");
        DateTime startDateTime = formatter.parseDateTime(startTime);
        int startHour = startDateTime.getHourOfDay();
        int startMinute = startDateTime.getMinuteOfHour();
        DateTime endDateTime = formatter.parseDateTime(endTime);
        int endHour = endDateTime.getHourOfDay();
        int endMinute = endDateTime.getMinuteOfHour();
        // An end earlier on the clock than the start crosses midnight, so the end fires on the
        // following days: 22:00-06:00 on "6,7" gives start "0 0 22 ? * 6,7" and end "0 0 6 ? *
        // 7,1".
        boolean endBeforeStart = (endHour < startHour) || (endHour == startHour && endMinute < startMinute);
        // Quartz fields run seconds, minutes, hours, day-of-month, month, day-of-week, so the
        // minute is formatted before the hour.
        String startCron = String.format("0 %d %d ? * %s", startMinute, startHour, days);
        String endCron = (endBeforeStart) ?
                String.format("0 %d %d ? * %s", endMinute, endHour, offsetDaysStr) :
                String.format("0 %d %d ? * %s", endMinute, endHour, days);

        return new CurfewCrons(startCron, endCron);
    }

    // Given start and end cron expressions, generate a corresponding curfew
    public static CurfewTime generateCurfewTime(String cronStart, String cronEnd) {
        String[] cronStartArr = new String[0];
        // An invalid expression leaves an empty array; an invalid start yields the default curfew
        // with null times.
        if (CronExpression.isValidExpression(cronStart)) {
            cronStartArr = cronStart.split(" ");
        }

        String[] cronEndArr = new String[0];
        if (CronExpression.isValidExpression(cronEnd)) {
            cronEndArr = cronEnd.split(" ");
        }

        // Default CurfewTime if cron param's are invalid
        if (cronStartArr.length < 3) {
            return getDefaultCurfewTime();
        }

        int startCronHour, startCronMinute, endCronHour, endCronMinute;
        try {
            // Drop any increment part (e.g. "0/15") and keep the leading value
            startCronHour = Integer.parseInt(cronStartArr[2].split("/")[0]);
            startCronMinute = Integer.parseInt(cronStartArr[1].split("/")[0]);
        } catch (NumberFormatException e) {
            // Lists or wildcards such as "5,10" or "*" fail to parse here and also yield the
            // default.
            LOG.warn("{} while parsing start cron {}", e.toString(), cronStart);
            return getDefaultCurfewTime();
        }
        String startTimeStr = String.format("%02d:%02d", startCronHour, startCronMinute);

        String endTimeStr = null;
        if (cronEndArr.length < 3) {
            // A missing or invalid end makes the end equal the start, which generateCronPair reads
            // as a whole day.
            endTimeStr = startTimeStr.intern();
        } else {
            try {
                endCronHour = Integer.parseInt(cronEndArr[2].split("/")[0]);
                endCronMinute = Integer.parseInt(cronEndArr[1].split("/")[0]);
            } catch (NumberFormatException e) {
                LOG.warn("{} while parsing end cron {}", e.toString(), cronEnd);
                endCronHour = startCronHour;
                endCronMinute = startCronMinute;
            }

            // Maps the whole-day pair that generateCronPair makes for equal times back to end
            // equal to start: "0 0 0" with "59 59 23" passes, since (0+60-59)%60 is 1 and
            // (0+24-23)%24 is 1.
            if ((cronStartArr[0].equals("0")) && (cronEndArr[0].equals("59")) &&
                    ((startCronMinute + 60 - endCronMinute) % 60 == 1) &&
                    ((startCronMinute == 0 && (startCronHour + 24 - endCronHour) % 24 == 1) ||
                    startCronHour == endCronHour)) {
                endTimeStr = startTimeStr.intern();
            } else if (endCronHour == startCronHour && endCronMinute < startCronMinute) {
                // Same hour and endMinute < startMinute: crossing midnight
                // e.g. start:11:30 - end:11:00
                endTimeStr = String.format("%02d:%02d", endCronHour, endCronMinute);
            } else if (endCronHour < startCronHour) {
                // Crossing midnight
                endTimeStr = String.format("%02d:%02d", endCronHour, endCronMinute);
            } else {
               // Inside the day (instead of crossing midnight)
               // e.g. start:07:00 - end:11:00 || start:07:00 - end:07:30
                endTimeStr = String.format("%02d:%02d", endCronHour, endCronMinute);
            }
        }

        // Field 6 is day-of-week and is copied as written, so it need not be digits.
        String daysOfWeek = "1,2,3,4,5,6,7";
        if (cronStartArr.length >= 6) {
            daysOfWeek = cronStartArr[5];
        }

        return new CurfewTime(startTimeStr, endTimeStr, daysOfWeek);
    }

    private static CurfewTime getDefaultCurfewTime() {
        return new CurfewTime(null, null, "1,2,3,4,5,6,7");
    }
}
