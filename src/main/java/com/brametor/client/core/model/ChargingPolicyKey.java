package com.brametor.client.core.model;

import com.brametor.client.core.op.model.PlanInformationRecord;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Uniquely identifies an instance of ChargingPolicy
 * 
 * @see PlanKey
 * @see SubscriptionKey
 * 
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public final class ChargingPolicyKey {

    /**
     * Jackson reads and writes these fields by name. Renaming a field changes the JSON property.
     */
    private String id;

    private PlanKey planKey;

    /**
     * Bean contructor
     */
    public ChargingPolicyKey() {

    }

    /**
     * Initializes a new instance of this class using the characteristics of the
     * specified charging policy.
     * 
     */
    public ChargingPolicyKey(ChargingPolicy policy) {
        // planKey stays null for a policy without a plan. Such a key equals only another plan-less
        // key with the same id.
        id = policy.getId();
        if (policy.getPlan() != null) {
            planKey = new PlanKey(policy.getPlan());
        }
    }
    
    /**
     * Initializes a new instance of this class using the specified charging policy ID
     * and associated plan.
     */
    public ChargingPolicyKey(String id, Plan plan) {
        this.id = id;
        this.planKey = new PlanKey(plan);
    }
    
    /**
     * Initializes a new instance of this class using the characteristics of the
     * specified plan information record.
     * 
     */
    public ChargingPolicyKey(PlanInformationRecord rec) {
        this.id = rec.getChargingPolicyId();
        this.planKey = new PlanKey(rec);
    }

    /**
     * Initializes a new instance of this class using the characteristics of the
     * specified plan information record and override the plan name
     * 
     */
    public ChargingPolicyKey(PlanInformationRecord rec, String planName) {
        this.id = rec.getChargingPolicyId();
        this.planKey = new PlanKey(rec, planName);
    }
    
    /**
     * Initializes a new instance of this class using the specified key values.
     * 
     */
    public ChargingPolicyKey(String id, String planName, String planId,
            String planOwner, int planVersion) {
        this.id = id;
        this.planKey = new PlanKey(planName, planId, planOwner, planVersion);
    }

    public String getId() {
        return id;
    }

    /**
     * @return the SubscriptionKey that identifies the Subscription associated
     *         with a corresponding ChargingPolicy, or null if this key is not
     *         able to resolve an unambiguous SubscriptionKey.
     */
    public SubscriptionKey getSubscriptionKey() {
        // Returns null when no plan was given.
        return planKey != null ? planKey.getSubscriptionKey() : null;
    }

    public boolean matches(ChargingPolicy policy) {
        // Builds the same key the policy derives for itself, so this agrees with
        // ChargingPolicy.equals.
        return equals(new ChargingPolicyKey(policy));
    }

    @Override
    public boolean equals(Object obj) {
        // Compares id and planKey, so the result also depends on PlanKey.equals.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
