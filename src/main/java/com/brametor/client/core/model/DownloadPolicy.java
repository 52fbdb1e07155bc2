/*
 * Holds one download policy that the Jackson 1.x mapper reads from and writes to JSON. Each
 * getter's @JsonProperty names the key that is written, and each @JsonSetter names the key that is
 * read. The policy owns an ordered list of DownloadPolicyDetail entries. Equality, hashing and
 * printing are all computed by reflection over every field, so two policies match only when their
 * scalar fields and their detail lists, compared element by element, all match. The setters do no
 * checking, so they can be called in any order.
 */
package com.brametor.client.core.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Keys in the incoming JSON that have no matching setter are skipped instead of failing
 * deserialization, so extra fields in a payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadPolicy {
    private String createdBy;
    private long createdUtcTimestamp;
    /**
     * Starts as an empty list, so a freshly built or partially parsed policy gives an empty list
     * instead of null; setDownloadPolicyDetails can still replace it with null.
     */
    private List<DownloadPolicyDetail> downloadPolicyDetails = new ArrayList<DownloadPolicyDetail>();
    private String id;
    private String lastUpdateBy;
    private String name;
    private String partnerId;
    private int priority;
    private long utcTimestamp;

    /**
     * Returns the ID of this Download Policy
     *
     * @return  the id of the download policy
     */
    @JsonProperty("id")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getId() {
        return id;
    }

    /**
     * Set the Id of this Download Policy
     *
     */
    @JsonSetter("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the download Policy Details of this Download Policy
     *
     * @return  the Download Policy Details
     */
    @JsonProperty("downloadPolicyDetails")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public List<DownloadPolicyDetail> getDownloadPolicyDetails() {
        // Returns the stored list itself, not a copy, so adding to or removing from the result
        // changes this policy and its equals and hashCode results.
        return downloadPolicyDetails;
    }

    /**
     * Set download Policy details
     *
     */
    @JsonSetter("downloadPolicyDetails")
    public void setDownloadPolicyDetails(List<DownloadPolicyDetail> downloadPolicyDetails) {
        this.downloadPolicyDetails = downloadPolicyDetails;
    }

    @JsonProperty("partnerId")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getPartnerId() {
        return partnerId;
    }

    @JsonSetter("partnerId")
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    @JsonProperty("name")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getName() {
        return name;
    }

    @JsonSetter("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * NON_NULL has no effect on a primitive, so priority, like both long timestamps, is always
     * written, as 0 when never set.
     */
    @JsonProperty("priority")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public int getPriority() {
        return priority;
    }

    @JsonSetter("priority")
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @JsonProperty("lastUpdateBy")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    @JsonSetter("lastUpdateBy")
    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    @JsonProperty("utcTimestamp")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    @JsonSetter("utcTimestamp")
    public void setUtcTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    @JsonProperty("createdUtcTimestamp")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public long getCreatedUtcTimestamp() {
        return createdUtcTimestamp;
    }

    @JsonSetter("createdUtcTimestamp")
    public void setCreatedUtcTimestamp(long createdUtcTimestamp) {
        this.createdUtcTimestamp = createdUtcTimestamp;
    }

    @JsonProperty("createdBy")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getCreatedBy() {
        return createdBy;
    }

    @JsonSetter("createdBy")
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public boolean equals(Object other) {
        // Reflection compares every non-static, non-transient field, and compares the list through
        // List.equals, which calls DownloadPolicyDetail.equals on each element in order; a null
        // argument gives false.
        return EqualsBuilder.reflectionEquals(this, other, false);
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
