package com.brametor.client.core.notification;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.Offer;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.Subscription;
import com.brametor.client.core.model.enums.ClientNotificationType;

import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The substitution engine for notifications.
 */
public class SubstitutionEngine
{
    /**
     * Variable names as written between braces. Lookups lowercase the name first, so map keys must
     * be lowercase to match. Text after a colon is a qualifier; "usage:foo" falls back to the
     * "usage" entry when it has no key of its own.
     */
    public final static String OFFER = "offer";
    public final static String PLAN = "plan";
    public final static String APP = "app";
    public final static String REMOTE_PARTY = "remoteparty";
    public final static String USAGE = "usage";
    public final static String USAGE_UNITS_REMAIN = "usage:unitsremain";
    public final static String USAGE_UNITS_USED = "usage:unitsused";
    public final static String USAGE_PERCENT_USED = "usage:percentused";
    public final static String USAGE_PERCENT_REMAIN = "usage:percentremain";
    public final static String USAGE_LIMIT = "usagelimit";
    public final static String SUBSCRIBER_USAGE = "subscriberusage";
    public final static String SUBSCRIBER_USAGE_PERCENT_USED = "subscriberusage:percentused";
    public final static String SUBSCRIBER_USAGE_PERCENT_REMAIN = "subscriberusage:percentremain";
    public final static String SUBSCRIBER_USAGE_UNITS_USED = "subscriberusage:unitsused";
    public final static String SUBSCRIBER_USAGE_UNITS_REMAIN = "subscriberusage:unitsremain";
    public final static String SUBSCRIBER_USAGE_LIMIT = "subscriberusagelimit";
    public final static String ELAPSED_TIME = "elapsedtime";
    public final static String ELAPSED_TIME_PERCENT_USED = "elapsedtime:percentused";
    public final static String ELAPSED_TIME_PERCENT_REMAIN = "elapsedtime:percentremain";
    public final static String ELAPSED_TIME_UNITS_USED = "elapsedtime:unitsused";
    public final static String ELAPSED_TIME_UNITS_REMAIN = "elapsedtime:unitsremain";
    public final static String DURATION = "duration";

    /**
     * Written for any variable that has no key, maps to null, or is still open when the input
     * ends.
     */
    public final static String UNKNOWN_VARIABLE_VALUE = "---";

    public static final Logger LOG = LoggerFactory.getLogger(SubstitutionEngine.class);

    /**
     * The map constructor replaces this map rather than copying it. An empty map makes substitute
     * return its input untouched.
     */
    HashMap <String, String> varSubsMap = new HashMap <String, String>();

    // constructor
    public SubstitutionEngine (HashMap <String, String> varSubsMap)
    {
        this.varSubsMap = varSubsMap;
    }

    // default constructor
    public SubstitutionEngine ()
    {
    }

    
    /**
     * Attempt to resolve a variable name into a variable value.
     * @param varName the parsed variable name
     * @return the resolved variable value, or the default value if no match is found
     */
    private String resolveVariable(String varName) 
    {
        // Attempt to resolve a trivial form of the variable
        String resolved = varSubsMap.get(varName.toLowerCase());
        // A key that maps to null counts as no match and falls through to the prefix search.
        if (resolved != null) {
            return resolved;
        }
        
        // Strip any colon qualifiers in order to make approximate matches
        String searchName = varName.toLowerCase();
        // Each pass drops the last colon and everything after it, then retries. "Usage:A:B" tries
        // "usage:a:b", then "usage:a", then "usage". A name with no colon leaves the loop at once,
        // so only the exact lookup is done.
        while (true) {
            
            // Continue only if this is not the last colon
            int lastIndex = searchName.lastIndexOf(":");
            if (lastIndex == -1) {
                break;
            }
            searchName = searchName.substring(0, lastIndex);
            
            // Get the next approximate match
            resolved = varSubsMap.get(searchName);
            if (resolved != null) {
                return resolved;
            }
        }
        
        // Return the default value
        return UNKNOWN_VARIABLE_VALUE;
    }
    
