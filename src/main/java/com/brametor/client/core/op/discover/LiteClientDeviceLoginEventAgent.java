/*
 * Sends a single device login event for a Lite client and remembers across restarts that it was
 * sent. On creation the agent checks the stored dle.sent preference. If that flag is unset, it
 * subscribes to connectivity changes and rest-helper-initialized events, and each such event calls
 * trySendDLE. trySendDLE sends only once the rest helper is initialized, no request is pending and
 * the phone is online. A successful send stores the preference and unsubscribes, so later runs
 * stay idle until clearDleSent resets the flag.
 */
package com.brametor.client.core.op.discover;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.event.DeviceLoginConnectivityChangeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.RestHelperSubscriberInitializedEvent;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.services.api.subscriber.SubscriberModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiteClientDeviceLoginEventAgent implements OperatorPlatformAgent, EventSubscriber {
	private static final Logger LOG = LoggerFactory.getLogger(LiteClientDeviceLoginEventAgent.class);
	
	/**
	 * Preference key shared by isDleSent, clearDleSent and the success callback. It is a mutable
	 * static, so changing it moves where the flag is read and written.
	 */
	public static String SENT_DLE_KEY = "dle.sent";
	
	private EventBus eventBus;
	private OperatorPlatformContext context;

    private boolean sentDLE;
    private PhoneInterface phoneInterface;
    /**
     * Set by the first RestHelperSubscriberInitializedEvent. Until then connectivity events cannot
     * send, and that event itself triggers the first attempt.
     */
    private boolean restHelperInitialized = false;
    /**
     * Blocks a second request while one is outstanding, since several connectivity events can
     * arrive before the callback. It is cleared on both success and failure, so a failed send can
     * be retried on the next event.
     */
    private boolean dleInFlight = false;

    public static boolean isDleSent(PhoneInterface phone) {
		return phone.getBooleanPreference(SENT_DLE_KEY, false);
	}
	
	public static void clearDleSent(PhoneInterface phone) {
		phone.storeBooleanPreference(SENT_DLE_KEY, false);
	}

	/**
	 * Returning early when the flag is already stored leaves the agent unsubscribed, so it never
	 * reacts to events during this run.
	 */
	@Override
	public void onCreate(final OperatorPlatformContext context) {
		this.context = context;
		this.phoneInterface= context.getPhoneInterface();
		
		sentDLE = isDleSent(phoneInterface);
		if (sentDLE) {
			LOG.debug("DLE is already sent, going dead");
			return;
		}
		
		eventBus = context.getEventService();
		
		eventBus.subscribe(DeviceLoginConnectivityChangeEvent.class, this);
		eventBus.subscribe(RestHelperSubscriberInitializedEvent.class, this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	/**
	 * Called by the platform and also by the success callback once the event is sent. Removing
	 * both subscriptions stops any further send attempts.
	 */
	@Override
	public void onDestroy() {
		try {
			eventBus.unsubscribe(DeviceLoginConnectivityChangeEvent.class, this);
            eventBus.unsubscribe(RestHelperSubscriberInitializedEvent.class, this);
		} catch (Exception e) {
			// Errors while unsubscribing are ignored.
		}
	}

	@Override
	public void onEvent(Event event) {
	    if (event instanceof DeviceLoginConnectivityChangeEvent) {
	        // Try to send DLE on every connectivity change.
	        trySendDLE();
	    }
	    else if (event instanceof RestHelperSubscriberInitializedEvent) {
	        restHelperInitialized = true;
	        LOG.debug("Rest helper initialized - attempting to send DLE");
            trySendDLE();
	    }
	}

    /**
     * Checks run in order: rest helper ready, no request pending, phone online, rest helper
     * present. Any failed check only logs and returns, leaving the next connectivity or
     * initialization event to try again.
     */
    private void trySendDLE() {
        if (!restHelperInitialized) {
            LOG.debug("Rest helper not initialized yet, send DLE later");
            return;
        }
        if (dleInFlight) {
            LOG.debug("DLE request already pending");
            return;
        }
        if (phoneInterface.isOnline()) {
            OperatorPlatformRestHelper restHelper = context.getRestHelper();
            if (restHelper != null) {
                // Set before the call so that an event arriving during the request is turned away
                // by the pending check.
                dleInFlight = true;
                restHelper.sendDeviceLoginEvent(SubscriberModel.SubscriberNetworkId.ClientType.Lite, new CallbackHandler<Object>() {

                    @Override
                    public void onSuccess(Object result) {
                        phoneInterface.storeBooleanPreference(SENT_DLE_KEY, true);
                        dleInFlight = false;
                        LOG.debug("Sent DLE, going dead till next boot");
                        // Won't receive any more event after this, so we're good to go dead.
                        onDestroy();
                    }

                    @Override
                    public void onFailure(ClientError error) {
                        dleInFlight = false;
                        LOG.warn("DLE failed, try again later");
                    }

                });
            }
            else {
                LOG.debug("No rest helper??");
            }
        }
        else {
            LOG.debug("Not online, try again later");
        }
    }
}
