package com.brametor.client.core.wifimanager.scans;

import com.brametor.client.core.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Histogram of data. Data is aggregated. The data store is a sliding time window of total time for this node.
 * This is where you add the data.
 * 
 *
 */
public class HistogramBank extends Bank
{
    private PersistenceManager persistenceManager;
    private Logger LOG = LoggerFactory.getLogger(HistogramBank.class);
    /**
     * One day in ms: 24*60*60*1000 = 86,400,000, which still fits in int arithmetic.
     */
    private long AGGREGATION_SIZE_MS = 24 * 60 * 60 * 1000;
    long nextId;
    long lastAggregatedTime;
    Slot lastUnaggregatedSlot;
    
    public HistogramBank(long slotIntervalMs, long lastAggregatedTime, PersistenceManager persistenceManager) 
    {
        super(slotIntervalMs, lastAggregatedTime);
        this.persistenceManager = persistenceManager;
        this.lastAggregatedTime = lastAggregatedTime;
        this.nextId = 0;
    }

    @Override
    void onSlotDataChanged(Slot slot) {
        super.onSlotDataChanged(slot);
        LOG.debug("Updating slot {}", slot.getId());
        persistenceManager.persist(new PersistableSlot(slot));
    }

    @Override
    void onSlotAdded(Slot slot) {
        super.onSlotDataChanged(slot);        
        // The id is assigned before persisting so the stored record is keyed by it; ids grow by
        // one per added slot.
        slot.setId(nextId++);
        LOG.debug("Adding slot {} to persistence", slot.getId());
        persistenceManager.persist(new PersistableSlot(slot));
    }

    void onSlotRemoved(Slot slot) {
        LOG.debug("Removing slot {} from persistence", slot.getId());
        persistenceManager.remove(PersistableSlot.class, slot.getId());
    } 

    /**
     * Restore the slots from persistence
     */
    public void reconstruct() 
    {
        // The in-memory slots are replaced only when persistence returns at least one slot.
        List<PersistableSlot> slotArray = persistenceManager.findAll(PersistableSlot.class);
        if (slotArray == null || slotArray.size() == 0)
            return;
        LOG.debug("Restored {} slots from persistence", slotArray.size());
        slots = new ArrayList<Slot> ();
        for (PersistableSlot slot: slotArray) {
            Slot s = slot.getSlot();
            // If the slot has data that has not been aggregated, then grab this slot. 
            // We are not going to piece together all the unaggregated yet.
            if (s.getEndTime() - s.getStartTime() < AGGREGATION_SIZE_MS && lastUnaggregatedSlot == null) {
                lastUnaggregatedSlot = s;
                lastAggregatedTime = s.getStartTime();
            }
            LOG.trace("id {} start {} end {}", s.getId(), s.getStartTime(), s.getEndTime());
            slots.add(s);
        }
        // New ids continue after the id of the last slot in the returned list.
        nextId = slots.get(slots.size() -1 ).getId() + 1;
    }
    
    /**
     * Once AGGREGATION_SIZE_MS (1 day) has passed since the last aggregation, merge the slots
     * started since then into a single slot.
     *  
     * @param currentTs current timestamp in ms since epoch
     */
    public void aggregate(long currentTs) {
        // Runs at most once per day: with lastAggregatedTime 0, currentTs 86,399,999 returns early
        // and 86,400,000 merges.
        if (currentTs - lastAggregatedTime < AGGREGATION_SIZE_MS) {
            return;
        }
        int iter = 0;
        Slot aggSlot = null;
        for (Iterator<Slot> it = slots.iterator(); it.hasNext();) {
            Slot s = it.next();
            // Do not touch fully aggregated slots
            if (s.getStartTime() < lastAggregatedTime)  {
                continue;
            }
            iter++;
            if (aggSlot == null) {
                aggSlot = s;
                // The first slot becomes the aggregate and is extended up to now
                aggSlot.setEndTime(currentTs);
                continue;
            }            
            aggSlot.merge(s);            
            // Removal goes through the iterator so the loop can continue, then the merged slot is
            // dropped from persistence too.
            it.remove();
            onSlotRemoved(s);
        }
        LOG.debug("Aggregated {} slots", iter);

        if (aggSlot != null) {
            onSlotDataChanged(aggSlot);
        }
        // The next aggregation window starts at this timestamp.
        lastAggregatedTime = currentTs;
    }
        
    /**
     * Provide the timestamp and get rid of any data prior.
     * @param timestampCutoff
     */
    public void pruneData(long timestampCutoff) {
        int iter = 0;
        for (Iterator<Slot> it = slots.iterator(); it.hasNext();) {
            Slot s = it.next();
            // If the end time is before the cutoff, then remove this one.
            if (s.getEndTime() < timestampCutoff) {
                it.remove();
                onSlotRemoved(s);
                iter++;
            }
        }
        LOG.debug("Pruned {} slots", iter);
    }

    @Override
    public void account(Set<String> set, long ts) {
        super.account(set, ts);
        // Aggregation is checked after every scan, using the scan time as the current time.
        aggregate(ts);
    }
}
