/*
 * Turns charging-policy usage reports into ModifyCapEvents, keeping one PlanUsageInfo per
 * ChargingPolicy in a map that the caller owns and passes to every method. handleCpsr creates an
 * entry the first time a summary record arrives for a policy and updates it on every record.
 * handleServiceUsageReport only feeds server usage into entries that already exist, so it yields
 * nothing until handleCpsr has filled the map. cleanupUsageMap drops entries whose policy has left
 * the current bundle. Each method returns a new list of the events its PlanUsageInfo calls
 * produced, in call order; the list may be empty but is never null.
 */
package com.brametor.client.core.pda;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.event.ModifyCapEvent;
import com.brametor.client.core.helper.LongIdGenerator;
import com.brametor.client.core.helper.ServicePlanBundleHelper;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClientSubscriptionUsage;
import com.brametor.client.core.model.ClientSubscriptionUsages;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class maps CPSRs to service plan usage caps
 *
 */
public class PlanUsageCapHelper {
    /** The log. */
    private static final Logger LOG = LoggerFactory.getLogger(PlanUsageCapHelper.class);
    
    /**
     * Latest ChargingPolicy instance that handleCpsr has seen for each policy id string; a later
     * record with the same id replaces the earlier instance.
     */
    private Map<String, ChargingPolicy> chargingPolicyMap = new HashMap<String, ChargingPolicy>();
    
    
    public PlanUsageCapHelper() {
    }
     
    /**
     * Logs the record, then finds or creates the tracking entry. A policy seen for the first time
     * can yield two events. initializeUsage lowers the cap by the usage already consumed, and the
     * updateUsage call that always follows then runs on the same record. Because usage and
     * allowance equal the values just stored, only a shortfall in the shared total can make that
     * second call emit.
     */
    public Collection<ModifyCapEvent> handleCpsr(
            Map<ChargingPolicy, PlanUsageInfo> chargingPolicyUsageMap, 
            ChargingPolicySummaryRecord  planUsage, 
            LongIdGenerator<ChargingPolicy> chargingPolicyIdObjectGenerator) {
        List<ModifyCapEvent>  modifyCapEvents = new ArrayList<ModifyCapEvent>();
    
        // A policy id of "-1" returns the empty list before anything is stored in
        // chargingPolicyMap, logged or tracked.
        if (planUsage.getChargingPolicyId().equals("-1")) {
            // Skip these Charging Policies
            return modifyCapEvents;
        }
        
        ChargingPolicy chargingPolicy = planUsage.getChargingPolicy();
        this.chargingPolicyMap.put(chargingPolicy.getId(), chargingPolicy);
        
        if (planUsage.getPlanType() == ClientServicePolicyType.DATA) {
            LOG.debug("CPSR id {} cid {} SUB {}/{} {}% TOTAL {}/{} {}%",
                    chargingPolicyIdObjectGenerator.getId(chargingPolicy),
                    chargingPolicy.getId(),
                    planUsage.getSubscriberUsageInBytes(),
                    planUsage.getSubscriberUsageLimitInBytes(),
                    planUsage.getSubscriberPercentUsage(),
                    planUsage.getTotalUsageInBytes(),
                    planUsage.getTotalUsageLimitInBytes(),
                    planUsage.getTotalPercentUsage());
        } else if (planUsage.getPlanType() == ClientServicePolicyType.VOICE) {
            // Voice usage is logged in seconds by integer division of the millisecond counts, so
            // 1999 ms shows as 1, next to limits that are already in seconds.
            LOG.debug("CPSR id {} cid {} SUB {}/{} {}% TOTAL {}/{} {}%",
                    chargingPolicyIdObjectGenerator.getId(chargingPolicy),
                    chargingPolicy.getId(),
                    planUsage.getSubscriberUsageInMillis()/1000,
                    planUsage.getSubscriberUsageLimitInSeconds(),
                    planUsage.getSubscriberPercentUsage(),
                    planUsage.getTotalUsageInMillis()/1000,
                    planUsage.getTotalUsageLimitInSeconds(),
                    planUsage.getTotalPercentUsage());
        } else {
            // Every type other than DATA and VOICE, MESSAGING included, is logged with message
            // counts.
            LOG.debug("CPSR id {} cid {} SUB {}/{} {}% TOTAL {}/{} {}%",
                    chargingPolicyIdObjectGenerator.getId(chargingPolicy),
                    chargingPolicy.getId(),
                    planUsage.getSubscriberUsageInMessages(),
                    planUsage.getSubscriberUsageLimitInMessages(),
                    planUsage.getSubscriberPercentUsage(),
                    planUsage.getTotalUsageInMessages(),
                    planUsage.getTotalUsageLimitInMessages(),
                    planUsage.getTotalPercentUsage());
        }
        
        // Tracked usage is keyed by ChargingPolicy equality, not by the generated ID.
        PlanUsageInfo planUsageInfo = chargingPolicyUsageMap.get(chargingPolicy);
        if (planUsageInfo == null) {
            // The entry puts the generated long id on its events, not the policy's string id.
            planUsageInfo = new PlanUsageInfo(chargingPolicyIdObjectGenerator.getId(chargingPolicy));
            ModifyCapEvent modifyCapEvent = planUsageInfo.initializeUsage(planUsage);
            if (modifyCapEvent != null) {
                modifyCapEvents.add(modifyCapEvent);
            }
            
            chargingPolicyUsageMap.put(chargingPolicy, planUsageInfo);
        }
  
        ModifyCapEvent modifyCapEvent = planUsageInfo.updateUsage(planUsage);        
        if (modifyCapEvent != null) {
            modifyCapEvents.add(modifyCapEvent);
        }
        
        return modifyCapEvents;
        
    }

