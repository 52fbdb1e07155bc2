package com.brametor.client.core.helper;

import com.brametor.client.core.model.RuleCondition;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.quartz.CronExpression;

/**
 * Encapsulates the logic required in order to check an incoming time against
 * a rule.
 */
public class TimeOfDayMatcher {
	/**
	 * @return true if the time stamp falls within the rule's time window 
	 */
	public boolean matches(RuleCondition rule, Date timeStamp, TimeZone timeZone) {
		return matches(rule.getTimeOfDayStart(), rule.getTimeOfDayStop(), timeStamp, timeZone);
	}
	
	/**
	 * @return true if the time stamp falls within the given time window
	 */
	public boolean matches(String timeOfDayStart, String timeOfDayStop, Date timeStamp, TimeZone timeZone) {
		
		// No complete time window set means always matching
        if (timeOfDayStart == null || timeOfDayStop == null) {
            return true;
        }
		
        CronExpression startExp;
        CronExpression stopExp;
        try {
			startExp = new CronExpression(timeOfDayStart);
			startExp.setTimeZone(timeZone);
			stopExp = new CronExpression(timeOfDayStop);
			stopExp.setTimeZone(timeZone);
        } catch (ParseException ex) {
        	throw new IllegalArgumentException("Invalid CRON expression in notification", ex);
        }
		
        return matches(startExp, stopExp, timeStamp);
	}
	
	/**
	 * The window is open when a stop is due before the next start. Example: 08:00–18:00 at 10:00
	 * has its next stop today at 18:00 and its next start tomorrow, so this is true. The after
	 * comparison is strict.
	 */
	public boolean matches(CronExpression startExp, CronExpression stopExp, Date timeStamp) {
		return startExp.getNextValidTimeAfter(timeStamp).after(stopExp.getNextValidTimeAfter(timeStamp));
	}
	
}
