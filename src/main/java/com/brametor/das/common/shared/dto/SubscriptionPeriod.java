package com.brametor.das.common.shared.dto;

import org.joda.time.DateTime;

/**
 * One subscription (billing) period as worked out by SubscriptionDateHelper: the start is
 * included, the end is not, and the end of one period is the start of the next.
 */
public class SubscriptionPeriod {

    private final DateTime startDate;
    private final DateTime endDate;

    public SubscriptionPeriod(DateTime startDate, DateTime endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return "SubscriptionPeriod [startDate=" + startDate + ", endDate=" + endDate + "]";
    }
}