    /**
     * Scans the tracked keys in order to find the entry that matches a service usage record by
     * subscription id, policy id and billing period, each compared with equals. The first match
     * wins, and null means the record names no tracked policy. Only a key with a null plan is
     * skipped; the offer, the subscription and its billing period are read without null checks.
     * Unlike PlanUsageInfo.getBillingPeriod, no default of 1 is used, so the record's billing
     * cycle id must equal the subscription's own value.
     */
    private PlanUsageInfo getPlanUsageInfo(Map<ChargingPolicy, PlanUsageInfo> usageMap, String subId, String cpId, Integer billingPeriod) {
        for (ChargingPolicy cp: usageMap.keySet()) {
            if (cp.getPlan() == null) {
                continue;
            }
            if ((cp.getPlan().getOffer().getSubscription().getId().equals(subId))
                    && (cp.getId().equals(cpId))
                // Check for billing period
                    && (cp.getPlan().getOffer().getSubscription().getBillingPeriod().equals(billingPeriod))) {
                return usageMap.get(cp);
            }
        }
        
        return null;
    }
    
    /**
     *  Handles ServiceUsageReport -- new format of usage reports
     */
    public Collection<ModifyCapEvent> handleServiceUsageReport(
            ClientSubscriptionUsages serviceUsage, 
            Map<ChargingPolicy, PlanUsageInfo> chargingPolicyUsageMap) {
        List<ModifyCapEvent>  modifyCapEvents = new ArrayList<ModifyCapEvent>();

        if (chargingPolicyUsageMap.size() == 0) {
            // Nothing to update while no charging policy usage is tracked
            return modifyCapEvents;
        }

        // Each usage record is matched on its own. Records for untracked policies are skipped, and
        // one record can yield up to three events, one for each non-null usage field.
        for (ClientSubscriptionUsage csu: serviceUsage.getUsagesList()) {
            PlanUsageInfo planUsageInfo = getPlanUsageInfo(chargingPolicyUsageMap, 
                    csu.getPlanSubscriptionId(),
                    csu.getChargingPolicyId(),
                    csu.getBillingCycleId());
            if (planUsageInfo == null) {
                continue;
            }

            ModifyCapEvent modifyCapEvent;
            if (csu.getSubscriberUsageInBytes() != null) {
                modifyCapEvent = planUsageInfo.processServerUsageRecord(csu.getSubscriberUsageInBytes());
                if (modifyCapEvent != null) {
                    modifyCapEvents.add(modifyCapEvent);
                }
            }
            if (csu.getSubscriberUsageInSeconds() != null) {
                // Voice usage arrives in seconds while the entry tracks milliseconds, so 90 s
                // becomes 90000 before the comparison; the long literal makes the multiplication
                // use long arithmetic.
                modifyCapEvent = planUsageInfo.processServerUsageRecord(csu.getSubscriberUsageInSeconds() * 1000L);
                if (modifyCapEvent != null) {
                    modifyCapEvents.add(modifyCapEvent);
                }
            }
            if (csu.getSubscriberUsageInMessages() != null) {
                modifyCapEvent = planUsageInfo.processServerUsageRecord(csu.getSubscriberUsageInMessages());
                if (modifyCapEvent != null) {
                    modifyCapEvents.add(modifyCapEvent);
                }
            }
        }
        
        return modifyCapEvents;

    }
    
    
    /**
     * Removes any outdated ChargingPolicies.
     */
    public Collection<ModifyCapEvent> cleanupUsageMap(Map<ChargingPolicy, PlanUsageInfo> chargingPolicyUsageMap, ServicePlanBundle servicePlan, 
            ServicePlanBundleHelper servicePlanBundleHelper, LongIdGenerator<ChargingPolicy> chargingPolicyIdObjectGenerator) {
        
        List<ModifyCapEvent>  modifyCapEvents = new ArrayList<ModifyCapEvent>();
        
        // The bundle's current policies decide which entries stay. Each policy is mapped to itself
        // so that the loop can fetch the bundle's own instance for a tracked key that is only
        // equal to it.
        Set<ChargingPolicy> allCps = servicePlanBundleHelper.getAllChargingPolicies(servicePlan);
        Map<ChargingPolicy, ChargingPolicy> allCpsMap = new HashMap<ChargingPolicy, ChargingPolicy>();
        for (ChargingPolicy chargingPolicy: allCps) {
            allCpsMap.put(chargingPolicy, chargingPolicy);
        }
        
        // Entries are removed through the iterator so that the caller's map can shrink during the
        // walk without a ConcurrentModificationException; removed entries emit no event.
        Iterator<Map.Entry<ChargingPolicy, PlanUsageInfo>> it = chargingPolicyUsageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ChargingPolicy, PlanUsageInfo> pair = it.next();
            ChargingPolicy chargingPolicy = pair.getKey();
            if (!allCps.contains(chargingPolicy)) {
                LOG.debug("Charging policy {} is removed - prunning", chargingPolicy.getId());
                it.remove();
            } else {
                LOG.debug("Charging policy {} - keeping", chargingPolicy.getId());

                // Use the policy from the current bundle
                chargingPolicy = allCpsMap.get(chargingPolicy);
            
                // Only kept policies whose allowance percentage is now 0 are recomputed.
                // updateAllowance runs on the entry stored under the original key, and the
                // bundle's instance supplies the new limits.
                if (chargingPolicy.getAllowancePercentage() == 0) {
                    LOG.debug("New allowance is 0 for {} - updating", chargingPolicy.getId());
                    ModifyCapEvent  modifyCapEvent = chargingPolicyUsageMap.get(pair.getKey()).updateAllowance(chargingPolicy);
                    if (modifyCapEvent != null) {
                        modifyCapEvents.add(modifyCapEvent);
                    }
                }
            }
        }
        
        return modifyCapEvents;
    }

}
