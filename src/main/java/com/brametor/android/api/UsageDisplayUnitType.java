package com.brametor.android.api;

/**
 * A display type used for data, voice and sms allowances
 */
public enum UsageDisplayUnitType {
	/** Unable to determine what size to show*/
	UNKNOWN_UNIT,
	/** Show usage and allowance indicators for the service type (data, voice, sms) */
	SHOW,
	/** Hide usage the indicator for the allowance type (data, voice, sms) */
	HIDE
}
