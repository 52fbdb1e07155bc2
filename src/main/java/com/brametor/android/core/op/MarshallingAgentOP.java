package com.brametor.android.core.op;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.brametor.android.api.IItsOnEventCallback;
import com.brametor.android.core.common.ipc.MarshallingAgent;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.eligibility.event.EligibilityCheckCompletedEvent;
import com.brametor.client.core.event.AccountAssociatedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceRestartEligibilityCheckEvent;
import com.brametor.client.core.event.InitiateMessagingRequestEvent;
import com.brametor.client.core.event.NotificationResultEvent;
import com.brametor.client.core.event.OPOutboundLoggingEvent;
import com.brametor.client.core.event.PushServiceStatusEvent;
import com.brametor.client.core.event.RequestSubscriberAuthEvent;
import com.brametor.client.core.event.ServiceRefreshRequestEvent;
import com.brametor.client.core.event.SubscriberAuthEvent;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.event.UserInitiatedRefreshEvent;
import com.brametor.client.core.event.ZipServiceLogsRequestEvent;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.discover.AccountDiscoverRequestEvent;
import com.brametor.client.core.softwareupdate.CheckSoftwareUpdateEvent;
import com.brametor.client.core.ui.InitializationStatusEventSP;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The MarshallingAgentOP is responsible for sending and receiving events to the
 * architecture service.
 *
 */
public class MarshallingAgentOP extends MarshallingAgent implements OperatorPlatformAgent, ServiceConnector.Connectable {

    /**
     * The logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(MarshallingAgentOP.class);

    /**
     * The number of milliseconds before the expiration of the token
     * that the subscriber auth event should be provided to prompt the service
     * to proactively fetch a new token. 5 minutes.
     */
    private static final int TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_MILLIS = (5 * 60 * 1000);

    /**
     * A reference to the service connector.
     */
    private ServiceConnector mConnector;

    /**
     * Local reference to the application context.
     */
    private Context context;

    /**
     * Set by the connection callbacks. While it is false, outbound events are dropped rather than
     * queued.
     */
    private boolean connected = false;

    /**
     * Keeps the sticky replay to one run unless it is forced.
     */
    private boolean initialEventsSent = false;

    /**
     * Constructor for the Marshalling agent.
     */
    public MarshallingAgentOP(Context context) {
        // Create a ServiceConnector
        mConnector = ServiceConnector.getInstance(context);

        // Specify to the connector that we would like to
        // receive updates about the connection to the service.
        mConnector.addConnectable(this);

        // register each of the events we are interested in sending
        // outbound to the service
        registerEvent(UserInitiatedRefreshEvent.class, false);
        registerEvent(CheckSoftwareUpdateEvent.class, false);
        registerEvent(AccountDiscoverRequestEvent.class, false);
        registerEvent(AccountAssociatedEvent.class, false);
        registerEvent(NotificationResultEvent.class, false);
        registerEvent(OPOutboundLoggingEvent.class, false);
        registerEvent(ZipServiceLogsRequestEvent.class, false);
        registerEvent(ServiceRefreshRequestEvent.class, false);
        registerEvent(RequestSubscriberAuthEvent.class, false);
        registerEvent(ForceRestartEligibilityCheckEvent.class, false);
        registerEvent(SyncRequestEvent.class, false);
        registerEvent(InitiateMessagingRequestEvent.class, false);
    }

    @Override
    protected void marshallEvent(Event event) {
        // Events published while disconnected are discarded, not buffered.
        if (connected) {
            Bundle bundle = convertToBundle(event);
            mConnector.publishEvent(bundle);
        }
    }

    /**
     * Implementation of the connectable interface.
     */
    @Override
    public void onConnected() {
        LOG.debug("Connected to service!  Registering event callback.");
        // Incoming events still reach incomingIpcEvent only after onCreate has set initialized.
        mConnector.registerEventCallback(mCallback);
        connected = true;
        // Covers the case where onCreate ran before the connection existed.
        sendInitialEvents();
    }

    @Override
    public void onDisconnected() {
        connected = false;
    }

