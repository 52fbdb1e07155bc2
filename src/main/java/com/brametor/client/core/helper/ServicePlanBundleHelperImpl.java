/*
 * Works out which control policies apply to a service plan bundle at a given moment and keeps the
 * bookkeeping around them. getClassificationAndEnforcement walks subscriptions, plans and
 * components in priority-tag order. For each component it takes the first control rule whose busy
 * state, network, time window and usage percent conditions hold, plus app visibility for data, all
 * checked through the matcher fields. getNextControlPolicyTimeOfDayChange tells when such a window
 * next opens or closes. Usage thresholds go into a caller-owned map of lists that
 * lookupNextUsagePercentThresholdMap consumes one by one, and notification rules stored by
 * updateNotificationMap per type and plan key are read by getNotification.
 */
package com.brametor.client.core.helper;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.model.BillingPolicy;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClassificationAndEnforcement;
import com.brametor.client.core.model.ClassificationAndEnforcementServiceActivity;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.model.Component;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.Notification;
import com.brametor.client.core.model.Offer;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.PlanKey;
import com.brametor.client.core.model.Rule;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.Subscription;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.time.TimeService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang3.ObjectUtils;
import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Apart from notificationRulesMaps and the ids kept by idGenerator, the methods read only their
 * arguments, the matchers and timeService; the usage threshold map is owned by the caller and
 * changed in place.
 */
public class ServicePlanBundleHelperImpl implements ServicePlanBundleHelper {
    private static final Logger LOG = LoggerFactory.getLogger(ServicePlanBundleHelperImpl.class);
    
    /**
     * Left null by the no-argument constructor, yet the data and telephony policy lookups,
     * getNextControlPolicyTimeOfDayChange and timestamped notification lookups call getTimeZone on
     * it whenever they evaluate a rule's time window.
     */
    private TimeService timeService;

    private BootstrapCAEBuilder bootstrapCAEBuilder;

    /**
     * The four matchers are created per instance and shared by every rule evaluation below; each
     * decides one part of a RuleCondition.
     */
    protected NetworkBusyStateMatcher nbsMatcher = new NetworkBusyStateMatcher();
    
    protected ActiveNetworkMatcher anMatcher = new ActiveNetworkMatcher();
    
    protected TimeOfDayMatcher todMatcher = new TimeOfDayMatcher();
    
    protected ApplicationVisibilityMatcher appVisibilityMatcher = new ApplicationVisibilityMatcher();
    
    /**
     * Keyed first by notification type, then by plan key; getNotification scans each list in order
     * and the first rule whose condition matches wins.
     */
    HashMap<ClientNotificationType,HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>>> notificationRulesMaps = 
            new HashMap<ClientNotificationType,HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>>>();
    
    /**
     * Handed out through getIdGenerator, so the ids written into each service activity come from
     * the same generator instance the caller sees.
     */
    protected LongIdGenerator<ChargingPolicy> idGenerator = new LongIdGenerator<ChargingPolicy>(1);
    
    @Override
    public LongIdGenerator<ChargingPolicy> getIdGenerator() {
    	return idGenerator;
    }
    
    @Override
    public Long getSubscriberUsageLimit(ChargingPolicy policy, int cycleIndex) {
        Long subscriberUsageLimit = null;

        switch (policy.getPlan().getServicePlanType()) {
            case DATA:
                subscriberUsageLimit = policy.getCycleDefinition(cycleIndex).getSubscriberUsageLimitInBytes();
                break;
            case MESSAGING:
                subscriberUsageLimit = policy.getCycleDefinition(cycleIndex).getSubscriberUsageLimitInMessages();
                break;
            case VOICE:
                subscriberUsageLimit = policy.getCycleDefinition(cycleIndex).getSubscriberUsageLimitInSeconds();
        }
        return subscriberUsageLimit;
    }

    public ServicePlanBundleHelperImpl(){
    }
    
    public ServicePlanBundleHelperImpl(TimeService timeService){
        this.timeService = timeService;
    }
    
