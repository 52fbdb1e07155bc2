/*
 * Notifications the platform sends to the callback passed to registerCallBack: wifi state changes,
 * scan results, screen-on and a captive portal found on an SSID.
 */
package com.brametor.client.core.wifimanager.api;

import java.util.Collection;

public interface WifiCallbackApi{
	
	public void onWifiStateChanged(WifiState initialWifiState);
	public void onScanResult(Collection<WifiAp> walkedAps);
	public void onScreenOn();
	public void onCaptivePortalDetected(String SSID);
	
}
