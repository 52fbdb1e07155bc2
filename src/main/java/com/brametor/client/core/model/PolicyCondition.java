/*
 * Holds condition values (active network, network group selections, busy state, apn and a
 * time-of-day start and stop) plus audit fields recording who created or last updated it and when.
 * Jackson maps each field through an annotated getter and setter pair under the same property
 * name. It skips unknown JSON properties on read and omits null values on write. Equality, hashing
 * and the string form are built by reflection over every field, audit fields included.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;

import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Ignoring unknown properties lets JSON carrying fields absent here deserialize without an error;
 * those extra values are dropped and not written back out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyCondition {
    private ClientActiveNetwork activeNetwork;

    /**
     * Starts as an empty list, so a condition with no selections serializes as an empty array
     * rather than being left out. Only an explicit null passed to the setter removes the property
     * from the output.
     */
    private ArrayList<NetworkGroupSelection> networkGroupSelections = new ArrayList<NetworkGroupSelection>();

    private ClientNetworkBusyState networkBusyState;

    private String id;

    private String apn; 

    private String timeOfDayStart;

    private String timeOfDayStop;

    private String lastUpdateBy;
    
    private long utcTimestamp;
    
    private long createdUtcTimestamp;
    
    private String createdBy;

    @JsonProperty("networkGroupSelections")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public ArrayList<NetworkGroupSelection> getNetworkGroupSelections() {
        return networkGroupSelections;
    }

    /**
     * Stores the given list itself with no copy, so later changes the caller makes to that list
     * show through this condition and its equality and hash.
     */
    @JsonSetter("networkGroupSelections")
    public void setNetworkGroupSelections(ArrayList<NetworkGroupSelection> networkGroupSelections) {
        this.networkGroupSelections = networkGroupSelections;
    }

    @JsonProperty("activeNetwork")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public ClientActiveNetwork getActiveNetwork() {
        return activeNetwork;
    }

    @JsonSetter("activeNetwork")
    public void setActiveNetwork(ClientActiveNetwork activeNetwork) {
        this.activeNetwork = activeNetwork;
    }

    @JsonProperty("networkBusyState")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public ClientNetworkBusyState getNetworkBusyState() {
        return networkBusyState;
    }

    @JsonSetter("networkBusyState")
    public void setNetworkBusyState(ClientNetworkBusyState networkBusyState) {
        this.networkBusyState = networkBusyState;
    }

    @JsonProperty("id")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getId() {
        return id;
    }

    @JsonSetter("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("apn")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getApn() {
        return apn;
    }

    @JsonSetter("apn")
    public void setApn(String apn) {
        this.apn = apn;
    }

    @JsonProperty("timeOfDayStart")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getTimeOfDayStart() {
        return timeOfDayStart;
    }

    @JsonSetter("timeOfDayStart")
    public void setTimeOfDayStart(String timeOfDayStart) {
        this.timeOfDayStart = timeOfDayStart;
    }

    @JsonProperty("timeOfDayStop")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getTimeOfDayStop() {
        return timeOfDayStop;
    }

    @JsonSetter("timeOfDayStop")
    public void setTimeOfDayStop(String timeOfDayStop) {
        this.timeOfDayStop = timeOfDayStop;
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

    /**
     * NON_NULL cannot drop a primitive long, so an unset timestamp is still written as 0.
     */
    @JsonProperty("utcTimestamp")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    @JsonSetter("utcTimestamp")
    public void setUtcTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    /**
     * As with utcTimestamp, an unset created timestamp is serialized as 0 rather than omitted.
     */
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

    
    /**
     * Because the audit fields take part, two conditions with the same network and time values but
     * a different lastUpdateBy or timestamp compare unequal.
     */
    @Override
    public boolean equals(final Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    /**
     * Hashes the same fields as equals, including the mutable list, so a condition must not change
     * while used as a hash key.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    /**
     * Lists every field by reflection, including the creator and updater names.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }    
}
