package com.brametor.client.core.event;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Event to indicate to the client some charging policy usage.
 */
public class ChargingPolicyUsageEvent implements Event {

    /** The usage being reported. */
    private Collection<ChargingPolicySummaryRecord> records;

    /**
     * A timestamp of 0 means the one-argument constructor was used and no time was given.
     */
    private long timestamp;

    /**
     * Constructor
     * 
     * @param usage
     *            The usage record for the user.
     */
    public ChargingPolicyUsageEvent(Collection<ChargingPolicySummaryRecord> usage) {
        this(usage, 0);
    }

    /**
     * Constructor
     * 
     * @param usage
     *            The usage record for the user.
     * @param ts
     *            The timestamp
     */
    public ChargingPolicyUsageEvent(Collection<ChargingPolicySummaryRecord> usage, long ts) {
        timestamp = ts;
        records = usage;
    }

    /**
     * Gets a set of charging policy summary records.
     * 
     * @return ChargingPolicySummaryRecords for a collection of charging
     *         policies
     */
    public Collection<ChargingPolicySummaryRecord> getUsage() {
        // A copy is returned, so callers cannot change the stored records. A null collection makes
        // this throw NullPointerException.
        return new ArrayList<>(records);
    }

    /**
     * Gets the timestamp
     * 
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
