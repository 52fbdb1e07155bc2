/*
 * Monitors a connected wifi network by running a network check on timer and screen-on events.
 * NORMAL results reschedule at the long spot-check interval. Repeated CAPTIVE or UNKNOWN results
 * retry at the shorter interval until the policy's retry count is reached, and then the current AP
 * is disabled. Captive results, and captive-portal events with an SSID, may instead publish an
 * auto-accept trigger, capped at MAX_LOGIN_PROMPT_CNT per visit to this state. Every branch that
 * handles a check re-arms the timer, which keeps the checks going.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.wifimanager.api.WifiApi;
import com.brametor.client.core.wifimanager.event.CaptivePortalDetectedEvent;
import com.brametor.client.core.wifimanager.event.ScreenOnEvent;
import com.brametor.client.core.wifimanager.event.WifiScanRequestEvent;
import com.brametor.client.core.wifimanager.event.WifiStateChangeEvent;
import com.brametor.client.core.wifimanager.event.WifiTimerEvent;
import com.brametor.client.core.wifimanager.event.WifiTriggerAutoAcceptEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class WifiOnConnectedStateHandler extends WifiStateHandlerBase
{
public static  final Logger LOG = LoggerFactory.getLogger(WifiOnConnectedStateHandler.class);

public static final int INTIAL_CHECK_DELAY = 5000;
/**
 * Limits auto-accept triggers per visit to this state; with 2, a third captive detection falls
 * through to the retry logic.
 */
public static final int MAX_LOGIN_PROMPT_CNT = 2;

/**
 * Counts CAPTIVE and UNKNOWN checks since the last NORMAL result or AP disable; onEnter does not
 * reset it, so the count carries across visits.
 */
int consecutiveNetworkFail=0;
int loginPromptSent=0;
/**
 * Records the SSID of the last network that got an auto-accept trigger; it is cleared on entry.
 */
String lastCaptiveSsid;
/**
 * Replaceable through setNetworkHelper; it is the only source of check results here.
 */
