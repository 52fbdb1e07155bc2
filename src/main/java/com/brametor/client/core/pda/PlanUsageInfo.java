/*
 * Tracks usage for one charging policy and turns each change into a signed cap delta carried by a
 * ModifyCapEvent; negative deltas lower the cap. initializeUsage runs first and sets the policy
 * type, billing period, usage and allowance baseline. updateUsage then folds in later summary
 * records, processServerUsageRecord accepts higher usage from server reports, and updateAllowance
 * recomputes against new limits. updateUsage and updateAllowance both go through calculateDelta,
 * which combines allowance changes with the shortfall in the shared total that cumulativeDelta
 * records. Voice amounts are kept in milliseconds, data in bytes and messaging in messages.
 */
package com.brametor.client.core.pda;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.event.ModifyCapEvent;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Information about a plan usage 
 *
 */

public class PlanUsageInfo {
    /** The log. */
    private static final Logger LOG = LoggerFactory.getLogger(PlanUsageInfo.class);

    /**
     * Id placed on every event this entry emits; it comes from the id generator when the entry is
     * created.
     */
    Long  generatedCpId;
    
    /**
     * Subscriber usage last accepted, in the unit of the policy type.
     */
    private long currentUsage;
    
    /**
     * Shared total usage from the last accepted summary record; processServerUsageRecord leaves it
     * unchanged.
     */
    private long totalUsage;
    
    /**
     * Subscriber allowance that the last delta was computed against; calculateDelta compares the
     * next allowance with it to detect a change.
     */
    private long currentAllowance;
    
    private ClientServicePolicyType servicePolicyType;

    private ChargingPolicy  chargingPolicy;
    
    /**
     * Running sum of shortfall deltas already emitted since the last allowance change or period
     * reset. It is always zero or negative, because only non-positive deltas are added to it.
     */
    private long cumulativeDelta;
    
    /**
     * Billing period of the last accepted record; when it changes, updateUsage accepts lower
     * usage.
     */
    private int billingPeriod;
    
    protected PlanUsageInfo(Long chargingPolicyId) {
        this.generatedCpId = chargingPolicyId;
    }
    
    /**
     * Emits only the part of the shared-pool shortfall not yet applied. Example: local allowance
     * 1000 with usage 200 leaves 800, and total allowance 5000 with usage 4500 leaves 500. The gap
     * is -300, so the first call returns -300 and cumulativeDelta becomes -300. The same numbers
     * again give -300 - (-300) = 0. Total usage 4600 gives -400 + 300 = -100, and cumulativeDelta
     * becomes -400.
     */
    protected long calculateExternalUsageDelta(long localUsage, long localAllowance, long totalUsage, long totalAllowance) {
        long externalDelta = 0;

        long remainingTotalAllowance =  totalAllowance - totalUsage;
        long remainingLocalAllowance =  localAllowance - localUsage;
        
        // When the shared remainder is at least the subscriber's remainder, nothing is emitted and
        // cumulativeDelta stays as it is.
        if (remainingTotalAllowance < remainingLocalAllowance) {
            long externalUsage =   remainingTotalAllowance - remainingLocalAllowance - cumulativeDelta;
            
            if (externalUsage <= 0) {
                // Lower the cap by the external usage not yet applied
                externalDelta = externalUsage;
            } else {
                // A positive result means the gap has narrowed below what was already applied. The
                // cap is not raised back here, and the earlier reduction stands until
                // cumulativeDelta is reset.
                externalDelta = 0;
            }
            LOG.debug("calculateExternalUsageDelta cpId " +  generatedCpId + " totalAvailable " + remainingTotalAllowance + " (<) localAvailable " + remainingLocalAllowance + " lastDelta " + cumulativeDelta+ " delta " + externalDelta);
            cumulativeDelta += externalDelta;
        } 
        
        return externalDelta;
    }
    