    /**
     * Performs substitution on an input string:
     * 
     * - Lower case variable names
     * - Substitute unknown values with "---"
     * - Allow lone curly braces to each other without caring about balance
     * - Behave much like a simple character-based state machine with four states:
     *   plain text, escape sign, variable text, end of variable text (peek ahead)
     */
    public String substitute(String input)
    {
        // Null input, or an empty map, is returned as is with no parsing, so braces and
        // backslashes stay literal.
        String res = input;
        
        if (input != null && !varSubsMap.isEmpty()) {
            
            // The main input is parsed, the substituted output is appended
            char[] cbuf = input.toCharArray();
            StringBuffer out = new StringBuffer();
            
            // The variable name is accumulated until the end of a variable
            StringBuffer var = new StringBuffer();
            
            // Nonzero while a backslash has been read but not yet written; the next character
            // decides what becomes of it.
            int maybeEscape = 0;
            // Open brace count. Only the brace that takes it from 0 to 1 opens a variable; deeper
            // braces become part of the name. For example, "{a{b}c}" looks up the name "a{b}c".
            int bracketDepth = 0;
            
            for (int i = 0; i < cbuf.length; i++) {
                
                // Handle left and right brackets specially since they need to be lookahead
                char charAtI = cbuf[i];
                if (charAtI != '{' && charAtI != '}') {
                    
                    // A pending backslash that did not escape a bracket is written out as-is
                    if (maybeEscape != 0) {
                        out.append('\\');
                        maybeEscape = 0;
                    }
                    
                    // The backslash is held back so that a following brace can be made literal.
                    // "\{x}" at depth 0 outputs "{x}". Two backslashes in a row do not escape each
                    // other; both are written.
                    if (cbuf[i] == '\\') {
                        maybeEscape = 1;
                    } else {
                        if (bracketDepth > 0) {
                            var.append(cbuf[i]);
                        } else {
                            out.append(cbuf[i]);
                        }
                    }
                    
                } else {
                    // An escaped brace never changes the depth, so it can neither open nor close a
                    // variable.
                    if (maybeEscape != 0) {
                        
                        // Send the bracket char to output or substitution depending on context
                        if (bracketDepth > 0) {
                            var.append(charAtI);
                        } else {
                            out.append(charAtI);
                        }
                        
                        maybeEscape = 0;
                    
                    } else if (charAtI == '{') {
                        
                        // Inside a nested bracket, stick it into the var buffer
                        if (++bracketDepth > 1) {
                            var.append('{');
                        }
                        
                    } else if (bracketDepth > 0) {
                        // Only the brace that closes the outermost level triggers a lookup; inner
                        // closing braces stay in the name.
                        if (--bracketDepth == 0) {
                            // The variable is terminated, replace it
                            String varValue = resolveVariable(var.toString());
                            out.append(varValue);
                            var.setLength(0);
                        } else {
                            // There is an inner match, continue
                            var.append('}');
                        }
                    } else {
                        // Dangling closing brackets are preserved
                        out.append('}');
                    }
                }
            }
            
            // An open brace with nothing after it adds nothing, so "ab{" becomes "ab". When a name
            // is still open, a pending trailing backslash is dropped.
            if (var.length() != 0) {
                
                // An unterminated variable is replaced with the unknown value
                out.append(UNKNOWN_VARIABLE_VALUE);
                
            } else if (maybeEscape != 0) {
                
                // A trailing backslash is preserved
                out.append("\\");
            }
            
            res = out.toString();
        }
        
        return res;
    }

    
    /**
     * Construct a substitution map for the specific policy and usage summary instances.
     * 
     * The basic variables that are supported are:
     * 
     *   {offer} - offer name
     *   {plan} - plan name
     *   {app} - application
     *   {remoteparty} - remote party
     *   
     *   {usage} - usage %, plan period current-used type
     *   {usage:percentused} - usage % used, plan period 0-100%
     *   {usage:percentremain} - usage % remain, plan period 0-100%
     *   {usage:unitsremain} - usage units remaining, plan period, units depend on service plan type (bytes, secs, msgs)
     *   {usage:unitsused} - usage units used, plan period, units depend on service plan type (bytes, secs, msgs)
     *   {usagelimit} - usage limit for time period, plan period, units depend on service plan type (bytes, secs, msgs)
     *   
     *   {subscriberusage} - usage %, subscriber period shared type
     *   {subscriberusage:percentused} - usage % used, subscriber period
     *   {subscriberusage:percentremain} - usage % remain, subscriber period
     *   {subscriberusage:unitsremain} - usage units remaining, subscriber period
     *   {subscriberusage:unitsused} - usage units used, subscriber period
     *   {subscriberusagelimit} - shared subscriber usage limit
     *   
     *   {elapsedtime} - elapsed time, % plan period, shared subscriber period
     *   {elapsedtime:percentused} - elapsed time, % used plan period, shared subscriber period
     *   {elapsedtime:percentremain} - elapsed time, % remaining of plan period, shared subscriber period
     *   {elapsedtime:unitsremain} - elapsed time units remaining (msecs) of plan period, shared subscriber period
     *   {elapsedtime:unitsused} - elapsed time units used (msecs) of plan period, shared subscriber period
     *   {duration} - duration (msecs) of plan period, shared subscriber period
     * 
     * The subscriber usage and plan usage fields are only filled in when a usage summary is given.  Note that for
     * plan-period-based usage, the units will be either bytes, seconds or messages depending on the plan type.  
     * For subscriber period usage, the units depend on the summary record.  The elapsed times are computed
     * using the provided comparison date.
     */
    public HashMap<String, String> createSubstitutionMap(Offer offer, Plan plan, String app, String remoteParty,
            ClientNotificationControlInstance notificationInst,
            ChargingPolicySummaryRecord usageSummary, Date comparisonTime)
    {
        HashMap<String, String> substitutionMap = new HashMap<String, String>();
        // notificationInst is always dereferenced. plan is dereferenced whenever usageSummary is
        // given, and offer for the four timer types below.
        ClientNotificationType notificationType = notificationInst.getNotificationType();
        
        // Basic offer, plan, app and remote party tags
        substitutionMap.put(OFFER, offer == null ? null : offer.getName());
        // A null stored here renders as "---" in substitute, the same as a missing key.
        substitutionMap.put(PLAN, plan == null ? null : plan.getName());
        substitutionMap.put(APP, app);
        substitutionMap.put(REMOTE_PARTY, remoteParty);

        // Compute plan period and shared subscriber usage percentages from the usage summary
        if (usageSummary != null) {
            long planUnitsRemaining;
            long subscriberUnitsRemaining;
            long subscriberPercentRemaining;

            // Forcing every remaining count to 0 makes both percent-remaining values 0 and both
            // percent-used values 100.
            if (notificationType == ClientNotificationType.CAP_NO_MATCH) {
                // Unpredictable values for the notification, just set the values to 0
                planUnitsRemaining = 0L;
                subscriberUnitsRemaining = 0L;
                subscriberPercentRemaining = 0L;

            } else {
                if (notificationInst.getUnitsRemaining() == null) {
                    // Compute usage remaining from the common summary record fields
                    planUnitsRemaining = usageSummary.getTotalUsageRemaining();
                } else {
                    // Prefer the units remaining given by the notification instance
                    planUnitsRemaining = notificationInst.getUnitsRemaining();
                }

                subscriberUnitsRemaining = usageSummary.getSubscriberUsageRemaining();

                // Integer division truncates: 999 remaining of 1000 gives 99. A zero limit gives 0
                // instead of dividing by zero.
                if (usageSummary.getSubscriberUsageLimit() != 0L) {
                    subscriberPercentRemaining = (subscriberUnitsRemaining * 100L) / usageSummary.getSubscriberUsageLimit();
                } else {
                    subscriberPercentRemaining = 0L;
                }
            }
            
            long planUsageLimit = 0L;
            // The limit's unit follows the plan type: bytes, messages or seconds. Any other type
            // leaves the limit at 0, so the plan percent is 0 and units used is 0 for a
            // non-negative remainder.
            switch (plan.getServicePlanType()) {
                case DATA:
                    planUsageLimit = usageSummary.getTotalUsageLimitInBytes();
                    break;

                case MESSAGING:
                    planUsageLimit = usageSummary.getTotalUsageLimitInMessages();
                    break;

                case VOICE:
                    planUsageLimit = usageSummary.getTotalUsageLimitInSeconds();
                    break;
                default:
                    // Nothing to do here - some plan types don't map to variables
                    break;
            }

            long planPercentRemaining = 0L;
            if (planUsageLimit != 0) {
                // Percentages are not clamped. Remaining above the limit gives more than 100 and a
                // negative percent used.
                planPercentRemaining = (planUnitsRemaining * 100) / planUsageLimit;
            }

            // Usage is in plan period, subscriber period is generic shared usage
            substitutionMap.put(USAGE, String.valueOf(planPercentRemaining));
            substitutionMap.put(USAGE_PERCENT_REMAIN, String.valueOf(planPercentRemaining));
            substitutionMap.put(USAGE_PERCENT_USED, String.valueOf(100 - planPercentRemaining));

            substitutionMap.put(USAGE_UNITS_REMAIN, String.valueOf(planUnitsRemaining));
            // Units used is floored at 0: a limit of 1000 with 1200 remaining stores 0.
            long usageUnitsRemoved = planUsageLimit - planUnitsRemaining;
            long positiveUsageUnitsRemove = Math.max(usageUnitsRemoved, 0);
            substitutionMap.put(USAGE_UNITS_USED, String.valueOf(positiveUsageUnitsRemove));

            substitutionMap.put(USAGE_LIMIT, String.valueOf(planUsageLimit));

            // This subscriber period derives from the summary record rather than other sources
            substitutionMap.put(SUBSCRIBER_USAGE, String.valueOf(subscriberPercentRemaining));
            substitutionMap.put(SUBSCRIBER_USAGE_PERCENT_REMAIN, String.valueOf(subscriberPercentRemaining));
            substitutionMap.put(SUBSCRIBER_USAGE_PERCENT_USED, String.valueOf(100 - subscriberPercentRemaining));

            substitutionMap.put(SUBSCRIBER_USAGE_UNITS_REMAIN, String.valueOf(subscriberUnitsRemaining));
            // Same floor as for the plan: used is the limit minus remaining, never below 0.
            long subscriberUnitsRemove = usageSummary.getSubscriberUsageLimit() - subscriberUnitsRemaining;
            long positiveSubscriberUnitsRemove = Math.max(subscriberUnitsRemove, 0);
            substitutionMap.put(SUBSCRIBER_USAGE_UNITS_USED, String.valueOf(positiveSubscriberUnitsRemove));

            substitutionMap.put(SUBSCRIBER_USAGE_LIMIT, String.valueOf(usageSummary.getSubscriberUsageLimit()));
        }

        //
        // Usage policy timer-specific fields.
        //
        // "Elapsed time" and "Duration" are filled in for the notification types below.
        // All other notification types leave the fields as null which results in substitution engine
        // mapping to default "---" label.
        //
        switch (notificationType) {
            case USAGE_THRESHOLD:
            case PLAN_PERIOD_THRESHOLD:
            case CAP_NO_MATCH:
            case PER_CALL_ELAPSED_TIME:
                {
                    // For these types offer, its subscription, both billing dates and
                    // comparisonTime must be non-null.
                    Subscription subscription = offer.getSubscription();
                    
                    // The plan period is taken from the billing period of the subscription
                    long startMillis = subscription.getBillingPeriodStart().getTime();
                    long endMillis = subscription.getBillingPeriodEnd().getTime();
                    long comparisonMillis = comparisonTime.getTime();
                    
                    // Full length of the billing period
                    long duration = endMillis - startMillis;
                    
                    // Holds the time left in the period, in ms. It is expireInSeconds × 1000 when
                    // that is given (3600 s gives 3,600,000); otherwise it is end minus comparison
                    // time, floored at 0.
                    long remaining;
                    
                    // Take the remaining time from the notification instance when it is given
                    if(notificationInst.getExpireInSeconds() != null) {
                        remaining = notificationInst.getExpireInSeconds() * 1000L;
                    } else {
                        // Expired time not set, use the time between endMillis and the comparison millis
                        remaining = Math.max(0, endMillis - comparisonMillis);
                    }

                    long remainingPercent = 0;
                    if (duration != 0) {
                        // A 10-day period (864,000,000 ms) with 216,000,000 ms left gives 25. A
                        // zero-length period gives 0.
                        remainingPercent = (remaining * 100) / duration;
                    }

                    // Goes negative when expireInSeconds exceeds the period length.
                    long units = duration - remaining;
                    
                    // The plain key and the percentremain key both get the share of time left;
                    // percentused gets 100 minus that share.
                    substitutionMap.put(ELAPSED_TIME, String.valueOf(remainingPercent));
                    substitutionMap.put(ELAPSED_TIME_PERCENT_REMAIN, String.valueOf(remainingPercent));
                    substitutionMap.put(ELAPSED_TIME_PERCENT_USED, String.valueOf(100 - remainingPercent));

                    substitutionMap.put(ELAPSED_TIME_UNITS_REMAIN,
                            String.valueOf(remaining));
                    substitutionMap.put(ELAPSED_TIME_UNITS_USED, String.valueOf(units));

                    substitutionMap.put(DURATION, String.valueOf(duration));
                }
                break;
            default:
                break;
        }

        return substitutionMap;
    }

}