    /**
     * Gathers the APN of every control rule condition across all subscriptions, suspended ones
     * included, so data policies can be computed for each APN the bundle mentions; the set drops
     * duplicates.
     */
    private Set<String> getAllApns(ServicePlanBundle servicePlanBundle) {
        Set<String> allApns = new HashSet<String>();
        for (Subscription sub : servicePlanBundle.getSubscriptions()) {
            for (Plan plan : sub.getOffer().getPlans()) {
                for (Component component : plan.getComponents()) {
                    for (Rule<ControlPolicy> rule : component.getControlRules()) {
                        allApns.add(rule.getCondition().getApn());
                    }
                }
            }
        }
        return allApns;
    }
    
    /**
     * Produces one service activity per component that ends up with at least one control policy.
     * Components are visited tag by tag: for each tag in the list built below, every non-suspended
     * subscription is scanned and only plans whose priority tag equals it are taken, so activities
     * are appended in tag order.
     */
    @Override
    public ClassificationAndEnforcement getClassificationAndEnforcement(
            ServicePlanBundle servicePlanBundle, ClientNetworkBusyState nbs,
            ConnectivityInfo connInfo, Date currentTime,
            List<String> priorityTagIds, Set<ChargingPolicy> cappedPolicies, Map<ChargingPolicy,ChargingPolicySummaryRecord> summaryMap,
            Map<String,ClientPreferredDestinations> preferredDestinationsMap, boolean huntGroupExists) {

    	ClassificationAndEnforcement results = new ClassificationAndEnforcement();
        List<ClassificationAndEnforcementServiceActivity> cespas = results.getServiceActivities();
        results.setServicePlanBundle(servicePlanBundle);
		
        // Inactive networks are listed before active ones, and data policies are built for both
        // kinds.
        List<ActiveNetworkInfo> allNetworks = new ArrayList<ActiveNetworkInfo>();
        allNetworks.addAll(connInfo.getInactiveNetworks());
        allNetworks.addAll(connInfo.getActiveNetworks());
		
        Set<String> allApns = getAllApns(servicePlanBundle);
		LOG.debug("All apns : {}", allApns);
		
		// Copies the caller's list so the null entry and the curfew tag can be added without
		// changing it. With priorityTagIds [A, B] the order becomes [A, CLIENT_INTERNAL_CURFEW, B,
		// null]; with an empty list it becomes [null, CLIENT_INTERNAL_CURFEW], so untagged plans
		// then come before curfew plans. A null priorityTagIds list throws here.
		List<String> tagIds = new ArrayList<String>(priorityTagIds);
		tagIds.add(null);
		// Internal curfew tag is evaluated right after the first priority tag
		tagIds.add(1, "CLIENT_INTERNAL_CURFEW");

		for (int i = 0; i < tagIds.size(); ++i) {
            String priorityTagId = tagIds.get(i);

			for (Subscription subscription : servicePlanBundle.getSubscriptions()) {
				if (subscription.isSuspended()) {
					LOG.info("Subscription {} is suspended", subscription.getId());
					continue;
				}
				
				for (Plan plan : subscription.getOffer().getPlans()) {
					// ObjectUtils.equals treats two nulls as equal, so the null entry picks up
					// exactly the plans that have no priority tag.
					if (!(ObjectUtils.equals(plan.getPriorityTagId(),priorityTagId))) continue;
					
					for (Component component: plan.getComponents()) {
						ClientServicePolicyType servicePlanType = plan.getServicePlanType();
						ClassificationAndEnforcementServiceActivity cespa = new ClassificationAndEnforcementServiceActivity();
						
						cespa.setServicePlanType(servicePlanType);
						cespa.setFilters(component.getFilters());
						
						// Capped is only ever set to true here; otherwise setCapped is not called.
						if (cappedPolicies.contains(plan.getChargingPolicy())) {
							cespa.setCapped(true);
						}

                        ChargingPolicy policy = plan.getChargingPolicy();
                        if (policy != null) {
                            // Only cycle 0 is used for the limit, with getSubscriberUsageLimit
                            // choosing the unit by plan type.
                            Long usageLimit = getSubscriberUsageLimit(policy, 0);
                            cespa.setChargingPolicy(policy);
                            cespa.setChargingPolicyId(idGenerator.getId(policy));
                            cespa.setUsageLimit(usageLimit);
                            cespa.setPerCallUsageLimitInSeconds(policy.getPerCallUsageLimitInSeconds());
                        } else {
                        	LOG.error("Did not find charging policy, skipping component {}", component.getName());
                        }
                        
                        // Attach preferred destinations referenced by the filters' behavior policies
                        for (Filter filter : cespa.getFilters()) {
                        	String behaviorPolicyId = filter.getBehaviorPolicyId();
                        	// Only behavior policy ids present in preferredDestinationsMap are
                        	// attached; filters without an id, or with an unknown one, add
                        	// nothing.
                        	if (behaviorPolicyId != null && preferredDestinationsMap.containsKey(behaviorPolicyId)) {
                        		cespa.getPreferredDestinations().put(behaviorPolicyId, preferredDestinationsMap.get(behaviorPolicyId));
                        	}
                        }

                        // If this is a data service activity ...
                        if (servicePlanType == ClientServicePolicyType.DATA) {
                            // For each active or inactive network id ...
                            for (ActiveNetworkInfo ani : allNetworks) {
                                ClientActiveNetwork activeNetwork = ani.getNetworkType();

                                // Each network is paired with every APN from getAllApns, not only
                                // its own: a raw copy of the network is made with the APN swapped
                                // in. With 2 networks and 3 APNs, 6 combinations are evaluated,
                                // each twice (foreground and background).
                                for (String apn : allApns) {
                                    ActiveNetworkInfo tmpANI = ActiveNetworkInfo
                                            .createRawAni(ani.getNetworkType(), ani
                                                    .getNetworkGroupIds(), ani.getApnType(), apn, ani.getSsid(), ani.getIface());

                                    // Get the active data control policy (for foreground applications)
                                    // Get the active data control policy (for background applications)
                                    ControlPolicy fgControlPolicy = getActiveDataControlPolicy(
                                            component, nbs, ClientApplicationVisibility.FOREGROUND, tmpANI, currentTime, summaryMap);
                                    ControlPolicy bgControlPolicy = getActiveDataControlPolicy(
                                            component, nbs, ClientApplicationVisibility.BACKGROUND, tmpANI, currentTime, summaryMap);
                                    
                                    // ObjectUtils.equals is only reached when at least one policy
                                    // is non-null, so the entry stored under a null visibility
                                    // always carries a real policy.
                                    if (fgControlPolicy == null && bgControlPolicy == null) {
                                    	// Neither foreground or background apps are allowed.
                                    	LOG.debug(" not insert {} {} -> {}", activeNetwork, apn, plan);
                                    } else if (ObjectUtils.equals(fgControlPolicy, bgControlPolicy)) {
                                    	// Both foreground and background apps have the same policy. We'll consider this the default.
                                        LOG.debug(" insert {} null {} -> {}", activeNetwork, apn, fgControlPolicy);
                                        cespa.getControlPolicies().put(activeNetwork, null, apn, fgControlPolicy); 
                                    } else {
                                    	if (fgControlPolicy != null) {
                                    		 // We have a foreground specific policy
                                    		LOG.debug(" insert {} FG {} -> {}", activeNetwork, apn, fgControlPolicy);
                                            cespa.getControlPolicies().put(activeNetwork, ClientApplicationVisibility.FOREGROUND, apn, fgControlPolicy); 
                                    	}
                                    	if (bgControlPolicy != null) {
                                    		// We have a background specific policy
                                    		LOG.debug(" insert {} BG {} -> {}", activeNetwork, apn, bgControlPolicy);
                                            cespa.getControlPolicies().put(activeNetwork, ClientApplicationVisibility.BACKGROUND, apn, bgControlPolicy); 
                                    	}
                                    }
                                }
                            }
                        } else {
                            // Telephony plans get one policy for the whole component, matched
                            // against the full connectivity info rather than per network and APN.
                            ControlPolicy controlPolicy = getActiveTelephonyControlPolicy(component, nbs, connInfo, currentTime, summaryMap);
                            if (controlPolicy != null) {
                                cespa.setTelephonyControlPolicy(controlPolicy);
                            } 
                        }
                        // Finally, only add service activities that have control policies
                        if (!cespa.getControlPolicies().isEmpty() || cespa.getTelephonyControlPolicy() != null) {
                            cespas.add(cespa);
                        }
                    }
                }
            }
        }
        
        return results;
    }
    
