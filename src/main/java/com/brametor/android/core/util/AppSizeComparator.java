/*
 * Orders application summary records by total bytes, largest first: 500 bytes against 200 bytes
 * gives -1, so the 500-byte record sorts earlier.
 */
package com.brametor.android.core.util;

import com.brametor.android.api.ParcelableApplicationSummaryRecord;

import java.util.Comparator;

public class AppSizeComparator implements Comparator<ParcelableApplicationSummaryRecord> {

	@Override
	public int compare(ParcelableApplicationSummaryRecord obj1,
			ParcelableApplicationSummaryRecord obj2) {

		long totalBytesOne = obj1.getTotalBytes();
		long totalBytesTwo = obj2.getTotalBytes();
		
		// Explicit comparisons give the right sign for any pair of long values.
		if (totalBytesOne > totalBytesTwo) {
			return -1;
		} else if (totalBytesOne < totalBytesTwo) {
			return 1;
		} else {
			return 0;
		}
	}

}
