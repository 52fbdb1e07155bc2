package com.brametor.client.core.bus;

import com.brametor.client.core.event.Event;

/**
 * We define a basic interface for the PCC event bus system that various implementations can be applied.
 */
public interface EventBus {

    /**
     * Send an event to all subscribers of this class of event.
     * <p>
     * If you want the event to be brought to the attention of "late" subscribers (subscribers that subscribe after the event was published), you may set sticky
     * to true. When a new subscriber subscribes, the last event published of the same class will be send to it immediately. Only the last event of this class
     * is kept.
     * @param event the event to send.
     * @param sticky If <code>true</code>, the event is kept as the sticky event of its class. Each sticky event of the same class <em>bumps</em>
     *            the previous one.
     */
    void publish(Event event, boolean sticky);

    /**
     * Subscribe the subscriber to get a certain type of event.
     * @param eventClass the class that they want.
     * @param subscriber the listener to add to the subscription.
     */
    void subscribe(Class<? extends Event> eventClass, EventSubscriber subscriber);

    /**
     * Remove the subscription that used to listen to a particular type of event.
     * @param eventClass the class of the event they used to subscribe to.
     * @param subscriber the subscriber to remove. Removed from all subscriptions to this event.
     */
    void unsubscribe(Class<? extends Event> eventClass, EventSubscriber subscriber);


}
