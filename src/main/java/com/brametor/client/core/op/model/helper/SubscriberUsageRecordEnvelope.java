package com.brametor.client.core.op.model.helper;

import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.op.model.SubscriberUsageRecord;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * A cached SubscriberUsageRecord with the charging policy it belongs to and the latest start time
 * of its usage details. SubscriberUsageRecordCache keeps and persists these; Jackson reads and
 * writes the fields. The setters return this for chaining.
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY,
        getterVisibility=Visibility.NONE,
        isGetterVisibility=Visibility.NONE,
        setterVisibility=Visibility.NONE)
@JsonSerialize(include = Inclusion.ALWAYS)
public class SubscriberUsageRecordEnvelope {

    private ChargingPolicyKey key;
    private SubscriberUsageRecord usageRecord;
    /**
     * UTC milliseconds, 0 while the record has no detail.
     */
    private long latestUpdatedTimestamp;

    public SubscriberUsageRecordEnvelope() {
    }

    public ChargingPolicyKey getKey() {
        return key;
    }

    public SubscriberUsageRecordEnvelope setKey(ChargingPolicyKey key) {
        this.key = key;
        return this;
    }

    public SubscriberUsageRecord getUsageRecord() {
        return usageRecord;
    }

    public SubscriberUsageRecordEnvelope setUsageRecord(SubscriberUsageRecord usageRecord) {
        this.usageRecord = usageRecord;
        return this;
    }

    public long getLatestUpdatedTimestamp() {
        return latestUpdatedTimestamp;
    }

    public SubscriberUsageRecordEnvelope setLatestUpdatedTimestamp(long latestUpdatedTimestamp) {
        this.latestUpdatedTimestamp = latestUpdatedTimestamp;
        return this;
    }

    /**
     * Compares all three fields, so the set that is persisted holds each distinct envelope once.
     * The record changes in place while cached, so an envelope must not change while it is in a
     * set.
     */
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