    /*
     * Replaces the notification rules for the given type; an empty map removes them.
     */
    @Override
    public void updateNotificationMap(ClientNotificationType policyType, HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> notificationRulesMap) {

        // The map must not be null, since size() is called on it.
        if(notificationRulesMap.size()==0) {
        	notificationRulesMaps.remove(policyType);
        }
        else {
        	// The caller's map is stored by reference, so later changes to it reach
        	// getNotification.
        	notificationRulesMaps.put(policyType, notificationRulesMap);
        }
      
        return;
    }  
    
    
    /*
	 * Returns the earliest upcoming time of day start or stop among the matching control rules, or null if none.
	 */
	@Override
	public Date getNextControlPolicyTimeOfDayChange(
			ServicePlanBundle servicePlanBundle, ClientNetworkBusyState nbs,
			ConnectivityInfo connInfo, Date currentTime) {
	    
	    // Only network busy state and active network are checked against each rule; the time
	    // window itself decides which edge comes next. Rules missing either the start or the stop
	    // expression are skipped.
	    Date earliestValidFutureDate = null;
	
		for (Subscription subscription : servicePlanBundle.getSubscriptions()) {
			for (Plan plan : subscription.getOffer().getPlans()) {
				for (Component component: plan.getComponents()) {
					for (Rule<ControlPolicy> rule : component.getControlRules()) {
					    RuleCondition ruleCondition = rule.getCondition();
					    boolean matchingNetworkBusyState = nbsMatcher.matches(ruleCondition, nbs);
					    boolean matchingActiveNetwork = anMatcher.matches(plan.getServicePlanType(), ruleCondition, connInfo);

	                    String timeOfDayStart = ruleCondition.getTimeOfDayStart();
	                    String timeOfDayStop = ruleCondition.getTimeOfDayStop();

	                    if (    matchingNetworkBusyState 
	                            && matchingActiveNetwork
	                            && (timeOfDayStart != null && timeOfDayStop != null)
	                        ) {
	                        CronExpression startExp = null;
	                        CronExpression stopExp = null;

	                        try {
	                            TimeZone timeZone = timeService.getTimeZone();

	                            startExp = new CronExpression(timeOfDayStart);
	                            startExp.setTimeZone(timeZone);
	                            stopExp = new CronExpression(timeOfDayStop);
	                            stopExp.setTimeZone(timeZone);
	                        } catch (ParseException ex) {
	                            LOG.error("Invalid CRON expression: {}", ex);
	                            // A bad expression in any matching rule aborts the whole search
	                            // with IllegalArgumentException instead of being skipped.
	                            throw new IllegalArgumentException(ex);
	                        }

	                        Date nextStartDate = startExp.getNextValidTimeAfter(currentTime);
	                        Date nextStopDate = stopExp.getNextValidTimeAfter(currentTime);

	                        // Uses the same test as TimeOfDayMatcher: a next start after the next
	                        // stop means the time is inside the window now, so the next change is
	                        // the stop; otherwise the next change is the start. For an 08:00 to
	                        // 17:00 window at 10:00, the next stop (17:00 today) precedes the next
	                        // start (08:00 tomorrow), giving 17:00. At 18:00 the next start (08:00
	                        // tomorrow) comes first and is the candidate.
	                        if (nextStartDate.after(nextStopDate)) {
	                            // We will see a change
	                            if (earliestValidFutureDate == null || nextStopDate.before(earliestValidFutureDate)) {
	                                earliestValidFutureDate = nextStopDate;
	                            }
	                        } else {
	                            // We will see a change
	                            if (earliestValidFutureDate == null || nextStartDate.before(earliestValidFutureDate)) {
	                                earliestValidFutureDate = nextStartDate;
	                            }
	                        }
	                    }
					}
				}
			}
		}
		
		return earliestValidFutureDate;
	}
	
