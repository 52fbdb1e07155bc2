/*
 * Platform wifi layer the manager drives. It covers callback registration, turning the radio on
 * and off, scanning and listing access points, and reading the state, current network and total
 * byte count. It also adds, connects, enables or disables networks by integer id.
 */
package com.brametor.client.core.wifimanager.api;

import java.util.Collection;

public interface WifiApi {
	public void registerCallBack(WifiCallbackApi wifiCallback);
	public void unregisterCallBack();
	public boolean enableWifi();
	public Collection<WifiAp> getWifiAps();
	public int addWifiConfig(String ssid, String password);
	public void connectWifiConfig(int networkId);
	public boolean disableWifi();
	public boolean isWifiEnabled();
	public boolean isConnectingOrConnected();
	public WifiState getWifiState();
	public WifiAp getCurrentNetwork();
	public boolean startScan();
	public long getTotalWifiBytes();
	public void enableNetwork(int networkId);
	public void disableNetwork(int networkId);
	
}
