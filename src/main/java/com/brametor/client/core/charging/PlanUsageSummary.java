package com.brametor.client.core.charging;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Usage of one plan that has not been reported yet: the bytes, milliseconds and messages counted
 * since the usage start date. All counters start at 0.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PlanUsageSummary {

    /**
     * When the first unreported usage was counted. Jackson reads and writes the fields directly.
     */
    private Date usageStartDate;

    private long usageInBytes = 0L;

    private long usageInMillis = 0L;

    private long usageInMessages = 0L;

    /**
     * Bean constructor
     */
    public PlanUsageSummary() {
    }

    public PlanUsageSummary(Date usageStartDate) {
        this.usageStartDate = usageStartDate;
    }

    public Date getUsageStartDate() {
        return usageStartDate;
    }

    public long getUsageInBytes() {
        return usageInBytes;
    }

    public void addUsageInBytes(long bytes) {
        this.usageInBytes += bytes;
    }

    public long getUsageInMillis() {
        return usageInMillis;
    }

    public void addUsageInMillis(long millis) {
        this.usageInMillis += millis;
    }

    public long getUsageInMessages() {
        return usageInMessages;
    }

    public void addUsageInMessages(int messages) {
        this.usageInMessages += messages;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
