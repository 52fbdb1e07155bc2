/*
 * Declares the two checks that decide whether the client may communicate now. One works from
 * network group ids plus start/stop cron expressions, the other from a rule condition with an
 * explicit timezone.
 */
package com.brametor.client.core.helper;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.model.RuleCondition;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.quartz.CronExpression;

public interface CommunicationAllowedHelper {

    boolean isOkToCommunicate(
            Collection<String> networkGroupIds,
            CronExpression startCron,
            CronExpression stopCron,
            List<ActiveNetworkInfo> activeNetworkInfos,
            Date today);

    boolean isOkToCommunicateRuleCondition(RuleCondition ruleCondition,
            List<ActiveNetworkInfo> activeNetworkInfos, Date now, TimeZone timezone);

}
