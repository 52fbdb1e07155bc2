/*
 * Shows operator-platform UI notifications as Android notifications. onCreate subscribes to
 * UINotificationEvent on the platform event bus, and onDestroy unsubscribes. Each matching event
 * that arrives in onEvent goes to the OPNotificationHelper singleton together with the Android
 * context given at construction.
 */
package com.brametor.android.core.op;

import android.content.Context;

import com.brametor.android.core.ui.notification.OPNotificationHelper;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.UINotificationEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiteClientAdapterAgent implements OperatorPlatformAgent, EventSubscriber {

    private static final Logger LOG = LoggerFactory.getLogger(LiteClientAdapterAgent.class);
 
    EventBus eventBus;

    Context androidContext;

    public LiteClientAdapterAgent(Context context) {
        this.androidContext = context;
    }

    @Override
    public void onCreate(OperatorPlatformContext opContext) {
        // eventBus is set only here, so onDestroy needs onCreate to have run first, or it fails on
        // a null bus.
        eventBus =  opContext.getEventService();
        eventBus.subscribe(UINotificationEvent.class, this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(UINotificationEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        // The instanceof check guards the cast below against any other event type delivered to
        // this subscriber.
        if (event instanceof UINotificationEvent) {
            OPNotificationHelper notificationHelper = OPNotificationHelper.getInstance();
            LOG.debug("UINotification event {}", event);
            notificationHelper.fireNotification(androidContext, (UINotificationEvent)event, null);
        }
    }
}
