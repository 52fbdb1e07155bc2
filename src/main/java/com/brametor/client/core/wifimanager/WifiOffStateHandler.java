/*
 * Drives the wifi-off state of the wifi state machine. On entry it arms a polling timer when
 * auto-on is allowed and clears the shared enabledWifi flag. On each timer it either enables wifi
 * or, if the radio is already on, changes state so the on-state handlers take over. It also serves
 * scan requests while off, first by scanning without the radio and then by turning it on. The
 * enabledWifi and enabledWifiForScan flags it sets in the shared WifiManagerContext tell later
 * handlers that the manager itself turned wifi on.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.wifimanager.api.WifiAp;
import com.brametor.client.core.wifimanager.api.WifiApi;
import com.brametor.client.core.wifimanager.api.WifiState;
import com.brametor.client.core.wifimanager.event.WifiConfigurationEvent;
import com.brametor.client.core.wifimanager.event.WifiScanRequestEvent;
import com.brametor.client.core.wifimanager.event.WifiScanResultEvent;
import com.brametor.client.core.wifimanager.event.WifiStateChangeEvent;
import com.brametor.client.core.wifimanager.event.WifiTimerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Handler for the wifi off state of the wifi state machine
class WifiOffStateHandler extends WifiStateHandlerBase
{
public static  final Logger LOG = LoggerFactory.getLogger(WifiOffStateHandler.class);
	
	/**
	 * Counts scans started but not yet answered by a WifiScanResultEvent; it stays at 0 or 1 here.
	 */
	int				scanCnt = 0;
	private PhoneInterface phoneInterface;

	public WifiOffStateHandler(	WifiManagerContext wifiCtx, WifiStatesCallback callback, WifiApi wifiApiImpl, PhoneInterface phoneInterface)
	{
		super(wifiCtx, callback, wifiApiImpl);
		this.phoneInterface = phoneInterface;
	}

	@Override
	public void onEnter()
	{
		// See if we need to do anything here
		if (callback.getWifiPolicy().isAutoOnEnabled())
		{
			callback.setTimer(callback.getWifiPolicy().getAutoOnWait());

		}
		// Reset on every entry, so enabledWifi is true only once this handler has turned wifi on
		// during the current visit.
		wifiContext.enabledWifi = false;
		scanCnt = 0;
	}

	@Override
	public void onEvent(Event event)
	{
		// Polls the actual radio state instead of trusting earlier events, so a change the handler
		// missed is still picked up.
		if (event instanceof WifiTimerEvent)
		{

			WifiState state = wifiApiImpl.getWifiState();

			switch (state)
			{
			case DISABLED:
				// This is only relevant if we should be on
				if (callback.getWifiPolicy().isAutoOnEnabled())
				{
					LOG.debug("Turning wifi on because of matching auto on policy");
					// enabledWifi is set only if enableWifi reports success;
					// WifiOnNotConnectedStateHandler later relies on it to decide whether to arm
					// its connect timeout.
					boolean set = wifiApiImpl.enableWifi();
					if (set)
					{
						wifiContext.enabledWifi = true;
					}
				}
				// Re-armed whether or not auto-on is enabled, so once a timer has fired polling
				// continues every autoOnWait.
				callback.setTimer(callback.getWifiPolicy().getAutoOnWait());
				break;
			case ENABLED_CONNECTED:
				// The shared state machine switches handlers; the target handler's onEnter runs,
				// and enabledWifi keeps the value set here.
				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_ON_CONNECTED);
				break;

			case ENABLED_CONNECTING:
			case ENABLED_NOT_CONNECTED:

				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_ON_NOT_CONNECTED);
				break;

			default:
				break;
			}
		} else if (event instanceof WifiConfigurationEvent)
		{
			LOG.debug("Deploying new policy");
			// A changed policy only restarts the timer when auto-on is enabled; otherwise the
			// timer is left as it was.
			if (callback.getWifiPolicy().isAutoOnEnabled())
			{
				callback.setTimer(callback.getWifiPolicy().getAutoOnWait());

			}
		}
		else if (event instanceof WifiStateChangeEvent)
		{
			WifiStateChangeEvent stateEvent = (WifiStateChangeEvent) event;

			switch (stateEvent.getState())
			{
			case DISABLED:
				// In case something else turned the wifi off
				break;
			case ENABLED_CONNECTING:
			case ENABLED_NOT_CONNECTED:
				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_ON_NOT_CONNECTED);
				break;
			case ENABLED_CONNECTED:
				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_ON_CONNECTED);
				break;
			default:
				break;

			}
		} else if (event instanceof WifiScanRequestEvent)
		{
			int batLevel = phoneInterface.getBatteryLevel();
			// Below 25 the request is dropped without scanning or enabling wifi.
			if (batLevel < 25) {
				LOG.debug("Low battery {}, skipping scan", batLevel);
				return;
			}
			// If we have started scans recently then just do this
			if (scanCnt < 1  && wifiApiImpl.startScan()) 
			{
				LOG.debug("Scanning wifi w/o turning on, cnt {}", scanCnt);
				scanCnt++;
			} else
			{
				// Reached when a scan is already outstanding (scanCnt is 1, so startScan is not
				// even called because of the short-circuit) or when startScan returns false. For
				// example, a second request arriving before the first result lands here and turns
				// the radio on.
				LOG.debug("Can't scan while wifi is off turning on");
				boolean paritalSuccess = wifiApiImpl.enableWifi();
				if (paritalSuccess)
				{
					wifiContext.enabledWifi = true;
					// Marks one scan as outstanding so the next result decrements it back to 0.
					scanCnt = 1;
					LOG.debug("scanCnt {}", scanCnt);
					// Only stop wifi if we turn it on
					wifiContext.enabledWifiForScan = true;
				}
				
			}
		} else if (event instanceof WifiScanResultEvent)
		{
			// Guarded so results arriving without a matching request never drive the counter below
			// zero.
			if (scanCnt > 0)
			{
				scanCnt--;
			}
			LOG.debug("onScanResult:: scanCnt {}", scanCnt);
			// Look for any AP that is configured
			WifiScanResultEvent wifiEvent = (WifiScanResultEvent) event;
			boolean foundGood = false;
			// Stops at the first configured AP; an empty result list leaves foundGood false and
			// the method returns.
			for (WifiAp ap : wifiEvent.getAps())
			{
				if (ap.isConfigured())
				{
					foundGood = true;
					break;
				}
			}
			// Both a configured AP and the auto-on-for-configured policy are required before wifi
			// is turned on.
			if (!foundGood || !callback.getWifiPolicy().isAutoOnForConfiguredEnabled())
				return;

			LOG.debug("Turning on wifi for configured AP");
			boolean partialSuccess = wifiApiImpl.enableWifi();
			if (partialSuccess)
			{
				wifiContext.enabledWifi = true;
			}
		}
	}

	@Override
	public void onLeave()
	{
	}
	
}
