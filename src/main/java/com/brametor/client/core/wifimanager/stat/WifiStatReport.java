package com.brametor.client.core.wifimanager.stat;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Wi-Fi bytes counted since the last usage report, and when that report was made (ms since the
 * epoch, 0 when none was made yet).
 */
public class WifiStatReport {

    private long aggregateWifiUsage;
    private long lastWifiUsageReportTs;

    public long getAggregateWifiUsage() {
        return aggregateWifiUsage;
    }

    public void setAggregateWifiUsage(long aggregateWifiUsage) {
        this.aggregateWifiUsage = aggregateWifiUsage;
    }

    public long getLastWifiUsageReportTs() {
        return lastWifiUsageReportTs;
    }

    public void setLastWifiUsageReportTs(long lastWifiUsageReportTs) {
        this.lastWifiUsageReportTs = lastWifiUsageReportTs;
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
