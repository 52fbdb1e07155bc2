/*
 * Subscribes to service plan bundle events on the context's event bus in onCreate and unsubscribes
 * in onDestroy. It answers each such event with a NOT_BUSY network busy state event. onCreate must
 * run first, because it sets the bus that the other callbacks use.
 */
package com.brametor.client.core.nbs;

import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.NetworkBusyStateEvent;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;

/**
 * Its only role is to fire a Not Busy NBS event each time a new SPB arrives
 */
public class NetworkBusyStateAgent implements Agent, EventSubscriber {

    protected EventBus eventBus;

    @Override
    public void onCreate(Context ctx) {
        // Kept in a field so that onEvent publishes on, and onDestroy unsubscribes from, the same
        // bus the subscription was made on.
        eventBus = ctx.getEventService();
        eventBus.subscribe(ServicePlanBundleEvent.class, this);
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(ServicePlanBundleEvent.class, this);
    }

    @Override
    public void onEvent(Event evt) {
        // Any other event type reaching this subscriber is ignored.
        if (evt instanceof ServicePlanBundleEvent) {
            eventBus.publish(new NetworkBusyStateEvent(
                    ClientNetworkBusyState.NOT_BUSY), false);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
