/*
 * Wifi radio states, from off through not connected and connecting to connected.
 */
package com.brametor.client.core.wifimanager.api;

public enum WifiState {
	DISABLED,
	ENABLED_NOT_CONNECTED,
	ENABLED_CONNECTING,
	ENABLED_CONNECTED
}