	/* 
	 * Always returns 1.
	 */
	@Override
	public int setupNextUsagePercentThresholdMap(
			ServicePlanBundle servicePlanBundle,
			Map<ChargingPolicy,LinkedList<Integer>> nextUsagePercentThresholdMap) {
		// Adds every control rule's usage percent to the list for its plan's charging policy.
		// addFirst reverses the configured order: rules at 100, 80 and 50 give [50, 80, 100],
		// which lookupNextUsagePercentThresholdMap consumes from the front. Existing entries are
		// kept and added to, so calling this twice on one map lists each threshold twice, and
		// plans sharing a charging policy share one list.
		for (Subscription subscription : servicePlanBundle.getSubscriptions()) {
            for (Plan plan : subscription.getOffer().getPlans()) {
                for (Component component: plan.getComponents()) {
                    for (Rule<ControlPolicy> rule : component.getControlRules()) {
                    //This iterates all control rules for nextUsagePercentThreshold - no time of day/NBS matching involved
                        if(rule.getCondition().getDataUsagePercent() != null) {
	                    	ChargingPolicy chargingPolicy = plan.getChargingPolicy();
	                    	LinkedList<Integer> usagePercentList = null;
	                    	if(nextUsagePercentThresholdMap.containsKey(chargingPolicy)) {
	                    		usagePercentList = nextUsagePercentThresholdMap.get(chargingPolicy);
	                    		usagePercentList.addFirst(rule.getCondition().getDataUsagePercent());
	                    	}
	                    	else {
	                    		usagePercentList = new LinkedList<Integer>();
	                    		usagePercentList.addFirst(rule.getCondition().getDataUsagePercent());
	                    		nextUsagePercentThresholdMap.put(chargingPolicy, usagePercentList);
	                    	} // if-else
                        } // if - condition
                    } // for - rule
                } // for - component
            } // for - plan
        } // for - subscription
		
		return 1;
	}
	
