package com.brametor.android.core.util;

import com.brametor.android.api.ParcelableSubscriberUsageRecord;

import java.util.Comparator;

public class ChargingPolicyComparator implements Comparator<ParcelableSubscriberUsageRecord>{

	@Override
	public int compare(ParcelableSubscriberUsageRecord first,
			ParcelableSubscriberUsageRecord second) {

		int value = 0;
		
		// Sort by label (Policy) alphabetically
		String label1 = first.getLabel();
		String label2 = second.getLabel();
		
		// A record missing either label compares equal to every other record, so it has no fixed
		// place in the order.
		if (label1 != null && label2 != null) {
			value = label1.compareToIgnoreCase(label2);
		}

		return value;
	}

}
