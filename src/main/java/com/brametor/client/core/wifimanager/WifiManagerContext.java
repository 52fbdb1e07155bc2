package com.brametor.client.core.wifimanager;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.util.StateMachine;

// Here is the internal state of the wifi state machine

public class WifiManagerContext
{
	/**
	 * Flags shared by all state handlers; enabledWifi marks wifi that this client switched on.
	 */
	boolean enabledWifi;
	boolean enabledWifiForScan;

	StateMachine<WifiManagerAgent.WifiManagerStates> stateMachine;
	EventBus eventBus;

}
