/*
 * Records one billing-cycle event for a plan purchase: ids for the event, account and purchase, a
 * status string, the current and last billing cycle ids, cycle start and end times and an event
 * timestamp. The purchase appears twice, as planPurchaseId and as an embedded
 * SubscriptionPlanPurchase, and the setters keep the two apart.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class SubscriptionCycleEvent implements Serializable {
    private String accountId;
    private Long billingCycleId;
    private String id;
    /**
     * Set separately from billingCycleId, and nothing checks how the two relate.
     */
    private Long lastBillingCycleId;
    /**
     * Setting this does not update planPurchaseId, and setting planPurchaseId does not update
     * this, so a caller relying on both must set both consistently.
     */
    private SubscriptionPlanPurchase planPurchase;
    private String planPurchaseId;
    private String status;
    /**
     * Boxed Longs: any of these times may be null, and no code checks that the start precedes the
     * end.
     */
    private Long utcCycleEndTime;
    private Long utcCycleStartTime;
    private Long utcTimestamp;

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId( String accountId ) {
        this.accountId = accountId;
    }

    public String getPlanPurchaseId() {
        return planPurchaseId;
    }

    public void setPlanPurchaseId( String planPurchaseId ) {
        this.planPurchaseId = planPurchaseId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus( String status ) {
        this.status = status;
    }

    public Long getUtcTimestamp() {
        return utcTimestamp;
    }

    public void setUtcTimestamp( Long utcTimestamp ) {
        this.utcTimestamp = utcTimestamp;
    }

    public Long getUtcCycleStartTime() {
        return utcCycleStartTime;
    }

    public void setUtcCycleStartTime( Long utcCycleStartTime ) {
        this.utcCycleStartTime = utcCycleStartTime;
    }

    public Long getUtcCycleEndTime() {
        return utcCycleEndTime;
    }

    public void setUtcCycleEndTime( Long utcCycleEndTime ) {
        this.utcCycleEndTime = utcCycleEndTime;
    }

    public Long getBillingCycleId() {
        return billingCycleId;
    }

    public void setBillingCycleId( Long billingCycleId ) {
        this.billingCycleId = billingCycleId;
    }

    public Long getLastBillingCycleId() {
        return lastBillingCycleId;
    }

    public void setLastBillingCycleId( Long lastBillingCycleId ) {
        this.lastBillingCycleId = lastBillingCycleId;
    }

    public SubscriptionPlanPurchase getPlanPurchase() {
        return planPurchase;
    }

    public void setPlanPurchase( SubscriptionPlanPurchase planPurchase ) {
        this.planPurchase = planPurchase;
    }
}
