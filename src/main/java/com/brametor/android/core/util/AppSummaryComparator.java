package com.brametor.android.core.util;

import com.brametor.android.api.ParcelableApplicationSummaryRecord;

import java.util.Comparator;

/**
 * Compares two application summary records
 */
public class AppSummaryComparator implements Comparator<ParcelableApplicationSummaryRecord>
{	
	public enum Sort {alpha, percentage};
	
	private Sort mSort = Sort.percentage;

	/**
	 * A null sort makes compare throw NullPointerException at the switch.
	 */
	public AppSummaryComparator(Sort sort) {
		mSort = sort;
	}
	
	/**
	 * Compares two application summary records and determines which should come earlier based on
	 * the sort selected
	 * 
	 * @return -1, 0 or 1 depending on the sort selected:
	 *  if sort is alpha: results of name1.compareToIgnoreCase(name2)
	 *  if sort is percentage: ordered by percentage descending
	 *  
	 */
	@Override
	public int compare(ParcelableApplicationSummaryRecord app1, ParcelableApplicationSummaryRecord app2) {

		int value = 0;
		
		switch(mSort) {
			case alpha:
				value = compareAlpha(app1, app2);
				break;

			case percentage:
			default:
				value = comparePercentage(app1, app2);
				break;
		}
		
		return value;
	}
	
	public Sort getSort()
	{
		return mSort;
	}
	
	public void setSort(Sort sort)
	{
		mSort = sort;
	}
	
	/**
	 * A record without a name sorts after named records, and two unnamed records compare as
	 * equal. Case is ignored, so "Maps" and "maps" compare as 0.
	 */
	private int compareAlpha(ParcelableApplicationSummaryRecord app1, ParcelableApplicationSummaryRecord app2) {
		int value = 0;

		// Sort by application name alphabetically
		String application1Value = app1.getApplication();
		String application2Value = app2.getApplication();
		
		if (application1Value != null && application2Value != null) {
			value = application1Value.compareToIgnoreCase(application2Value);
		} else if (application1Value != null) {
			value = -1;
		} else if (application2Value != null) {
			value = 1;
		}
		
		return value;
	}
	
	/**
	 * Higher percentage sorts first; 80 against 20 returns -1, so 80 comes earlier.
	 */
	private int comparePercentage(ParcelableApplicationSummaryRecord app1, ParcelableApplicationSummaryRecord app2) {
		int value = 0;

		// Sort by percent descending
		int percent1 = app1.getPercentage();
		int percent2 = app2.getPercentage();
		
		if (percent1 < percent2) {
			value = 1;
		} else if (percent1 == percent2){
			value = 0;
		} else
		{
			value = -1;
		}
		
		return value;
	}
	
}
