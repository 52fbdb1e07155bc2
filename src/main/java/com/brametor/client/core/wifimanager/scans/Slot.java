package com.brametor.client.core.wifimanager.scans;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Slot is a unit of time of length "interval" ms
 * 
 *
 */
@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
public class Slot 
{
    Map<String,APRecord> slotMap;
    private long startTime = 0;
    private long endTime = 0;
    private long lastUpdate = 0;
    private long id = 0;
    
    @JsonIgnore
    private Logger LOG = LoggerFactory.getLogger(Slot.class);    
    
    /**
     * The no-arg constructor lets Jackson create the instance before filling its fields.
     */
    public Slot() {
        slotMap = new HashMap<String, APRecord>();
    }
    
    public Slot(long startTime, long endTime) {
        slotMap = new HashMap<String, APRecord>();
        this.startTime= startTime;
        this.endTime = endTime;
        LOG.debug("Creating new slot {} -> {}",startTime, endTime);
    }
    
    public Slot(long startTime, long endTime, long id) {
        this(startTime, endTime);
        this.id = id;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public long getEndTime() {
        return endTime;
    }
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    public void setSlotMap(Map<String, APRecord> slotMap) {
        this.slotMap = slotMap;
    }
    public Map<String, APRecord> getSlotMap() {
        return slotMap;
    }
    
    /**
     * An SSID seen for the first time gets a record at 0, then timeSeenMs is added.
     * setDurationSeenMs receives the ms total.
     */
    void addTimeSeen(String ssid, long timeSeenMs) {
        LOG.trace("Adding {} {}ms", ssid, timeSeenMs);
        APRecord r = slotMap.get(ssid);
        if (r == null) {
            r = new APRecord(ssid,0);
            slotMap.put(ssid, r);
        }
        r.setDurationSeenMs(r.getDurationSeenMs() + timeSeenMs);
    }
    
    /**
     * Credits the time since the previous accounted scan to every SSID in set. Scans before
     * startTime or before lastUpdate are dropped.
     */
    public void account(Set<String> set, long ts) {
        if (ts < startTime) {
            // This is not in this slot. Maybe there was wrapping
            return;
        }        
        
        if (ts < lastUpdate) {
            // This scan must have been before the last scan... out of order
            return;
        }        
        long duration = 0;
        // A scan past endTime closes the slot, so time is credited only up to endTime. E.g. start
        // 0, end 60000, lastUpdate 40000, ts 70000 gives 20000 ms.
        if (ts > endTime) {
            // Last updates were in a different slot
            if (lastUpdate == 0) {
                // First run of new slot when nothing has been accounted in the last update
                duration = endTime - startTime;
            } else {
                duration = endTime - lastUpdate;
            }         
        } else {
            // This is the slot
            if (lastUpdate == 0) {
                // Nothing has been accounted in this slot yet
                duration = ts - startTime;
            } else {
                duration = ts - lastUpdate;
            }
        }        
        // Advances even when set is empty, so that stretch of time is credited to no SSID.
        lastUpdate = ts;
        
        for (String ssid: set) {
            addTimeSeen(ssid, duration);
        }
    }
    
    /**
     * Merge another slot into this slot.
     * @param slot
     */
    public void merge(Slot slot) {
        // Adds durations per SSID. Records missing here are stored as the same objects, and start,
        // end and lastUpdate are left unchanged.
        Map<String, APRecord> newMap = slot.getSlotMap();
        for (APRecord record: newMap.values()) {
            if (slotMap.containsKey(record.getSsid())) {
                APRecord existing = slotMap.get(record.getSsid());
                existing.setDurationSeenMs(existing.getDurationSeenMs() + record.getDurationSeenMs());
            } else {
                slotMap.put(record.getSsid(), record);
            }
        }
    }
    
    /**
     * Get the duration for the AP in this slot or 0 if it does not exist.
     * @param ssid
     * @return duration or 0
     */
    public long getDurationSeen(String ssid) {
        APRecord rec = slotMap.get(ssid);
        if (rec == null) {
            return 0;
        }
        return rec.getDurationSeenMs();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every non-transient field by reflection, including slotMap and id.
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
