package com.brametor.client.core.op.model;

import com.brametor.client.core.charging.PlanUsageHelper;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Data usage of one application. Like the other detail records of SubscriberUsageRecord it is
 * persisted through its fields. The summary helper is not persisted: it only turns the bytes into
 * a share of the plan's total usage.
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY,
        getterVisibility=Visibility.NONE,
        isGetterVisibility=Visibility.NONE,
        setterVisibility=Visibility.NONE)
@JsonSerialize(include = Inclusion.ALWAYS)
public class ApplicationSummaryRecord {

    private String applicationName;
    private long bytes;
    private long millis;
    /**
     * Start of the usage in UTC milliseconds, 0 when unknown.
     */
    private long utcStartTimestamp;
    /**
     * Transient, so equals, hashCode and the JSON leave it out.
     */
    @JsonIgnore
    private transient PlanUsageHelper summaryHelper;

    public ApplicationSummaryRecord() {
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    /**
     * Adds to the bytes, for summing the usage of several records into one.
     */
    public void addBytes(long bytes) {
        this.bytes += bytes;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public long getUtcStartTimestamp() {
        return utcStartTimestamp;
    }

    public void setUtcStartTimestamp(long utcStartTimestamp) {
        this.utcStartTimestamp = utcStartTimestamp;
    }

    public void setSummaryHelper(PlanUsageHelper summaryHelper) {
        this.summaryHelper = summaryHelper;
    }

    /**
     * The bytes as a percentage of the helper's total usage, or 0 while no helper is set, as for
     * a record read back from storage.
     */
    public int getPercentUsage() {
        return summaryHelper == null ? 0 : summaryHelper.calculatePercentOfUsage(bytes);
    }

    @Override
    public boolean equals(Object obj) {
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
