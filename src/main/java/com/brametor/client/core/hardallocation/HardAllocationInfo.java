/*
 * Holds per-device allocation and usage figures for a hard allocation plan and can generate a
 * starting list of placeholder devices. createDefaultData builds one entry per line with a shared
 * graphic resource id and a numbered name, then setPercentageAllocation splits 100 percent across
 * the entries according to the sharable type. The remaining fields are plain values set and read
 * through accessors.
 */
package com.brametor.client.core.hardallocation;

import com.brametor.client.core.model.enums.ClientProductSharableType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the allocation and usage information for a device in a hard allocation plan.
 */
public class HardAllocationInfo {
    private static final String DEFAULT_DEVICE_STRING = "Device #%d";

    /**
     * Names are zero-based, so three lines give "Device #0" to "Device #2". With a null sharable
     * type the entries come back with zero percent and valid left false.
     */
    public static List<HardAllocationInfo> createDefaultData(int numberOfLines, ClientProductSharableType sharableType, int graphicResourceId) {
        List<HardAllocationInfo> result = new ArrayList<HardAllocationInfo>();

        for (int i = 0; i < numberOfLines; i++) {
            HardAllocationInfo info = new HardAllocationInfo();
            info.setDeviceGraphicResourceId(graphicResourceId);
            info.setDeviceName(String.format(DEFAULT_DEVICE_STRING, i));
            result.add(info);
        }

        setPercentageAllocation(result, sharableType);
        return result;
    }

    /**
     * Either branch needs a non-empty list: with no items the division by totalItems throws
     * ArithmeticException and items.get(0) throws IndexOutOfBoundsException.
     */
    private static void setPercentageAllocation(List<HardAllocationInfo> items, ClientProductSharableType shareableType) {
        if (shareableType == null) {
            return;
        }

        if (shareableType == ClientProductSharableType.SHARE_AUTOMATICALLY) {
            int totalItems = items.size();
            int percentEach = 100 / totalItems;
            // roundedPercentEach holds the remainder left by integer division; for 3 items
            // percentEach is 33 and the remainder is 1, so item 0 gets 34 and the others 33,
            // summing to 100.
            int roundedPercentEach = 100 - (totalItems * percentEach);
            int delta = 1;

            // The first items each take one extra percent of the remainder
            for (int i = 0; i < totalItems; i++) {
                int itemPercent = percentEach + ((i < roundedPercentEach) ? delta : 0);
                HardAllocationInfo item = items.get(i);
                item.setAllocationPercent(itemPercent);
                item.setValid(true);
            }
        } else {
            // Any other sharable type gives every entry 0 percent and then gives the first entry
            // all 100 percent; all entries are marked valid.
            for (int i = 0; i < items.size(); i++) {
                HardAllocationInfo item = items.get(i);
                item.setAllocationPercent(0);
                item.setValid(true);
            }
            HardAllocationInfo info = items.get(0);
            info.setAllocationPercent(100);
        }
    }

    private long allocation;
    /** Allocation value in percent. */
    private int allocationPercent;
    private int deviceGraphicResourceId;
    private String deviceName;
    private String subscriberIdentity;
    private long usage;
    private int usedPercent;
    private boolean valid;

    private HardAllocationInfo() {}

    public int getAllocationPercent() {
        return allocationPercent;
    }

    public int getDeviceGraphicResourceId() {
        return deviceGraphicResourceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSubscriberIdentity() {
        return subscriberIdentity;
    }

    public int getUsedPercent() {
        return usedPercent;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAllocationPercent(int percent) {
        this.allocationPercent = percent;
    }

    public void setDeviceGraphicResourceId(int deviceGraphicResourceId) {
        this.deviceGraphicResourceId = deviceGraphicResourceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSubscriberIdentity(String subscriberIdentity) {
        this.subscriberIdentity = subscriberIdentity;
    }

    public void setUsedPercent(int percent) {
        this.usedPercent = percent;
    }

    public void setValid(boolean value) {
        this.valid = value;
    }

    public long getAllocation() {
        return allocation;
    }

    public void setAllocation(long allocation) {
        this.allocation = allocation;
    }

    public long getUsage() {
        return usage;
    }

    public void setUsage(long usage) {
        this.usage = usage;
    }
}
