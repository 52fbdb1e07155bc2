/*
 * Assigns sequential int ids to distinct values and keeps two maps so an id can be looked up from
 * its value and back. Equal inputs, by equals and hashCode, share one id. Example: start 1,
 * getId("a")→1, getId("b")→2, getId("a")→1.
 */
package com.brametor.client.core.helper;

import java.util.HashMap;

public class IntegerIdGenerator<DataType> {
    /**
     * This is the next id to hand out. Past Integer.MAX_VALUE it wraps to negative values.
     */
    protected int currentValue;
    protected HashMap<DataType, Integer> forwardMap;
    protected HashMap<Integer, DataType> backwardMap;
    protected int startValue;

    public IntegerIdGenerator(int start) {
        startValue = start;
        reset();
    }

    public Integer getId(DataType input) {
        if (input == null) {
            // Null gets no id and does not advance the counter.
            return null;
        }
        Integer value = forwardMap.get(input);
        if (value == null) {
            value = currentValue++;
            forwardMap.put(input, value);
            backwardMap.put(value, input);
        }
        return value;
    }

    public DataType getData(Integer id) {
        return backwardMap.get(id);
    }

    /**
     * Discards all mappings and restarts at the start value, so ids issued earlier may later map
     * to different data.
     */
    public void reset() {
        forwardMap = new HashMap<DataType, Integer>();
        backwardMap = new HashMap<Integer, DataType>();
        currentValue = startValue;
    }
}
