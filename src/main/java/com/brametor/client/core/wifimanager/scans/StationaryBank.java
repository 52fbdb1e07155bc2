package com.brametor.client.core.wifimanager.scans;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * History of scan data in slots of the given interval.
 * If there were a few slots in a row whose APs matched the following scans above the percentage threshold,
 * then the isStationary api returns true. A large gap between slots or a poor match resets the counter.
 * 
 *
 */
public class StationaryBank extends Bank 
{
    public static final Logger LOG = LoggerFactory.getLogger(StationaryBank.class);   
    int consecutiveMatchCount = 0;
    int matchPercentThreshold;
    int consecutiveMatchThreshold;
    public StationaryBank(long slotIntervalMs, long lastAggregatedTime, int matchPercentThreshold, int consecutiveMatchThreshold) {
        super(slotIntervalMs, lastAggregatedTime);
        this.matchPercentThreshold = matchPercentThreshold;
        this.consecutiveMatchThreshold = consecutiveMatchThreshold;
    }

    /**
     * True once at least the configured number of consecutive slot transitions have matched.
     */
    public boolean isStationary() 
    {
                return consecutiveMatchCount >= consecutiveMatchThreshold;
    }
    
    @Override
    public synchronized void account(Set<String> set, long ts) {
        // Captured before super.account; a different lastSlot afterwards means a slot boundary was
        // crossed.
        Slot lastCompletedSlot = lastSlot;
        LOG.debug("Scan {} items {} ", set.size(), ts);
        super.account(set, ts);

        if (lastSlot == null || lastCompletedSlot == null) {
            return;
        }
         
        // Same slot: no boundary was crossed, so the counter is unchanged.
        if (lastCompletedSlot == lastSlot)
            return;

        // If there was a very big gap between the last two slots
        // then break the consecutive match count
        if (lastSlot.getStartTime() - lastCompletedSlot.getEndTime() > slotIntervalMs * 2) {
            LOG.debug("Large gap, resetting stationary {} {}", lastSlot.getStartTime(), lastCompletedSlot.getEndTime());
            consecutiveMatchCount = 0;
            return;
        }
            
        // Percentage of the completed slot's APs that are seen in this scan,
        // i.e. matches times 100 divided by the number of APs in the completed slot.
        int count = 0;
        for (String ssid: set) {
            long timeSeen = lastCompletedSlot.getDurationSeen(ssid);
            if (timeSeen > 0) {
                count ++;
            }     
        }
        // This check also keeps the division below from dividing by zero.
        if (lastCompletedSlot.getSlotMap().size() == 0) {
            // If there are no APs, then there can be no matches
            consecutiveMatchCount = 0;
            return;
        }
                
        // Integer division with a strict comparison: 3 of 4 APs gives 75, which passes a threshold
        // of 70 but not 75.
        if ( ((count * 100) / (lastCompletedSlot.getSlotMap().size()) )  > matchPercentThreshold )
            consecutiveMatchCount ++;
        else
            consecutiveMatchCount = 0;
        LOG.debug("Consecutive {}",consecutiveMatchCount);
    }
}
