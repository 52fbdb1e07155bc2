/*
 * Drives the on-but-not-connected state of the wifi state machine. State-change events move it to
 * the connected or off state. When the manager itself turned wifi on, it bounds the wait for a
 * connection with the policy's auto-on connect timeout, after which it switches the radio off. The
 * enabledWifi flag set by WifiOffStateHandler decides whether that timeout applies, so wifi the
 * manager did not enable is never turned off here.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.wifimanager.api.WifiApi;
import com.brametor.client.core.wifimanager.event.WifiConfigurationEvent;
import com.brametor.client.core.wifimanager.event.WifiDialogResponseEvent;
import com.brametor.client.core.wifimanager.event.WifiScanRequestEvent;
import com.brametor.client.core.wifimanager.event.WifiStateChangeEvent;
import com.brametor.client.core.wifimanager.event.WifiTimerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Handler for the wifi on but not connected state of the wifi state machine
public class WifiOnNotConnectedStateHandler extends WifiStateHandlerBase
{
public static final Logger LOG = LoggerFactory.getLogger(WifiOnNotConnectedStateHandler.class);

	public WifiOnNotConnectedStateHandler(	WifiManagerContext wifiCtx, WifiStatesCallback callback, WifiApi wifiApiImpl)
	{
		super(wifiCtx, callback, wifiApiImpl);
	}

	@Override
	public void onEnter()
	{
		// Only do this if we turned on the wifi
		if (callback.getWifiPolicy().isAutoOnEnabled() && wifiContext.enabledWifi)
		{
			callback.setTimer(callback.getWifiPolicy().getAutoOnConnectTimeout());
		}
	}

	@Override
	public void onEvent(Event event)
	{
		LOG.debug(" WifiOnNotConnectedStateHandler {}", event.getClass());
		
		if (event instanceof WifiStateChangeEvent)
		{
			WifiStateChangeEvent stateEvent = (WifiStateChangeEvent) event;

			switch (stateEvent.getState())
			{
			case ENABLED_CONNECTED:
				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_ON_CONNECTED);
				break;
			case DISABLED:
				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_OFF);
				break;
			case ENABLED_CONNECTING:
			case ENABLED_NOT_CONNECTED:
				break;
			default:
				break;

			}

		} else if (event instanceof WifiTimerEvent)
		{
			LOG.debug("Wait timed out");
			// Just return to the off state
			if (wifiContext.enabledWifi)
			{
				// The timer is not re-armed. A later DISABLED state change moves the machine to
				// WIFI_OFF, whose onEnter clears enabledWifi.
				LOG.debug("Turning off wifi");
				wifiApiImpl.disableWifi();

			}

		} else if (event instanceof WifiDialogResponseEvent) {
			// NO-OP
			
		} else if (event instanceof WifiScanRequestEvent)
		{
			// Scanning needs no special handling, because the radio is already on.
			wifiApiImpl.startScan();
		}
		// This is a user policy change
		else if (event instanceof WifiConfigurationEvent)
		{
			
			// Restarts the full connect timeout under the new policy, using the same conditions as
			// onEnter.
			if (callback.getWifiPolicy().isAutoOnEnabled() && wifiContext.enabledWifi)
			{
				callback.setTimer(callback.getWifiPolicy().getAutoOnConnectTimeout());
			}
		}

	}

	@Override
	public void onLeave()
	{
	}

}
