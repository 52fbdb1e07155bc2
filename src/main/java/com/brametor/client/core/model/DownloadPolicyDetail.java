package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Unknown JSON properties are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadPolicyDetail {
    /**
     * Held apart from the owning policy. setDownloadPolicyDetails does not fill it in, so it
     * matches the policy id only when the payload or the caller sets it.
     */
    private String downloadPolicyId;
    private int enableDelay;
    private String id;
    private PolicyCondition policyCondition;
    private int priority;

    /**
     * Returns the Policy Condition of this Download Policy Detail
     *
     * @return  the Policy Condition
     */
    @JsonProperty("policyCondition")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public PolicyCondition getPolicyCondition() {
        // Null when the payload omits it, and NON_NULL then leaves the field out on write.
        return policyCondition;
    }

    /**
     * Set the Policy Condition of this Download Policy Detail
     *
     */
    @JsonSetter("policyCondition")
    public void setPolicyCondition(PolicyCondition policyCondition) {
        this.policyCondition = policyCondition;
    }

    /**
     * Returns the ID of this Download Policy Detail
     *
     * @return   the id of the download policy detail
     */
    @JsonProperty("id")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getId() {
        return id;
    }

    /**
     * Set the Id of this Download Policy Detail
     *
     */
    @JsonSetter("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the Enable Delay of this Download Policy Detail
     *
     * @return   the enable Delay
     */
    @JsonProperty("enableDelay")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public int getEnableDelay() {
        // A primitive int, so a missing enableDelay reads as 0 and is always written. NON_NULL
        // cannot drop it, and the same is true of priority.
        return enableDelay;
    }

    /**
     * Set the Enable Delay of this Download Policy Detail
     *
     */
    @JsonSetter("enableDelay")
    public void setEnableDelay(int enableDelay) {
        this.enableDelay = enableDelay;
    }

    /**
     * Returns the priority of this Download Policy Detail
     *
     * @return   the priority of the download policy detail
     */
    @JsonProperty("priority")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public int getPriority() {
        return priority;
    }

    /**
     * Set the priority of this Download Policy Detail
     *
     */
    @JsonSetter("priority")
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns the download policy ID of this Download Policy Detail
     *
     * @return   the download policy ID
     */
    @JsonProperty("downloadPolicyId")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    /**
     * Set the Download policy ID of this Download Policy Detail
     *
     */
    @JsonSetter("downloadPolicyId")
    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    @Override
    public boolean equals(Object other) {
        // Compares all non-transient fields, including policyCondition through its own equals. A
        // differing downloadPolicyId alone makes two details unequal.
        return EqualsBuilder.reflectionEquals(this, other, false);
    }

    @Override
    public int hashCode() {
        // Mutable fields feed the hash, so do not change a detail while it is held in a hash-based
        // set or used as a map key.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
