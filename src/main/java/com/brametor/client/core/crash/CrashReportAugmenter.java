package com.brametor.client.core.crash;

/**
 * Enables the module to augment or modify the crash report, possibly providing additional crash report metadata.
 */
public interface CrashReportAugmenter {

	/**
	 * Perform the augmentation of the exception with addition metadata.
	 * 
	 * @param crashHandler the crash handler
	 * @param causeOfCrashReport the cause of crash report is passed in if it is present.
	 * @param isUIProcess true if it is a UI Process
	 */
	public void augment(CrashHandler crashHandler, Throwable causeOfCrashReport, boolean isUIProcess);

}
