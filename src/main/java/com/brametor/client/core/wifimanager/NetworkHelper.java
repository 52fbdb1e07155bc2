package com.brametor.client.core.wifimanager;

/**
 * Checks whether the connected network reaches the internet (the wifi spot check).
 */
public interface NetworkHelper
{
	enum NetworkCheckResult {
		/** The internet answered as expected. */
		NORMAL,
		/** Something else answered in its place: a captive portal that wants a login. */
		CAPTIVE,
		/** Nothing usable came back. */
		UNKNOWN
	}

	/**
	 * Blocks while the check runs.
	 */
	NetworkCheckResult checkNetwork();
}
