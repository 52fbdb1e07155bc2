package com.brametor.client.core.cea;

import com.brametor.client.core.model.ChargingPolicy;

/**
 * The percentage is passed as a long, so fractional percentages cannot be expressed.
 */
public interface AllowanceAdjuster {

    /** 
     * Adjusts the voice allowance of the given charging policy.
     */
    void adjustVoiceAllowance(ChargingPolicy chargingPolicy, long adjustmentPercentage);
}
