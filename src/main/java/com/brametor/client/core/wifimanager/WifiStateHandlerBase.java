/*
 * Abstract base for wifi state-machine handlers, giving each one the shared manager context, the
 * callback into its owner and the platform wifi API. Subclasses implement the enter, event and
 * leave hooks and use the package-private fields directly.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.util.StateMachine;
import com.brametor.client.core.wifimanager.api.WifiApi;

public abstract class WifiStateHandlerBase implements StateMachine.StateHandler {

	public WifiStateHandlerBase(WifiManagerContext wifiManagerContext, WifiStatesCallback wifiSateCallback, WifiApi wifiApiImpl) {
		wifiContext = wifiManagerContext;
		callback = wifiSateCallback;
		this.wifiApiImpl = wifiApiImpl;
	}
	
	WifiManagerContext wifiContext;
	WifiStatesCallback callback;
	WifiApi wifiApiImpl;
	
	public abstract void onEnter();
	public abstract void onEvent(Event event);
	public abstract void onLeave();
	
}
