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
		
		// A record missing a label sorts after every record that has one; records missing
		// a label compare equal to each other.
		if (label1 != null && label2 != null) {
			value = label1.compareToIgnoreCase(label2);
		} else if (label1 != null) {
			value = -1;
		} else if (label2 != null) {
			value = 1;
		}

		return value;
	}

}