	@Override
	public void printOutUsagePercentThresholdMap(
			ServicePlanBundle servicePlanBundle,
			Map<ChargingPolicy,LinkedList<Integer>> nextUsagePercentThresholdMap) {
		
		// Logs, for each plan with a charging policy, the thresholds still waiting in the map in
		// list order; it changes nothing, and plans without a charging policy are skipped.
		for (Subscription subscription : servicePlanBundle.getSubscriptions()) {
            for (Plan plan : subscription.getOffer().getPlans()) {
            	ChargingPolicy chargingPolicy = plan.getChargingPolicy();
            	if (chargingPolicy == null) {
					continue;
				}
            	LOG.debug("printOutUsage%ThresholdMap chargingPolicyId {}", chargingPolicy.getId());
            	LinkedList<Integer> usagePercentList = null;
            	if(nextUsagePercentThresholdMap.containsKey(chargingPolicy)) {
                	usagePercentList = nextUsagePercentThresholdMap.get(chargingPolicy);
                	
                	ListIterator<Integer> listIterator = usagePercentList.listIterator();
                	LOG.debug("nextUsagePercentThresholdMap list for chargingPolicyId {}", chargingPolicy.getId());
                	while(listIterator.hasNext()) {
                		LOG.debug("usagePercent {}", listIterator.next()); 		
                	}
                	
            	}
            	else {
            		LOG.debug("no usagePercentList for chargingPolicyID {}", chargingPolicy.getId());
            	} // if-else
            } // for - plan
        } // for - subscription
	}
	