    /**
     * Retrieve a Sticky Event from the service
     *
     * @param eventClass the class for the desired Event.
     * @return the event requested if it has been set.  Otherwise null if unavailable.
     */
    @Override
    public <T extends Event> T getLastStickyEvent(Class<T> eventClass) {
        // Sticky events are fetched from the service by class name. Null means the service holds
        // none.
        Bundle b = mConnector.getStickyEvent(eventClass.getName());
        if (b != null) {
            Event event = (Event) convertFromBundle(b);
            updateConvertedEvent(event);
            // Unchecked cast. A bundle of another type fails at the caller's assignment, not here.
            return (T) event;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(OperatorPlatformContext opContext) {
        eventBus = opContext.getEventService();
        LOG.debug("MarshallingAgent Started");
        // Subscribes the agent to every class registered in the constructor, so it receives those
        // events from the bus.
        for (Class event : registeredEvents.keySet()) {
            eventBus.subscribe(event, this);
        }

        initialized = true;
        // Covers the case where the connection came up before onCreate.
        sendInitialEvents();
    }

    public void sendInitialEvents() {
        sendInitialEvents(false);
    }

    public void sendInitialEvents(boolean force) {
        // Needs both onCreate and onConnected to have run, in either order; each calls this. force
        // replays even after a first send.
        if (initialized && connected && (force || (! initialEventsSent))) {
            // Send the initial event for status to all bus subscribers
            EligibilityCheckCompletedEvent eli = getLastStickyEvent(EligibilityCheckCompletedEvent.class);
            if (eli != null) {
                eventBus.publish(eli, false);
            }

            OperatorPlatformConfigurationEvent config = getLastStickyEvent(OperatorPlatformConfigurationEvent.class);
            if (config != null) {
                eventBus.publish(config, false);
            }

            SubscriberAuthEvent subscriberAuthEvent = getLastStickyEvent(SubscriberAuthEvent.class);
            if (subscriberAuthEvent != null) {
                // Example: a token issued at T lasting 3600 s gives T + 3,600,000 - 300,000 ms = T
                // + 55 min. After that point the stored auth event is not republished.
                long expirationTime = subscriberAuthEvent.getTokenIssuanceTime().getTime() + (subscriberAuthEvent.getTokenDurationInSeconds() * 1000L) - TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_MILLIS;
                Date expirationForProactiveRefresh = new Date(expirationTime);
                //post the auth event if the time now is before expiration for proactive refresh.
                if (ContextSingleton.getContext().getTimeService().getTime().before(expirationForProactiveRefresh)) {
                    eventBus.publish(subscriberAuthEvent, false);
                }
            }

            SubscriptionInformationEvent subscriptionInformationEvent = getLastStickyEvent(SubscriptionInformationEvent.class);
            if (subscriptionInformationEvent != null) {
                updateConvertedEvent(subscriptionInformationEvent);
                eventBus.publish(subscriptionInformationEvent, false);
            }

            InitializationStatusEventSP initStatusEvent = getLastStickyEvent(InitializationStatusEventSP.class);
            if (initStatusEvent != null) {
                LOG.debug("InitializationStatusEventSP from service detected.");
                eventBus.publish(initStatusEvent, false);
            }

            TimeChangeEvent timeChangeEvent = getLastStickyEvent(TimeChangeEvent.class);
            if (timeChangeEvent != null) {
                eventBus.publish(timeChangeEvent, false);
            }

            SystemConfigCompletedEvent systemConfig = getLastStickyEvent(SystemConfigCompletedEvent.class);
            if (systemConfig != null) {
                eventBus.publish(systemConfig, false);
            }

            PushServiceStatusEvent pushServiceStatus = getLastStickyEvent(PushServiceStatusEvent.class);
            if (pushServiceStatus != null) {
                eventBus.publish(pushServiceStatus, false);
            }

            // Reached only when the replay ran, so a call rejected by the guard leaves the flag
            // unset and a later call retries.
            initialEventsSent = true;
        }
    }

    /**
     * The event callback registered with the service.
     */
    private IItsOnEventCallback mCallback = new IItsOnEventCallback.Stub() {
        @Override
        public void publishEvent(Bundle bundle) throws RemoteException {
            // Events arriving before onCreate are logged and discarded, not queued.
            if (initialized) {
                // Once the agent is initialized, pass the event up.
                incomingIpcEvent(bundle);
            } else {
                LOG.debug("Event received before client initialized");
            }

        }

        @Override
        public Bundle getStickyEvent(String eventClazz) throws RemoteException {
            try {
                // Resolves the class name sent by the service. An unknown name returns null rather
                // than throwing back across the binder.
                Class<? extends Event> clazz = Class.forName(eventClazz).asSubclass(Event.class);
                return getLastStickyBundle(clazz);
            } catch (ClassNotFoundException | ClassCastException ex) {
                LOG.debug("Class not found", ex);
                return null;
            }
        };
    };
}
