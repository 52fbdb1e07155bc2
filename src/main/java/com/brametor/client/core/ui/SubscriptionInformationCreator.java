package com.brametor.client.core.ui;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.Collection;
import java.util.Date;

/**
 * Interface for classes that prepare subscription information (to be passed to UI for display).
 */
public interface SubscriptionInformationCreator {

    /**
     * UIAgent calls this with usage already pruned of unenforced voice and messaging records, and
     * with TimeService time as currentTime.
     */
    Collection<SubscriptionInformationRecord> extractSubscriptionInfo(
            Collection<ChargingPolicySummaryRecord> charingPolicySummaryRecords,
            Date currentTime);

}
