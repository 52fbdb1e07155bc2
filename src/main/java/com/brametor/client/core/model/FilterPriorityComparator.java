/*
 * Orders filters by ascending priority alone, so a filter left at Builder's Integer.MAX_VALUE
 * default sorts last.
 */
package com.brametor.client.core.model;

import java.util.Comparator;

/**
 * Comparator for Filter objects based on priority only
 * 
 *
 */
public class FilterPriorityComparator implements Comparator<Filter> {
	@Override
	public int compare(Filter filter1, Filter filter2) {
		int priority1 = filter1.getPriority();
		int priority2 = filter2.getPriority();

		// Comparing rather than subtracting avoids overflow, e.g. Integer.MAX_VALUE minus -1.
		if (priority1 < priority2) {
			return -1;
		}
		if (priority1 > priority2) {
			return 1;
		}

		return 0;

	}
}
