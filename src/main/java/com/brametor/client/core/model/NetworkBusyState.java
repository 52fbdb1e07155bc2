package com.brametor.client.core.model;

/**
 * NetworkBusyState is an enumeration of the various levels for network busy
 * 
 *
 */
public enum NetworkBusyState {
	/**
	 * Levels are declared from least to most busy, with ALL last.
	 */
	NOT_BUSY,
	LIGHT_BUSY,
	MEDIUM_BUSY,
	CRITICAL_BUSY, 
	ALL; //This is a wildcard:  Matches any of the other levels.
}
