package com.brametor.client.core.model;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Messaging usage, one MessagingUsageRecord per message, sent to charging in a
 * CEAUsageReportEvent.
 */
public class MessagingUsageReport {

    private List<MessagingUsageRecord> records;

    public List<MessagingUsageRecord> getRecords() {
        return records;
    }

    public void setRecords(List<MessagingUsageRecord> records) {
        this.records = records;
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
