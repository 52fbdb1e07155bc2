/*
 * Decides whether the client may communicate by combining active network state with a time-of-day
 * window. isOkToCommunicate needs at least one active network and lets WiFi through at once.
 * Otherwise it requires an active network that shares a group id with the requested groups, then
 * applies the start/stop cron window when both crons are given. isOkToCommunicateRuleCondition
 * delegates to the active-network and time-of-day matcher fields and requires both to pass.
 */
package com.brametor.client.core.helper;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.enums.ClientActiveNetwork;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommunicationAllowedHelperImpl implements CommunicationAllowedHelper {

    private static final Logger LOG = LoggerFactory.getLogger("CommunicationAllowedHelperImpl");
    protected NetworkBusyStateMatcher nbsMatcher = new NetworkBusyStateMatcher();
    protected ActiveNetworkMatcher anMatcher = new ActiveNetworkMatcher();
    protected TimeOfDayMatcher todMatcher = new TimeOfDayMatcher();
    
    @Override
    public boolean isOkToCommunicate(Collection<String> networkGroupIds, CronExpression startCron,
                                     CronExpression stopCron, List<ActiveNetworkInfo> activeNetworkInfos, Date now) {

        // A null or empty list means no connectivity, so the call rejects before groups or time
        // are considered.
        boolean connectivityExists = activeNetworkInfos != null && !activeNetworkInfos.isEmpty();
        
        if (!connectivityExists) {
            LOG.debug("No connectivity - don't try to communicate");
            return false;
        }
        
        boolean groupsGiven = networkGroupIds != null && networkGroupIds.size() > 0;
        // without a group restriction any connectivity is enough
        boolean inInGroup = connectivityExists;
        boolean onWiFi = false;
        if (groupsGiven) {
            inInGroup = false;
            // Example: groups {g1}, networks [cellular {g2}, cellular {g1,g3}]: the first
            // intersection is empty and the second keeps g1, so inInGroup becomes true. A WiFi
            // entry anywhere in the list stops the scan and allows communication regardless of
            // groups.
            for (ActiveNetworkInfo ani : activeNetworkInfos) {
                if (ani.getNetworkType() == ClientActiveNetwork.WIFI) {
                    onWiFi = true; // WiFi always goes out
                    break;
                }

                // A fresh copy is made on each pass because retainAll mutates the set it is called
                // on, and the requested ids must stay intact for the next network.
                Set<String> activeNetworkGroupIds = new HashSet<String>(networkGroupIds);
                activeNetworkGroupIds.retainAll(ani.getNetworkGroupIds());
                if (activeNetworkGroupIds.size() > 0) {
                    inInGroup = true;
                }
                // if this ANI is not in the group, consider the next ANI, as there could be WiFi on the next one
            }
        }

        if (onWiFi) {
            LOG.debug("WiFi is on - allowing communication");
            // Returning here also skips the cron window check, so WiFi ignores time-of-day limits.
            return true;
        }

        boolean shouldConnect = onWiFi || inInGroup;
        if (!shouldConnect) {
            return false;
        }
        
        // If only one of the two crons is given, no time restriction applies.
        boolean cronProvided = startCron != null && stopCron != null;
        if (cronProvided) {
            // This uses a locally created matcher and the form without a timezone, rather than the
            // todMatcher field.
            TimeOfDayMatcher todm = new TimeOfDayMatcher();
            if (!todm.matches(startCron, stopCron, now)) {
                return false;
            }
        }
        
        LOG.debug("Allowing communication");
        return true;
    }
    
    @Override
    public boolean isOkToCommunicateRuleCondition(RuleCondition ruleCondition, List<ActiveNetworkInfo> activeNetworkInfos, Date now, TimeZone timezone) {
        // The network match is computed first but returned only if the time-of-day window also
        // matches; a null ruleCondition throws when its times are read.
        boolean anmOK = anMatcher.matches(ruleCondition, activeNetworkInfos);
        if (!todMatcher.matches(ruleCondition.getTimeOfDayStart(), ruleCondition.getTimeOfDayStop(), now, timezone)) {
            return false;
        }
        return anmOK;
    }
}
