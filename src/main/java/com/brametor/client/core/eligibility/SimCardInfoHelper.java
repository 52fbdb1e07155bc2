package com.brametor.client.core.eligibility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimCardInfoHelper {
    private static final Logger LOG = LoggerFactory.getLogger(SimCardInfoHelper.class);

    /**
     * Check if the retry timer since the last eligibility check is expired. If no check has been made yet,
     * the timer counts as expired. If retryTime is negative (the user opted out), the timer never expires.
     * 
     * @param simCardInfo
     * @param currTime
     * @return boolean indicates if the retry timer is expired
     */
    public static boolean isRetryTimerExpired(SimCardInfo simCardInfo, final long currTime){

        boolean rval = false;
        if (simCardInfo.getEligibilityCheckedTime() == null) {
            rval = true;
        } else if (simCardInfo.getRetryTimeSecs() < 0 ) {
            LOG.info("User previously opted out of Smart Services, no need to ask again.");
        } else {
            // The checked time is in milliseconds and the retry time is in seconds. A check at
            // 1,000,000 ms with a 5 s retry expires only once currTime exceeds 1,005,000.
            rval = simCardInfo.getEligibilityCheckedTime().getTime()
                + simCardInfo.getRetryTimeSecs() * 1000 < currTime;
        }

        return rval;
    }

}