    /**
     * Combines an allowance change with the shortfall. Example: allowance rises from 1000 to 1500
     * with cumulativeDelta -300, so 500 - (-300) = 800, which undoes the earlier reductions. The
     * shortfall is then recomputed from zero: usage 200 leaves 1300 locally against 500 shared,
     * giving -800. The net result is 0, because the shared pool still limits the usage.
     */
    protected long calculateDelta(long localUsage, long localAllowance, long totalUsage, long totalAllowance) {
        long allowanceDelta = localAllowance - currentAllowance;
        long currentDelta = 0;
        if (allowanceDelta != 0) {
            currentDelta = allowanceDelta - cumulativeDelta;
            cumulativeDelta  = 0;
        }
        // cumulativeDelta must be reset before this call so that a shortfall reversed above is
        // applied again in full rather than netted against stale reductions.
        long usageDelta = calculateExternalUsageDelta(localUsage, localAllowance, totalUsage, totalAllowance);
        currentDelta += usageDelta;
        LOG.debug("calculateDelta usageDelta " + usageDelta + " allowanceDelta " + allowanceDelta + " capDelta " + currentDelta);
        // The new allowance becomes the baseline even when no event results, so the same allowance
        // is not counted as a change twice.
        currentAllowance = localAllowance;
        return currentDelta;
    }
      
    
    /**
     * If any link from the record to its subscription's billing period is null, the period is 1,
     * so a record without one compares as period 1.
     */
    int getBillingPeriod(ChargingPolicySummaryRecord planUsage) {
        // This is an optional field -- return 1 if no period 
        //    is set in the charging policy
        int billingPeriod = 1;

        if ((planUsage.getChargingPolicy() != null)
                && (planUsage.getChargingPolicy().getPlan() != null)
                && (planUsage.getChargingPolicy().getPlan().getOffer() != null)
                && (planUsage.getChargingPolicy().getPlan().getOffer().getSubscription() != null)
                && (planUsage.getChargingPolicy().getPlan().getOffer().getSubscription().getBillingPeriod() != null)) {
            billingPeriod = planUsage.getChargingPolicy().getPlan().getOffer().getSubscription().getBillingPeriod();
        }
        return billingPeriod;
    }
    
    protected ModifyCapEvent initializeUsage(ChargingPolicySummaryRecord planUsage) {
        
       // Type, policy and period are fixed from the first record; updateUsage later overwrites the
       // type and period, but not the policy.
       servicePolicyType = planUsage.getPlanType();
       chargingPolicy = planUsage.getChargingPolicy();
       
       billingPeriod = getBillingPeriod(planUsage);
       
       switch (servicePolicyType) {
           case DATA:
               currentUsage = planUsage.getSubscriberUsageInBytes();
               totalUsage = planUsage.getTotalUsageInBytes();
               currentAllowance = planUsage.getSubscriberUsageLimitInBytes();
               break;
           case MESSAGING:
               currentUsage = planUsage.getSubscriberUsageInMessages();
               totalUsage = planUsage.getTotalUsageInMessages();
               currentAllowance = planUsage.getSubscriberUsageLimitInMessages();
               break;
           case VOICE:
               currentUsage = planUsage.getSubscriberUsageInMillis();
               totalUsage = planUsage.getTotalUsageInMillis();
               
               // This is in seconds
               currentAllowance = planUsage.getSubscriberUsageLimitInSeconds();
               
               // Convert to ms for modify cps
               currentAllowance *= 1000;
               break;
           // For any other type the fields keep their defaults, which are zero on a new entry, so
           // modifyCap is 0 and null is returned.
           default:
               //
               // Unknown policy type -- no usage to keep track of
               //
           }
       
       // The cap is lowered by the usage already consumed: a record showing 300 bytes used gives
       // -300, and zero usage gives no event.
       long modifyCap = -currentUsage;
       
       LOG.debug("New PlanUsageInfo (cpsr) " + generatedCpId + " " + this);
       if (modifyCap != 0) {
           // Only create a modify if there's a change
           LOG.debug("initial modifyCap " + modifyCap);
           return new ModifyCapEvent(servicePolicyType, modifyCap, generatedCpId);
       } else {
           return null;
       }
    }

    /**
     * Only growth is accepted. With local usage 400 and incoming 650, the delta is -250 and usage
     * becomes 650; equal or lower incoming usage returns null and changes nothing.
     */
    public ModifyCapEvent processServerUsageRecord(long incomingUsage) {
        if (incomingUsage > currentUsage) {
            long delta = currentUsage - incomingUsage;
            LOG.debug("Update from SUR cpId {} local {} delta {}", generatedCpId, currentUsage, delta);
            currentUsage = incomingUsage;
            
            return new ModifyCapEvent(servicePolicyType, delta, generatedCpId);
        }
        return null;
    }
    
