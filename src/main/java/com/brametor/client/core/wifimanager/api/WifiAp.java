/*
 * Describes one access point: BSSID, SSID, signal level, an optional network id and whether it is
 * configured. Fields are set only by the constructors, and when omitted, networkId is null and
 * configured is false.
 */
package com.brametor.client.core.wifimanager.api;

public class WifiAp{
	Integer networkId;
	String bssId;
	String ssId;
	int level;
	boolean configured;
	
	public String getBssId() {
		return bssId;
	}

	public String getSsId() {
		return ssId;
	}

	public int getLevel() {
		return level;
	}

	public Integer getNetworkId() {
		return networkId;
	}

	public boolean isConfigured() {
		return configured;
	}

	public WifiAp(String bssId, String ssId, int level)
	{
		this.networkId = null;
		this.bssId = bssId;
		this.ssId = ssId;
		this.level = level;
	}
	
	public WifiAp(String bssId, String ssId, int level, Integer networkId) {
		this.bssId = bssId;
		this.ssId = ssId;
		this.level = level;
		this.networkId = networkId;
	}
	
	public WifiAp(String bssId, String ssId, int level, Integer networkId, boolean configured){
		this.bssId = bssId;
		this.ssId = ssId;
		this.level = level;
		this.networkId = networkId;
		this.configured = configured;
	}
	

	@Override
	public String toString() {
		// The network id and configured flag are left out, and each entry ends with a newline and
		// space so concatenated lists print one per line.
		return "bssId:" + bssId + " ssid:" + ssId
				+ " level:" + level + "\n ";
	}
}
