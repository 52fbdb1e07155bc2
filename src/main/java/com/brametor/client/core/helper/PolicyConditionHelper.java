/*
 * Computes the earliest upcoming moment at which any policy event's time-of-day window opens or
 * closes. The map overload flattens all policy sets into one set and delegates to the set
 * overload. For each event with both start and stop crons, it takes the sooner of the next start
 * and next stop after now, then returns the minimum over all events.
 */
package com.brametor.client.core.helper;

import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPolicyEvent;
import com.brametor.client.core.model.ClientPolicyType;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyConditionHelper {
    public static final Logger LOG = LoggerFactory.getLogger(PolicyConditionHelper.class);
    
    public Date getNextTodChange(Map<ClientPolicyType, Set<ClientPolicy>> policies, 
            Date now, TimeZone timezone){
        
        // Because this is a set, a policy listed under several types is scanned once, by equals.
        Set<ClientPolicy> todPolicies = new HashSet<ClientPolicy>();
        for (Set<ClientPolicy> policySet : policies.values()) {
            todPolicies.addAll(policySet);
        }
        
        return getNextTodChange(todPolicies, now, timezone);
    }   
    
    /**
     * This returns null when no event carries both a start and a stop cron.
     */
    public Date getNextTodChange(Set<ClientPolicy> policies, Date now, TimeZone timezone) {
        
        Date earliestChange = null;
        for (ClientPolicy clientPolicy : policies) {
            for (ClientPolicyEvent clientPolicyEvent : clientPolicy.getPolicyEventList()) {
                String start = clientPolicyEvent.getPolicyCondition().getTimeOfDayStart();
                String stop =  clientPolicyEvent.getPolicyCondition().getTimeOfDayStop();
                
                // Events with no complete time-of-day window cannot change state, so they are skipped.
                if (start == null || stop == null) {
                    continue;
                }
                
                CronExpression startCron;
                CronExpression stopCron;
                
                try {
                    startCron = new CronExpression(start);
                    // Both crons are evaluated in the caller's timezone, so fire times follow that
                    // zone's wall clock.
                    startCron.setTimeZone(timezone);
                    
                    stopCron = new CronExpression(stop);
                    stopCron.setTimeZone(timezone);
                    
                }
                catch (ParseException e) {
                    LOG.error("Invalid CRON expression: {}", e);
                    // One invalid cron aborts the whole scan instead of skipping that event.
                    throw new IllegalArgumentException(e);
                }

                
                Date nextStart = startCron.getNextValidTimeAfter(now);
                Date nextStop = stopCron.getNextValidTimeAfter(now);
                
                // This picks the nearer of the two boundaries; on a tie nextStart is chosen.
                // Example: now 10:00, start at 09:00 daily, stop at 17:00 daily: nextStart is
                // 09:00 tomorrow, which is after today's 17:00, so 17:00 is the candidate.
                if (nextStart.after(nextStop)) {
                    if (earliestChange == null || nextStop.before(earliestChange)) {
                        earliestChange = nextStop;
                    }
                } else {
                    if (earliestChange == null || nextStart.before(earliestChange)) {
                        earliestChange = nextStart;
                    }
                }
            }
        }
        
        return earliestChange;
        
    }
    
    

}
