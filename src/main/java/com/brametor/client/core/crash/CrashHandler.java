package com.brametor.client.core.crash;

/**
 * Subset of crash-reporting functionality that should be exposed to client applications (and plugins)
 *
 * Note: Public apis are Developer's API.
 */
public interface CrashHandler {
	/**
	 * Report normal, non-fatal exception
	 * 
	 * @param ex the exception that occurred
	 */
	public void reportException(Throwable ex);

	/**
	 * Add a key/value pair to be included as context data in any exception reports sent to the server
	 * @param key the context key 
	 * @param value the context's value 
	 */
	public void addContext(Enum<? extends CrashReportContextKey> key, String value);

	/**
	 * Add a crash report augmenter to be performed before a crash report is submitted to the server.
	 * @param augmenter augmenter to perform
	 */
	public void addAugmenter(CrashReportAugmenter augmenter);

}
