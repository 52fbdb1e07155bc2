package com.brametor.client.core.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A collection of utilities that are useful for working with numbers.
 * 
 *
 */
public class NumberUtilities {


    public static final double KB = 1024d;
    public static final int KB_INT = 1024;

    /**
     * Bytes per unit, in powers of 1024. Example: MB maps to 1048576.
     */
    private static Map<DataUnit, Double> dataUnitFactorMap = Collections.unmodifiableMap(new HashMap<DataUnit, Double>() {
        private static final long serialVersionUID = 1L;
        private final static double KB_VALUE = 1024;
        
        {
            put(DataUnit.B, 1D);
            put(DataUnit.KB, KB_VALUE);
            put(DataUnit.MB, KB_VALUE * KB_VALUE);
            put(DataUnit.GB, KB_VALUE * KB_VALUE * KB_VALUE);          
        }
    });

    /**
     * Seconds per unit. Example: DAY maps to 86400.
     */
    private static Map<Utilities.DurationUnit, Double> durationUnitFactorMap = Collections.unmodifiableMap(new HashMap<Utilities.DurationUnit, Double>() {
        private static final long serialVersionUID = 1L;

        {
            put(Utilities.DurationUnit.SECOND, 1D);
            put(Utilities.DurationUnit.MINUTE, 60D);
            put(Utilities.DurationUnit.HOUR, 60D*60D);
            put(Utilities.DurationUnit.DAY, 60D*60D*24D);          
        }
    });

    public static enum DataUnit {
        B,
        KB,
        MB,
        GB
    }
    
    /**
     * The returned map is unmodifiable, so put throws UnsupportedOperationException.
     */
    public static Map<DataUnit, Double> getDataUnitFactorMap() {
        return dataUnitFactorMap;
    }
    
    public static Map<Utilities.DurationUnit, Double> getDurationUnitFactorMap() {
        return durationUnitFactorMap;
    }

    /**
     * <p>
     * Returns value * quantityPercent%, capping at long max when value is too large.
     * </p>
     * 
     * @param value An arbitrary integer.
     * @param quantityPercent A percentage represented as an integer >= 0.
     * @return The computed percentage.
     */
    public static long multiplyPercentCap(long value, int quantityPercent) {
        if (quantityPercent == 0) { // This check must occur to prevent divide by zero.
            return 0L;
        }
        // When value * percent could overflow, the product is computed in double. Math.round
        // clamps results above Long.MAX_VALUE to Long.MAX_VALUE. Example: Long.MAX_VALUE at 200
        // percent returns Long.MAX_VALUE.
        if (!(value < Long.MAX_VALUE / (long) quantityPercent)) {
            return Math.round((double) value * (double) quantityPercent / 100.0d);
        } else {
            // Integer division truncates. Example: 250 at 30 percent is 7500 / 100 = 75, and 5 at
            // 30 percent is 150 / 100 = 1.
            return value * (long) quantityPercent / 100L;
        }
    }
}
