package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Immutable representation of a ChargingPolicy.
 * 
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class ChargingPolicy {

    /**
     * Left out of JSON, but toString and the equality key still use it.
     */
    @JsonIgnore
    private final Plan plan;
    
    private final String id;

    private final ClientUsageDisplayDurationType usageDisplayDurationType;

    private final ClientUsageDisplayUnitType usageDisplayUnitType;

    private final String usageDisplayLabel;

    private final ClientEnforcementType enforcementType;
    /**
     * These two fields are assigned only after construction, in Builder.build(Plan), because each
     * cycle is built against this policy. Volatile makes those late writes visible to other
     * threads.
     */
    private volatile Map<Integer, CycleDefinition> cycles;
    private volatile int lastCycleNum;

    private final boolean repeatLastCycle;

    private final Integer noiseFloorInBytesPerSecond;
    
    private final Integer allowancePercentage;
    
    private final BigDecimal prorationFactor;
    
    private final Long perCallUsageLimitInSeconds;
    
    /**
     * Derived from the id and plan only, so no other field affects equals or hashCode.
     */
    @JsonIgnore
    private final ChargingPolicyKey equalityKey;

    /**
     * Constructs a uniquely identifiable instance using the characteristics of
     * the supplied builder and plan.
     */
    private ChargingPolicy(Builder builder, Plan plan) {
        this.plan = plan;
        id = builder.id;
        usageDisplayDurationType = builder.usageDisplayDurationType;
        usageDisplayUnitType = builder.usageDisplayUnitType;
        usageDisplayLabel = builder.usageDisplayLabel;
        enforcementType = builder.enforcementType;
        repeatLastCycle = builder.repeatLastCycle;
        noiseFloorInBytesPerSecond = builder.noiseFloorInBytesPerSecond;
        allowancePercentage = builder.allowancePercentage;
        prorationFactor = builder.prorationFactor;
        perCallUsageLimitInSeconds = builder.perCallUsageLimitInSeconds;
        // Must stay after the id and plan assignments, because the key reads both through the
        // getters.
        this.equalityKey = new ChargingPolicyKey(this);
    }

    public Plan getPlan() {
        return plan;
    }

    public String getId() {
        return id;
    }

    public ClientUsageDisplayDurationType getUsageDisplayDurationType() {
        return usageDisplayDurationType;
    }

    public ClientUsageDisplayUnitType getUsageDisplayUnitType() {
        return usageDisplayUnitType;
    }

    public String getUsageDisplayLabel() {
        return usageDisplayLabel;
    }

    public ClientEnforcementType getEnforcementType() {
        return enforcementType;
    }

    /**
     * @return the configured CycleDefinition at the specified position within
     * this policy.  If the specified position lies beyond the last configured
     * cycle and this policy is configured to repeat its last cycle, then the
     * last configured cycle is returned.
     * @see Builder#setRepeatLastCycle(boolean)
     */
    public CycleDefinition getCycleDefinition(int cycleNum) {
        // Example: with cycles 0, 1 and 2 and repeating on, cycle 5 returns cycle 2; with
        // repeating off it returns null. A number with no configured cycle, including a gap or a
        // negative number, returns null.
        if (cycleNum > lastCycleNum && repeatLastCycle) {
            return cycles.get(lastCycleNum);
        }
        return cycles.get(cycleNum);
    }

    public Integer getNoiseFloorInBytesPerSecond() {
        return noiseFloorInBytesPerSecond;
    }
    
    public Integer getAllowancePercentage() {
        return allowancePercentage;
    }

    public BigDecimal getProrationFactor() {
        return prorationFactor;
    }

    public Long getPerCallUsageLimitInSeconds() {
        return perCallUsageLimitInSeconds;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // An exact class check. It agrees with instanceof here because the class is final.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ChargingPolicy rhs = (ChargingPolicy) obj;
        return this.equalityKey.equals(rhs.equalityKey);
    }
    
    @Override
    public int hashCode() {
        return this.equalityKey.hashCode();
    }
    
    @Override
    public String toString() {
        return "ChargingPolicy[id=" + id + ", plan=" + plan + "]";
    }

    /**
     * Builds ChargingPolicy objects.
     */
    public static class Builder {

        private final String id;

        private ClientUsageDisplayDurationType usageDisplayDurationType;

        private ClientUsageDisplayUnitType usageDisplayUnitType;

        private String usageDisplayLabel;

        private ClientEnforcementType enforcementType;

        /**
         * Keyed by position, so cycle numbers need not be contiguous or start at 1.
         */
        private  Map<Integer, CycleDefinition.Builder> cycleBuilders = new HashMap<Integer, CycleDefinition.Builder>();

        private boolean repeatLastCycle = false;

        private  Integer noiseFloorInBytesPerSecond;
        
        private  Integer allowancePercentage;
        
        private  BigDecimal prorationFactor;
        
        private  Long perCallUsageLimitInSeconds;

        /**
         * Initializes a new instance of this class with the specified ID.
         */
        public Builder(String id) {
            this.id = id;
        }
        
        /**
         * Initializes a new instance of this class with the specified ID.
         * 
         * @deprecated use {@link #Builder(String)} instead.
         */
        @Deprecated
        public Builder(long id) {
            // The numeric id becomes its decimal text. For example, 42 becomes "42".
            this(Long.valueOf(id).toString());
        }

        /**
         * Sets the property #getUsageDisplayDurationType()
         */
        public Builder setUsageDisplayDurationType(
                ClientUsageDisplayDurationType type) {
            this.usageDisplayDurationType = type;
            return this;
        }

        /**
         * Sets the property #getUsageDisplayUnitType()
         */
        public Builder setUsageDisplayUnitType(ClientUsageDisplayUnitType type) {
            this.usageDisplayUnitType = type;
            return this;
        }

        /**
         * Sets the property #getUsageDisplayLabel()
         */
        public Builder setUsageDisplayLabel(String label) {
            this.usageDisplayLabel = label;
            return this;
        }

        /**
         * Sets the property #getEnforcementType()
         */
        public Builder setEnforcementType(ClientEnforcementType type) {
            this.enforcementType = type;
            return this;
        }

        /**
         * Configures the cycle with the specified position number to be
         * represented by the specified builder.  If the specified position
         * number was previously reserved for another cycle, then the cycle
         * previously configured for that position is now removed from this
         * policy.
         *
         * @param cycleNum the position of the cycle
         * @param builder the builder to configured the cycle for the specified
         * number
         */
        public Builder addCycle(int cycleNum, CycleDefinition.Builder builder) {
            this.cycleBuilders.put(cycleNum, builder);
            return this;
        }

        /**
         * @param shouldRepeat true if THIS policy should repeat the last cycle
         * that it has been configured with
         */
        public Builder setRepeatLastCycle(boolean shouldRepeat) {
            this.repeatLastCycle = shouldRepeat;
            return this;
        }

        public Builder setNoiseFloorInBytesPerSecond(Integer noiseFloor) {
            this.noiseFloorInBytesPerSecond = noiseFloor;
            return this;
        }
        
        public Builder setAllowancePercentage(Integer percentage) {
            this.allowancePercentage = percentage;
            return this;
        }
        
        public Builder setProrationFactor(BigDecimal factor) {
            this.prorationFactor = factor;
            return this;
        }
        
        /**
         * Unlike the other setters, this one returns nothing and cannot be chained.
         */
        public void setPerCallUsageLimitInSeconds(Long perCallUsageLimitInSeconds) {
            this.perCallUsageLimitInSeconds = perCallUsageLimitInSeconds;
        }

        /**
         * Constructs a new ChargingPolicy object.
         */
        public ChargingPolicy build() {
            // Without a plan, the equality key holds only the id.
            return build(null);
        }
        
        /**
         * Constructs a new ChargingPolicy object with the specified plan.
         */
        protected ChargingPolicy build(Plan plan) {
            // The policy must exist first, because each cycle builder receives it.
            ChargingPolicy policy = new ChargingPolicy(this, plan);
            
            Map<Integer, CycleDefinition> cycles = new HashMap<Integer, CycleDefinition>();
            for (Map.Entry<Integer, CycleDefinition.Builder> entry : cycleBuilders.entrySet()) {
                cycles.put(entry.getKey(), entry.getValue().build(policy));
            }
            // A missing cycle 0 maps to null. This keeps the key set non-empty, since
            // Collections.max throws on an empty set. Example: cycles 2 and 3 give keys 0, 2 and
            // 3, with lastCycleNum 3.
            cycles.put(0, cycles.get(0)); // ensures key 0 is always present
            
            // Read-only, so the cycle map cannot change once the policy is built.
            policy.cycles = Collections.unmodifiableMap(cycles);
            policy.lastCycleNum = Collections.max(cycles.keySet());
            return policy;
        }
    }
}
