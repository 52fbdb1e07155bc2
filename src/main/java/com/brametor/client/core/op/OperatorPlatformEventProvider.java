package com.brametor.client.core.op;

import com.brametor.client.core.event.Event;

/**
 * Subscriptions are keyed by event class. The base implementation throws IllegalArgumentException
 * for types it does not provide.
 */
public interface OperatorPlatformEventProvider
{
	/**
	 * Method to register to be notified of events of a certain type.
	 * 
	 * @param eventType
	 *            The type of the event
	 * @param callback
	 *            The callback to receive notification.
	 */
	void subscribe(Class<? extends Event> eventType,
			ItsOnEventSubscriber callback);

	/**
	 * Method to unsubscribe for events of a certain type.
	 * 
	 * @param eventType
	 *            The type of the event
	 * @param callback
	 *            The callback to unsubscribe.
	 */
	void unsubscribe(Class<? extends Event> eventType,
			ItsOnEventSubscriber callback);
}
