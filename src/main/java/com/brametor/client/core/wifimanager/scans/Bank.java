/*
 * Splits timestamped scans, each a set of SSID keys, into time slots of slotIntervalMs and totals
 * how long each key was seen across all slots. account sends each scan to the newest slot, or
 * opens one through createNewSlot, which addSlot records as lastSlot. The two empty hooks let
 * subclasses react when a slot is added or its data changes.
 */
package com.brametor.client.core.wifimanager.scans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bank 
{
     List<Slot> slots = new ArrayList<Slot>();
     private Logger LOG = LoggerFactory.getLogger(Bank.class);    

     Slot lastSlot = null;
     long slotIntervalMs;
         
    public Bank(long slotIntervalMs, long lastAggregatedTime) {
        this.slotIntervalMs = slotIntervalMs;
    }

    public Map<String, Long> getDurationSeenMap() {
        Map<String, Long> rval = new HashMap<String, Long>();
        for (Slot slot: slots) {
            Map<String,APRecord> slotMap = slot.getSlotMap();
            for (String key : slotMap.keySet()) {
                if (rval.containsKey(key)) {
                    long cur = rval.get(key);
                    rval.put(key, cur + slotMap.get(key).getDurationSeenMs());
                } else {
                    rval.put(key, slotMap.get(key).getDurationSeenMs());
                }
            }
        }
        return rval;
    }
    
    public void setSlotInterval(long slotIntervalMs) {
        this.slotIntervalMs = slotIntervalMs;
    }

    void onSlotDataChanged(Slot slot) { }

    void onSlotAdded(Slot slot) { }
    
    void addSlot(Slot slot) {
        lastSlot = slot;
        this.slots.add(slot);
        onSlotAdded(slot);
    }
    
    Slot createNewSlot(long ts) {
        Slot rval = null;
        // When ts falls within one interval after the last slot's end, the new slot starts at that
        // end so slots stay contiguous. For example, with interval 1000 and last end 5000, ts 5600
        // gives 5000–6000, while ts 6500 gives 6500–7500.
        if (lastSlot != null && ts < lastSlot.getEndTime() + slotIntervalMs) {
            // Continue directly after the last slot
            rval = new Slot(lastSlot.getEndTime(), lastSlot.getEndTime() + slotIntervalMs);
        } else {
            rval = new Slot(ts, ts + slotIntervalMs);
        }
        addSlot(rval);
        return rval;
    }
    
    public void account(Set<String> set, long ts) {
        Slot slot = null;         
        if (slots.size() != 0 && lastSlot != null) {
             if (ts > lastSlot.getEndTime()) {
                 // Scan has fallen beyond current slot
                 lastSlot.account(set, ts);
                 onSlotDataChanged(lastSlot);
                 slot = createNewSlot(ts);
             } else {
                 // In this slot
                 slot = lastSlot;
             }
         } else {
             slot = createNewSlot(ts);
         }
         slot.account(set, ts);
         onSlotDataChanged(slot);
    }
}
