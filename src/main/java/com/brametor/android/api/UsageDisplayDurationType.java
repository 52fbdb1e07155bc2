package com.brametor.android.api;

/**
 * Describes if/how to show time
 */
public enum UsageDisplayDurationType {
	/** Do not show time */
	NONE, 
	/** Show usage with a progress bar */
	SHOW_BAR,
	/** Show usage with a label */
	SHOW_LABEL,
	/** Show usage with a progress bar and a label */
	SHOW_BAR_AND_LABEL
}
