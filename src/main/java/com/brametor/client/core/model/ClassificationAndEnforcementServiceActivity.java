package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * This is a client service plan based on the Identification and Enforcement
 * engine service activity.
 */
public class ClassificationAndEnforcementServiceActivity {
    /*
     * The service plan type
     */
    private ClientServicePolicyType servicePlanType;

    /*
     * The list of service filters associated with this plan
     */
    private List<Filter> filters = new ArrayList<Filter>();

    /*
     * The list of control-polices assoicated wit this plan
     */
    private ControlPolicyMap controlPolicies = new ControlPolicyMap();

    /*
     * The control policy for telephony usage
     */
    private ControlPolicy telephonyControlPolicy;

    /**
     * Boxed Long fields below stay null until set, so an unset value is distinct from zero.
     */
    private boolean capped;
    private ChargingPolicy chargingPolicy;
    /**
     * Held separately from chargingPolicy; setting one never updates the other.
     */
    private Long chargingPolicyId;
    private Long usageLimit;

    /**
     * Keyed by String. getPreferredDestinations returns this same map, so changes made by callers
     * change this object.
     */
    private Map<String, ClientPreferredDestinations> preferredDestinations = new HashMap<String, ClientPreferredDestinations>();

    private Long perCallUsageLimitInSeconds;

    public void setServicePlanType(ClientServicePolicyType servicePlanType) {
        this.servicePlanType = servicePlanType;
    }
    public ClientServicePolicyType getServicePlanType() {
        return servicePlanType;
    }
    /**
     * Returns the live list, not a copy. setFilters may replace it with null.
     */
    public List<Filter> getFilters() {
        return filters;
    }
    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }
    public ControlPolicyMap getControlPolicies() {
        return controlPolicies;
    }
    public void setControlPolicies(ControlPolicyMap controlPolicies) {
        this.controlPolicies = controlPolicies;
    }
    public ControlPolicy getTelephonyControlPolicy() {
        return telephonyControlPolicy;
    }
    public void setTelephonyControlPolicy(ControlPolicy telephonyControlPolicy) {
        this.telephonyControlPolicy = telephonyControlPolicy;
    }
    /**
     * @return the capped
     */
    public boolean isCapped() {
        return capped;
    }
    /**
     * @param capped the capped to set
     */
    public void setCapped(boolean capped) {
        this.capped = capped;
    }
    public void setChargingPolicyId(Long chargingPolicy) {
        this.chargingPolicyId = chargingPolicy;
    }
    public Long getChargingPolicyId() {
        return chargingPolicyId;
    }
    public void setUsageLimit(Long usageLimit) {
        this.usageLimit = usageLimit;
    }
    public Long getUsageLimit() {
        return usageLimit;
    }
    public Map<String, ClientPreferredDestinations> getPreferredDestinations() {
        return preferredDestinations;
    }
    public void setPreferredDestinations(Map<String, ClientPreferredDestinations> preferredDestinations) {
        this.preferredDestinations = preferredDestinations;
    }

    /**
     * This property specifies the set limit for each voice call for this service plan.
     *
     * @param perCallUsageLimitInSeconds
     */
    public void setPerCallUsageLimitInSeconds(Long perCallUsageLimitInSeconds) {
        this.perCallUsageLimitInSeconds = perCallUsageLimitInSeconds;
    }

    /**
     * This property specifies the set limit for each voice call for this service plan.
     *
     * @return The per call usage limit in seconds defined on voice service plan.
     */
    public Long getPerCallUsageLimitInSeconds() {
        return perCallUsageLimitInSeconds;
    }
    public ChargingPolicy getChargingPolicy() {
        return chargingPolicy;
    }
    public void setChargingPolicy(ChargingPolicy chargingPolicy) {
        this.chargingPolicy = chargingPolicy;
    }
    @Override
    public boolean equals(Object o) {
        // Compares every non-transient field, including the lists and maps, by their own equals.
        // The hash changes whenever any field changes, so do not mutate an instance while it is
        // held in a hash-based collection.
        return EqualsBuilder.reflectionEquals(this, o, false);
    }
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
    @Override
    public String toString() {
        // Prints every field by reflection, including nested policies and maps.
        return ToStringBuilder.reflectionToString(this);
    }
}
