/*
 * Groups charging-policy summary records into subscription records for display, each holding its
 * per-plan records. A record is skipped when it is hidden, has no plan, is on a hidden plan or
 * belongs to a fake subscription. The first record seen for a plan builds that plan's
 * PlanInformationRecord, and also creates the subscription record from the plan's offer when the
 * subscription id is new. Every record then overwrites its plan's usage totals and adds its own
 * SubscriberUsageRecord. The result is the live values view of the subscription map, in no set
 * order.
 */
package com.brametor.client.core.ui;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.model.BillingPolicy;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.adapter.FakeSubscriptionBundleGenerator;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;

public class ItsOnPlanInformationCreatorImpl implements SubscriptionInformationCreator {

    @Override
    public Collection<SubscriptionInformationRecord> extractSubscriptionInfo(
            Collection<ChargingPolicySummaryRecord> recs, Date currentTime) {
        // Keyed by Plan, so records whose plans are equal under Plan's equals and hashCode share
        // one PlanInformationRecord. Subscriptions are keyed by subscription id.
        Map<Plan, PlanInformationRecord> plans = new HashMap<Plan, PlanInformationRecord>();
        Map<String, SubscriptionInformationRecord> subscriptions = new HashMap<String, SubscriptionInformationRecord>();
        
        for (ChargingPolicySummaryRecord summaryRec : recs) {
            if (summaryRec.isHidden()) {
                continue;
            }
            
            Plan plan = summaryRec.getChargingPolicy().getPlan();
            if (plan == null) {
                continue;
            }
            
            String subscriptionId = plan.getOffer().getSubscription().getId();
            
            if (plan.isHidden() || FakeSubscriptionBundleGenerator.isFakeSubscription(subscriptionId)) {
                continue;
            }

            PlanInformationRecord rec = plans.get(plan); 

            if (rec == null) {

                SubscriptionInformationRecord subscriptionRecord = subscriptions.get(subscriptionId);
                
                if (subscriptionRecord == null) {
                    subscriptionRecord = new SubscriptionInformationRecord();
                    subscriptionRecord.setProductName(plan.getOffer().getName());
                    subscriptionRecord.setShortDescription(plan.getOffer().getShortDescription());
                    subscriptionRecord.setLongDescription(plan.getOffer().getLongDescription());
                    subscriptionRecord.setActive(true);

                    subscriptionRecord.setServicePlanSubscriptionId(subscriptionId);
                    subscriptionRecord.setSaasPlanId(plan.getOffer().getId());
                    subscriptionRecord.setSku(plan.getOffer().getSku());
                    subscriptionRecord.setDisplayPriceNumeric(plan.getOffer().getDisplayPriceNumeric());
                    BillingPolicy billingPolicy = plan.getOffer().getBillingPolicy();
                    if (billingPolicy != null) {
                        subscriptionRecord.setNumMandatoryCycles(billingPolicy.getNumMandatoryCycles());
                        subscriptionRecord.setBillingPeriodCycleLength(billingPolicy.getBillingPeriodCycleLength());
                        subscriptionRecord.setBillingPeriodCycleUnits(billingPolicy.getBillingPeriodCycleUnits());
                    }
                    subscriptionRecord.setBillingPeriod(plan.getOffer().getSubscription().getBillingPeriod());
                    
                    // Marked recurring only when a billing policy exists and reports recurring; a
                    // null policy counts as one-time.
                    if(billingPolicy != null && billingPolicy.isRecurring()) {
                        subscriptionRecord.setRecurring(true);
                    }else {
                        subscriptionRecord.setOnetime(true);
                    }
                    
                    // isNotFalse treats a null flag as true, so only an explicit FALSE makes the
                    // offer non-repurchasable.
                    subscriptionRecord.setRepurchasable(BooleanUtils.isNotFalse(plan.getOffer().getIsRepurchasable()));
                    
                    Date expiredDate = plan.getOffer().getSubscription().getBillingPeriodEnd();
                    if (expiredDate == null) {
                        // A subscription with no billing period end drops the whole record. The
                        // new subscription record is never put in the map, so each later record of
                        // that subscription rebuilds it and is dropped in the same way.
                        continue;
                    }
                    subscriptionRecord.setExpiredTime(expiredDate.getTime());

                    subscriptionRecord.setBillingPeriodStartDate(plan.getOffer().getSubscription().getBillingPeriodStart());
                    subscriptionRecord.setBillingPeriodEndDate(plan.getOffer().getSubscription().getBillingPeriodEnd());
                    boolean prorated = true;
                    // compareTo ignores scale, so factors of 1 and 1.00 both mean not prorated,
                    // while 0.5 or 1.01 mean prorated.
                    if (BigDecimal.ONE.compareTo(plan.getChargingPolicy().getProrationFactor()) == 0) {
                        prorated = false;
                    }
                    subscriptionRecord.setProrated(prorated);

                    subscriptionRecord.setRenewNextCycle(plan.getOffer().getSubscription().isRenewNextCycle());
                    
                    // A null base-plan flag is reported as false.
                    if(plan.getOffer() != null && plan.getOffer().getIsBasePlan() != null) {
                        subscriptionRecord.setBasePlan(plan.getOffer().getIsBasePlan());
                    } else {
                        subscriptionRecord.setBasePlan(false);
                    }
                    
                    subscriptionRecord.setSuspended(plan.getOffer().getSubscription().isSuspended());
                    
                    subscriptionRecord.setPlanInformationRecords(new ArrayList<PlanInformationRecord>());
                    subscriptions.put(subscriptionId, subscriptionRecord);
                }

                rec = new PlanInformationRecord();

                rec.setServicePlanId(plan.getOffer().getId());
                rec.setChargingPolicyId(plan.getId());
                rec.setProductName(plan.getName());
                // Always false here, because hidden summary records were skipped at the top of the
                // loop.
                rec.setHidden(summaryRec.isHidden());
                rec.setProductIconHash(plan.getProductIconHash());
                rec.setPlanClass(plan.getOffer().getServicePlanClass());
                rec.setShortDescription(plan.getShortDescription());
                rec.setLongDescription(plan.getLongDescription());
                rec.setUsageLimitInBytes(summaryRec.getTotalUsageLimitInBytes());
                rec.setUsageLimitInSeconds(summaryRec.getTotalUsageLimitInSeconds());
                rec.setUsageLimitInMessages(summaryRec.getTotalUsageLimitInMessages());
                rec.setServicePlanType(plan.getServicePlanType());
                rec.setUsageDisplayLabel(plan.getChargingPolicy().getUsageDisplayLabel());
                rec.setUsageDisplayDurationType(plan.getChargingPolicy().getUsageDisplayDurationType());
                rec.setUsageDisplayUnitType(plan.getChargingPolicy().getUsageDisplayUnitType());
                rec.setChargingPolicies(new ArrayList<SubscriberUsageRecord>());
                rec.setSubscriptionInformationRecord(subscriptionRecord);

                // Registered so that later records of the same plan reach this record instead of
                // creating a new one.
                plans.put(plan, rec);
                subscriptionRecord.getPlanInformationRecords().add(rec);
            }
            
            // These totals are replaced on each record, not summed, so a plan with several summary
            // records reports the values of the last one processed.
            rec.setTotalUsageInBytes(summaryRec.getTotalUsageInBytes());
            rec.setTotalUsageInMessages(summaryRec.getTotalUsageInMessages());
            // Converts milliseconds to seconds; for example, 90000 becomes 90.
            rec.setTotalUsageInSeconds(summaryRec.getTotalUsageInMillis() / 1000);
            
            SubscriberUsageRecord cpRec = new SubscriberUsageRecord(summaryRec);

            rec.getChargingPolicies().add(cpRec);
        }
        
        // do not send subscription info without any pricing plans
        for (SubscriptionInformationRecord subscription : new ArrayList<SubscriptionInformationRecord>(subscriptions.values())) {
            // The loop walks a copy of the map's values, so removing entries from the map here
            // does not disturb the iteration.
            if (subscription.getPlanInformationRecords().size() == 0) {
                subscriptions.remove(subscription.getServicePlanSubscriptionId());
            }
        }
        
        return subscriptions.values();
    }

}