NetworkHelper networkHelper = new NetworkCheckHelperImpl();
PhoneInterface phoneInterface;
	
	public WifiOnConnectedStateHandler(
	 WifiManagerContext wifiCtx,
			WifiStatesCallback callback,
			WifiApi wifiApiImpl,
			PhoneInterface phoneInterface) {
		super(wifiCtx, callback, wifiApiImpl);
		this.phoneInterface=phoneInterface;
	}

	@Override
	public void onEnter() {
		// Run the first network check after a short delay
		callback.setTimer(INTIAL_CHECK_DELAY);
		lastCaptiveSsid = null;
		loginPromptSent=0;
	}

	/*
	 * If handled, always start a timer
	 */
	private boolean sendAutoLoginIfNeeded(String ssid, WifiManagementPolicy policy) {
		// A true result means the timer has already been set to the dialog timeout, so the caller
		// must not set it again.
		LOG.debug("Network is captive {}", ssid);
		if (!policy.isAutoAcceptEnable()) {
			LOG.debug("No policy, ignoring");
			return false;
		}
		if (loginPromptSent >= MAX_LOGIN_PROMPT_CNT) {
			LOG.debug("Already sent {} login prompts, no more",loginPromptSent);
			return false;
		}
		// Armed before the screen test, so a deferred trigger is retried when this timer fires or
		// a ScreenOnEvent arrives.
		callback.setTimer(callback.getWifiPolicy().getAutoAcceptDialogTimeoutMs());
		
		// Next check the screen, we might have to defer this
		if (!phoneInterface.isScreenOn()) {
			// Returns without publishing or counting, so deferring does not use up a prompt.
			LOG.debug("Deferring auto login, screen is off");
			return true;
		}
		// The count is raised only after publishing, so each of the MAX_LOGIN_PROMPT_CNT prompts
		// is actually sent.
		wifiContext.eventBus.publish(new WifiTriggerAutoAcceptEvent(policy.getAutoAcceptDataRetentionPeriodMs()),false);
		loginPromptSent++;
		this.lastCaptiveSsid = ssid;
		return true;		
	}
	
	@Override
	public void onEvent(Event event) {
		LOG.debug("Event {}", event.getClass());

		WifiManagementPolicy wifiPolicy = callback.getWifiPolicy();
		if (event instanceof WifiStateChangeEvent) {
			WifiStateChangeEvent stateEvent = (WifiStateChangeEvent) event;
			// If we're just moving between scanning and on this is a trivial no-op

			switch (stateEvent.getState()) {
			case DISABLED:
				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_OFF);
				break;
			case ENABLED_CONNECTING:
			case ENABLED_NOT_CONNECTED:
				wifiContext.stateMachine.changeState(WifiManagerAgent.WifiManagerStates.WIFI_ON_NOT_CONNECTED);
				break;
			case ENABLED_CONNECTED:
				// Just a trivial callback NO-OP
				break;
			}
		} else if (event instanceof WifiTimerEvent  ||
					event instanceof ScreenOnEvent	) {
			// The check still runs when only auto-accept is enabled, and a failed check can then
			// disable the AP even with spot check off.
			if (!wifiPolicy.isSpotCheckEnable() && !wifiPolicy.isAutoAcceptEnable()) {
				LOG.debug("Not doing spot check");
				callback.setTimer(callback.getWifiPolicy().getSpotCheckInterval());
				return;
			}

			NetworkHelper.NetworkCheckResult checkResult = networkHelper.checkNetwork();

			switch (checkResult) {
			case CAPTIVE:
				consecutiveNetworkFail++;
				// If the trigger is handled, the helper has set the timer, so the threshold logic
				// below is skipped; if it is declined, the CAPTIVE result counts as an ordinary
				// failure.
				if (sendAutoLoginIfNeeded(callback.getSSID(), wifiPolicy)) {
					return;
				}
				break;
			case NORMAL:
				LOG.debug("Have internet");
				// Set the timer to the normal interval
				callback.setTimer(wifiPolicy.getSpotCheckInterval());
				consecutiveNetworkFail = 0;
				return;
			case UNKNOWN:
				consecutiveNetworkFail++;
				break;
			// Other results change no count but still go through the threshold check below.
			default:
				break;
			}
			// With the default retry count of 3, the first two failures re-check after
			// spotCheckRetryInterval (300000), and the third disables the AP, waits
			// spotCheckInterval and resets the count.
			if (consecutiveNetworkFail >= callback.getWifiPolicy().getSpotCheckRetryCnt()) {
				LOG.debug("Disabling current interface");
				callback.disableCurrentAp();
				callback.setTimer(callback.getWifiPolicy().getSpotCheckInterval());
				consecutiveNetworkFail = 0;
			} else {
				LOG.debug("No network - retrying check");
				callback.setTimer(callback.getWifiPolicy().getSpotCheckRetryInterval());
			}
		} else if (event instanceof WifiScanRequestEvent) {
			LOG.debug("Starting scan");

			// The outcome of startScan is ignored here, because the radio is already on.
			wifiApiImpl.startScan();
		} else if (event instanceof CaptivePortalDetectedEvent) {
			CaptivePortalDetectedEvent captiveEvent = (CaptivePortalDetectedEvent) event;
			// We need the SSID so we can differentiate it
			if (captiveEvent.getSsid() == null || captiveEvent.getSsid().isEmpty()) {
				// Without an SSID the event is ignored, as lastCaptiveSsid needs a value.
				return;
			}
			// The helper's return value is ignored; it may still arm the dialog timer and use up a
			// prompt.
			sendAutoLoginIfNeeded(captiveEvent.getSsid(), wifiPolicy);
		}
	}

	public void setNetworkHelper(NetworkHelper helper) {
		this.networkHelper = helper;
	}

	@Override
	public void onLeave() {
	}

}
