package com.brametor.android.core.util;

import com.brametor.android.api.DisplayOrderable;

import java.util.Comparator;

/**
 * This comparator class enables the ordering of
 * plugin representations for display.
 *
 *
 */
public class DisplayOrderableComparator implements Comparator<DisplayOrderable>{

	public DisplayOrderableComparator() {
	}
	
	/**
	 * Compare 2 plugin representations. The plugin representation with
	 * lower order position should be first in the ordering.
	 * @param lhs  First DisplayOrderable to compare
	 * @param rhs  Second DisplayOrderable to compare
	 * @return -1 if lhs one has lower order; 1 if lhs one has higher order; 0 if equal
	 * 
	 */
	@Override
	public int compare(DisplayOrderable lhs, DisplayOrderable rhs) {
		if(lhs.getDisplayOrder() > rhs.getDisplayOrder()) {
			return 1;
		}
		else if(lhs.getDisplayOrder() < rhs.getDisplayOrder()) {
			return -1;
		}
		else {
			return 0;
		}
	}

}
