package com.brametor.client.core.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Data usage the enforcement adapter counted between the start and end date, one StreamStat per
 * stream. Sent to charging in a CEAUsageReportEvent.
 */
public class StreamStatsReport {

    private final List<StreamStat> records = new ArrayList<StreamStat>();

    private Date startDate;

    private Date endDate;

    /**
     * @return the live list of records, never null
     */
    public List<StreamStat> getRecords() {
        return records;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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