	@Override
	public boolean lookupNextUsagePercentThresholdMap(
			Map<ChargingPolicy,LinkedList<Integer> > nextUsagePercentThresholdMap,
			ChargingPolicy chargingPolicy,
			ChargingPolicySummaryRecord chargingPolicySummaryRecord) {
		
		// Only the head of the list is compared, and at most one threshold is removed per call. A
		// jump from 40% to 90% usage with [50, 80, 100] returns true and leaves [80, 100]; the
		// next call at 90% consumes 80 as well. An unknown policy or an emptied list returns
		// false.
		if(nextUsagePercentThresholdMap.containsKey(chargingPolicy)) {
			LinkedList<Integer> localUsagePercentList = nextUsagePercentThresholdMap.get(chargingPolicy);
						
			if(localUsagePercentList.isEmpty()
					)
				return false;
			Integer usagePercent = localUsagePercentList.getFirst();
			
			if(chargingPolicySummaryRecord.getTotalPercentUsage() >= usagePercent) {
				// Threshold reached, consume it
				localUsagePercentList.removeFirst();
				return true;
				
			}
						
		}
		return false;
	}
	protected ControlPolicy getActiveDataControlPolicy(Component component, ClientNetworkBusyState nbs, ActiveNetworkInfo ani, Date currentTime, Map<ChargingPolicy,ChargingPolicySummaryRecord> summaryMap) {
		return getActiveDataControlPolicy(component, nbs, null, ani, currentTime, summaryMap);
	}
	
	/**
	 * Returns the policy of the first control rule, in list order, whose busy state, network, time
	 * window, application visibility and usage conditions all hold, or null when none does, so
	 * rule order sets precedence. The overload above passes a null visibility.
	 */
	protected ControlPolicy getActiveDataControlPolicy(Component component, ClientNetworkBusyState nbs, ClientApplicationVisibility appVisibility, ActiveNetworkInfo ani, Date currentTime, Map<ChargingPolicy,ChargingPolicySummaryRecord> summaryMap) {
		
		ChargingPolicy chargingPolicy = component.getPlan().getChargingPolicy();
		ChargingPolicySummaryRecord chargingPolicySummaryRecord = null;
		if (summaryMap != null)
			chargingPolicySummaryRecord = summaryMap.get(chargingPolicy);
		
		// Without a summary record the usage condition is ignored; otherwise it is decided again for each rule.
		boolean chargingPolicyUsageConditionMatchBoolean = false;
			
		if (chargingPolicySummaryRecord == null) {
			LOG.debug("chargingPolicySummaryRecord is NULL, either NULL map or nothing in map, ignore in rule comparison");
			chargingPolicyUsageConditionMatchBoolean = true;
		}

		for (Rule<ControlPolicy> rule : component.getControlRules()) {
		// Recomputed per rule so a usage match from an earlier rule cannot carry over. A rule at
		// 80% fails at a total of 75 and matches at 80 or above; a rule with no percent matches at
		// any usage.
		chargingPolicyUsageConditionMatchBoolean = chargingPolicySummaryRecord == null;
		// Does this rule match the current nbs?
		boolean nbsMatchBoolean = nbsMatcher.matches(rule.getCondition(), nbs);
		// Does the rule match the activeNetworkId?
		boolean anMatchBoolean = anMatcher.matches(rule.getCondition(), ani);
		// Is the current time in the valid window?
		boolean todMatchBoolean = todMatcher.matches(rule.getCondition(), currentTime, timeService.getTimeZone());
		
        // Does the rule match the current application visibility state?
        boolean appVisibilityStateMatchBoolean = appVisibilityMatcher.matches(rule.getCondition(), appVisibility);
		
		// If we've exceeded the configured usage percentage, then the rule matches.
		if (rule.getCondition().getDataUsagePercent() == null) {
			// A rule without a usage percent always satisfies the usage condition.
			chargingPolicyUsageConditionMatchBoolean = true;
		} else if (chargingPolicySummaryRecord != null
				&& chargingPolicySummaryRecord.getTotalPercentUsage() >= rule.getCondition().getDataUsagePercent().intValue()) {
			 chargingPolicyUsageConditionMatchBoolean = true;
		}
		
		if (nbsMatchBoolean && anMatchBoolean && todMatchBoolean && chargingPolicyUsageConditionMatchBoolean && appVisibilityStateMatchBoolean) {
		    return rule.getPolicy();
		}	
	}
		return null;
	}
	
	
	/**
	 * Same first-match scan as getActiveDataControlPolicy but without application visibility, and
	 * the network test uses the plan's service type with the whole connectivity info instead of
	 * one network.
	 */
	protected ControlPolicy getActiveTelephonyControlPolicy(Component component, ClientNetworkBusyState nbs, ConnectivityInfo ci, Date currentTime, Map<ChargingPolicy,ChargingPolicySummaryRecord> summaryMap) {
		ChargingPolicy chargingPolicy = component.getPlan().getChargingPolicy();
		ChargingPolicySummaryRecord chargingPolicySummaryRecord = null;
		if (summaryMap != null)
			chargingPolicySummaryRecord = summaryMap.get(chargingPolicy);

		// Without a summary record the usage condition is ignored; otherwise it is decided again for each rule.
		boolean chargingPolicyUsageConditionMatchBoolean = false;
			
		if (chargingPolicySummaryRecord == null) {
			LOG.debug("chargingPolicySummaryRecord is NULL, either NULL map or nothing in map, ignore in rule comparison");
			chargingPolicyUsageConditionMatchBoolean = true;
		}
		
		for (Rule<ControlPolicy> rule : component.getControlRules()) {

	        // Does this rule match the current nbs?
	        boolean nbsMatchBoolean = nbsMatcher.matches(rule.getCondition(), nbs);
	        
	        // Does the rule match the activeNetworkId?
	        boolean anMatchBoolean = anMatcher.matches(component.getPlan().getServicePlanType(), rule.getCondition(), ci);
	        
	        // Is the current time in the valid window?
	        boolean todMatchBoolean = todMatcher.matches(rule.getCondition(), currentTime, timeService.getTimeZone());
	        
	        // Reset per rule, as in the data variant, so only this rule's own usage percent
	        // decides.
	        chargingPolicyUsageConditionMatchBoolean = chargingPolicySummaryRecord == null;
	        // If we've exceeded the configured usage threshold, then the rule matches.
	        if (rule.getCondition().getDataUsagePercent() == null) {
	        	chargingPolicyUsageConditionMatchBoolean = true;
	        } else {
	        	if (chargingPolicySummaryRecord != null
	        			&& chargingPolicySummaryRecord.getTotalPercentUsage() >= rule.getCondition().getDataUsagePercent().intValue())
	        		chargingPolicyUsageConditionMatchBoolean = true;
	        }

	        if (nbsMatchBoolean && anMatchBoolean && todMatchBoolean && chargingPolicyUsageConditionMatchBoolean) {
	            return rule.getPolicy();
	        }
	        	
		}
		return null;
	}

	