    protected ModifyCapEvent updateUsage(ChargingPolicySummaryRecord planUsage) {
        
        int newBillingPeriod = getBillingPeriod(planUsage);
        
        long modifyCap = 0;

        servicePolicyType = planUsage.getPlanType();
        
        long newUsage = 0;
        long newTotalUsage = 0;
        // For a type not handled below, usage stays 0 while allowance is Long.MAX_VALUE and the
        // total allowance is 0.
        long allowance = Long.MAX_VALUE;
        long totalAllowance = 0;
        
        switch (servicePolicyType) {
            case DATA:
                newUsage = planUsage.getSubscriberUsageInBytes();
                newTotalUsage = planUsage.getTotalUsageInBytes();
                allowance = planUsage.getSubscriberUsageLimitInBytes();
                totalAllowance = planUsage.getTotalUsageLimitInBytes();
                break;
            case MESSAGING:
                newUsage = planUsage.getSubscriberUsageInMessages();
                newTotalUsage = planUsage.getTotalUsageInMessages();
                allowance = planUsage.getSubscriberUsageLimitInMessages();
                totalAllowance = planUsage.getTotalUsageLimitInMessages();
                break;
            case VOICE:
                newUsage = planUsage.getSubscriberUsageInMillis();
                newTotalUsage = planUsage.getTotalUsageInMillis();
                
                // This is in seconds
                allowance = planUsage.getSubscriberUsageLimitInSeconds();
                totalAllowance = planUsage.getTotalUsageLimitInSeconds();
                
                // Convert to ms for modify cps
                allowance *= 1000;
                totalAllowance *= 1000;
                break;
            default:
                //
                // Unknown policy type -- no usage to keep track of
                //
            }

        // Lower usage is only accepted when the billing period changed
        if (((currentUsage > newUsage ) 
         || (totalUsage > newTotalUsage))
         && (billingPeriod == newBillingPeriod)) {
            // A drop in either subscriber or total usage within the same period is treated as
            // stale and nothing is stored apart from servicePolicyType set above. When the period
            // differs, for example 2 after 1, the lower values are taken as the new period's
            // counts.
            LOG.debug("CPSR {} has lower usage {} / {} -> {} / {} period {}, ignoring", 
                    generatedCpId, currentUsage, totalUsage, newUsage, newTotalUsage, newBillingPeriod);
            return null;
        }

        currentUsage = newUsage;
        totalUsage = newTotalUsage;
        // Set billing period. If it didn't change no harm done.
        billingPeriod = newBillingPeriod;
        
        // Catch period change case -- reset delta
        if ((newUsage == 0) && (totalUsage == 0)) {
            // totalUsage already holds newTotalUsage here, so both counts being zero clears
            // earlier shortfall reductions and the new period starts fresh.
            cumulativeDelta  = 0;
        }
        
        // Stored usage is passed so that the shortfall uses the values just accepted;
        // calculateDelta also moves the allowance baseline.
        modifyCap = calculateDelta(currentUsage, allowance, totalUsage, totalAllowance);
        
        if (modifyCap != 0) {
            // Only create a modify if there's a change
            LOG.debug("updateUsage cpId " + generatedCpId + " modifyCap " + modifyCap);
            return new ModifyCapEvent(servicePolicyType, modifyCap, generatedCpId);
        } else {
            return null;
        }
        
    }

    /**
     * Recomputes against a policy's current limits without new usage: stored subscriber and total
     * usage are reused, so only the allowance change and the resulting shortfall drive the delta.
     */
    protected ModifyCapEvent updateAllowance(ChargingPolicy chargingPolicy) {
        
        long modifyCap = 0;

        // The limits are chosen by the plan's type, while the event carries the type stored from
        // the last record.
        ClientServicePolicyType servicePlanType = chargingPolicy.getPlan().getServicePlanType();

        // The record is built from the policy only to read its limits in the same units as summary
        // records; its usage values are not used.
        ChargingPolicySummaryRecord changedPlanUsage = new ChargingPolicySummaryRecord(chargingPolicy);
        
        long allowance = 0;
        long totalAllowance = 0;
        
        switch (servicePlanType) {
            case DATA:
                allowance = changedPlanUsage.getSubscriberUsageLimitInBytes();
                totalAllowance = changedPlanUsage.getTotalUsageLimitInBytes();
                break;
            case MESSAGING:
                allowance = changedPlanUsage.getSubscriberUsageLimitInMessages();
                totalAllowance = changedPlanUsage.getTotalUsageLimitInMessages();
                break;
            case VOICE:
                // This is in seconds
                allowance = changedPlanUsage.getSubscriberUsageLimitInSeconds();
                totalAllowance = changedPlanUsage.getTotalUsageLimitInSeconds();
                
                // Convert to ms for modify cps
                allowance *= 1000;
                totalAllowance *= 1000;
                break;
            default:
                //
                // Unknown policy type -- no usage to keep track of
                //
            }
        
        modifyCap = calculateDelta(currentUsage, allowance, totalUsage, totalAllowance);
        
        if (modifyCap != 0) {
            // Only create a modify if there's a change
            LOG.debug("updateUsage cpId " + generatedCpId + " modifyCap " + modifyCap);
            return new ModifyCapEvent(servicePolicyType, modifyCap, generatedCpId);
        } else {
            return null;
        }
        
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Reflection includes every field, the charging policy among them, and this output appears
        // in the debug log when an entry is initialized.
        return ToStringBuilder.reflectionToString(this);
    }

}
