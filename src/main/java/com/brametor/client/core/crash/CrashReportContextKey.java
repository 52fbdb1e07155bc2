package com.brametor.client.core.crash;

/**
 * Modules implement this interface to provide context data specific to the client application.
 *
 */
public interface CrashReportContextKey {

	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	String getKey();

}