    @Override
    public Set<BillingPolicy> getAllBillingPolicies(ServicePlanBundle servicePlanBundle) {
        // One billing policy per subscription, suspended ones included; duplicates collapse by the
        // set's equality.
        Set<BillingPolicy> billingPolicies = new HashSet<BillingPolicy>();
        for (Subscription s : servicePlanBundle.getSubscriptions()) {
            billingPolicies.add(s.getOffer().getBillingPolicy());
        }
        return billingPolicies;
    }

    @Override
    public Set<ChargingPolicy> getAllChargingPolicies(ServicePlanBundle servicePlanBundle) {
        // Collected from every plan, suspended subscriptions included; a plan without a charging
        // policy adds null to the set.
        Set<ChargingPolicy> chargingPolicies = new HashSet<ChargingPolicy>();
        for (Subscription subscription : servicePlanBundle.getSubscriptions()) {
            for (Plan p : subscription.getOffer().getPlans()) {
                chargingPolicies.add(p.getChargingPolicy());
            }
        }
        return chargingPolicies;
    }

    @Override
    public boolean isUsageAboveAggTimeNoiseFloor(long usage, ChargingPolicy chargingPolicy, long elapsedTime) {
        // A policy with no noise floor treats any usage as above it, and a zero elapsedTime
        // returns true before the division can fail.
        if(chargingPolicy.getNoiseFloorInBytesPerSecond() == null) {
            return true;
        }
        if(elapsedTime == 0) {
            return true;
        }
        // The factor 1000 reads elapsedTime as milliseconds to get bytes per second; integer
        // division truncates. 5000 bytes over 2000 ms gives 2500, which passes a floor of 2000.
        // Usage beyond Long.MAX_VALUE / 1000 overflows the product.
        if((usage * 1000)/elapsedTime >= chargingPolicy.getNoiseFloorInBytesPerSecond().intValue()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAggTimeCP(ChargingPolicy chargingPolicy) {
        // Only cycle 0 is checked; a total seconds limit of null or 0 returns false.
        Long totalUsageLimitInSeconds = chargingPolicy.getCycleDefinition(0).getTotalUsageLimitInSeconds();
        return ((totalUsageLimitInSeconds != null) && (totalUsageLimitInSeconds.longValue() != 0));
    }

    /**
     * Convenience method to determine if a rule condition matches a particular combination of {@link com.brametor.client.core.model.enums.ClientNetworkBusyState},
     *  {@link com.brametor.client.core.ana.ConnectivityInfo}, and timestamp. Any of the activeState, connectivityInfo, or timestamp parameters may
     *  be null to indicate that they should not be considered in the rule matching. E.g., for some rule RX you might only care about
     *  network busy state an time of day. You would so indicate by passing null for connectivityInfo
     * @param rc The {@link RuleCondition} for which matching is being evaluated 
     * @param activeState The {@link ClientNetworkBusyState} in which this rule should apply. Optional - provide null for this 
     * 	argument if you don't care about the network busy state in which the rule should apply
     * @param connectivityInfo The {@link ConnectivityInfo} under which this rule should apply. Optional - provide null for this 
     * 	argument if you don't care about the active network
     * @param timestamp The time at which this rule should apply. Optional - provide null for this 
     * 	argument if you don't care about the time of day
     * @return true if the given {@link RuleCondition} matches for the provided activeState, connectivityInfo, and timestamp. Any
     *    of activeState, connectivityInfo, or timestamp may be null. In this case it is assumed the caller does not intend for the 
     *    corresponding field to be checked. 
     */
    private boolean isNATMatched(ClientServicePolicyType servicePolicyType, ClientNetworkBusyState activeState, ConnectivityInfo connectivityInfo, Date timestamp, RuleCondition rc) {
        
        // All three checks are computed before combining, so time-of-day cron parsing runs, and
        // can throw IllegalArgumentException, even when the network test already failed.
        boolean connectivityInfoMatched = (connectivityInfo == null) ? true : anMatcher.matches(servicePolicyType, rc, connectivityInfo);
        boolean activeStateMatched = (activeState == null) ? true : nbsMatcher.matches(rc, activeState);
        boolean timeStampMatched = (timestamp == null) ? true : todMatcher.matches(rc, timestamp, timeService.getTimeZone());

        return connectivityInfoMatched && activeStateMatched && timeStampMatched;
    }
    
    @Override
    public ClientNotificationControlInstance getNotification(Filter filter, ClientNotificationType notificationType, ClientNetworkBusyState activeState, ConnectivityInfo connectivityInfo, Date currentTime) {
    	
    	//	Get Notification rule from the map
    	HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> thisNotificationRulesMap = notificationRulesMaps.get(notificationType);
    	if(thisNotificationRulesMap != null) {
    		// filter in by plan
    		PlanKey planKey = new PlanKey(filter.getPlan());
    		ArrayList<Rule<ClientNotificationControlInstance>> rulesList = thisNotificationRulesMap.get(planKey);
    		if(rulesList != null) {
    			for (Rule<ClientNotificationControlInstance> rule : rulesList) {
    				// The first matching rule in list order wins; null comes back when the type
    				// has no rules, the plan has none, or none matches.
    				if(isNATMatched(filter.getPlan().getServicePlanType(), activeState, connectivityInfo, currentTime, rule.getCondition()) == true) {
    					return rule.getPolicy();
    				}
    			}
    		}
    	}
        return null;
    	
    }
    
    @Override
    public Notification getNotification(Offer offer, ClientNotificationType notificationType) {
        // Picks the first notification rule whose policy type equals the requested type; the
        // rule's condition is not evaluated here.
        for (Rule<Notification> ncr : offer.getNotificationRules()) {
            if (ncr.getPolicy().getType().equals(notificationType)) {
                return ncr.getPolicy();
            }
        }
        return null;
    }
}
