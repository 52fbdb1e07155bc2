/*
 * Services a state handler asks of its owner: current policy and connectivity, the SSID, a timer
 * relative to now, and disabling the current access point.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.ana.ConnectivityInfo;

public interface WifiStatesCallback{
	
	public WifiManagementPolicy getWifiPolicy();
	public ConnectivityInfo getConnectivityInfo();
	public void setTimer(long timeoutFromCurrentTime);
	public String getSSID();
	public void disableCurrentAp();
	
}
