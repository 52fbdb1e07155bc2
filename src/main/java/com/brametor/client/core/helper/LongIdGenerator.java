/*
 * This is the long-valued twin of the int generator: it hands out ids sequentially from the start
 * value and keeps value-to-id and id-to-value maps in step. Example: start 0, getId(x)→0,
 * getId(y)→1, getId(x)→0.
 */
package com.brametor.client.core.helper;

import java.util.HashMap;

public class LongIdGenerator<DataType> {
    protected long currentValue;
    protected HashMap<DataType, Long> forwardMap;
    protected HashMap<Long, DataType> backwardMap;
    protected long startValue;

    /**
     * The int start is widened to long.
     */
    public LongIdGenerator(int start) {
        startValue = start;
        reset();
    }

    /**
     * A null input returns null and consumes no id.
     */
    public Long getId(DataType input) {
        if (input == null) {
            return null;
        }
        Long value = forwardMap.get(input);
        if (value == null) {
            value = currentValue++;
            forwardMap.put(input, value);
            backwardMap.put(value, input);
        }
        return value;
    }

    public DataType getData(Long id) {
        return backwardMap.get(id);
    }

    /**
     * Clears both maps and rewinds the counter, so old ids become unknown and will be reissued.
     */
    public void reset() {
        forwardMap = new HashMap<DataType, Long>();
        backwardMap = new HashMap<Long, DataType>();
        currentValue = startValue;
    }
}
