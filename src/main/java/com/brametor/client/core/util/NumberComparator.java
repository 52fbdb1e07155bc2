package com.brametor.client.core.util;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Simple utility to compare two numbers using Java boxed primitives. This
 * utility supports comparison of Byte, Double, Float, Integer, Long, Short,
 * AtomicInteger and AtomicLong when both values are of the same type.
 * 
 *
 */
public class NumberComparator {

	/**
	 * Nulls sort first. Mixed types, such as Integer with Long, throw IllegalArgumentException.
	 */
	public static <T extends Number> int compare(T a, T b) {
		// null, null
		if (a == null && b == null) {
			return 0;
			// null, Number
		} else if (a == null && b != null) {
			return -1;
			// Number, null
		} else if (a != null && b == null) {
			return 1;
		} else if ((a instanceof Integer && b instanceof Integer)
				|| (a instanceof AtomicInteger && b instanceof AtomicInteger)) {
			return compare(a.intValue(), b.intValue());
		} else if (a instanceof Double && b instanceof Double) {
			return compare(a.doubleValue(), b.doubleValue());
		} else if ((a instanceof Long && b instanceof Long)
				|| (a instanceof AtomicLong && b instanceof AtomicLong)) {
			return compare(a.longValue(), b.longValue());
		} else if (a instanceof Short && b instanceof Short) {
			return compare(a.shortValue(), b.shortValue());
		} else if (a instanceof Float && b instanceof Float) {
			return compare(a.floatValue(), b.floatValue());
		} else if (a instanceof Byte && b instanceof Byte) {
			// Bytes are compared through the short overload. Widening keeps their order.
			return compare(a.shortValue(), b.shortValue());
		} else {
			throw new IllegalArgumentException();
		}
	}

	public static int compare(byte x, byte y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	/**
	 * A NaN on either side yields 1, and -0.0 compares equal to 0.0.
	 */
	public static int compare(double x, double y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	public static int compare(float x, float y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	public static int compare(int x, int y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	public static int compare(long x, long y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	public static int compare(short x, short y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}
}
