/*
 * Keeps a registry of subscriber callbacks for each event type and delivers published events to
 * them. A subclass must call provideUIEvent for a type before anyone can subscribe to it, since
 * subscribe and unsubscribe throw IllegalArgumentException for types never provided. Every method
 * here locks the map itself before touching it.
 */
package com.brametor.client.core.op;

import com.brametor.client.core.event.Event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseOperatorPlatformEventProvider implements
		OperatorPlatformEventProvider
{
	/**
	 * A missing key means the type is not provided; an empty set means it is provided but has no
	 * subscribers yet.
	 */
	private Map<Class<? extends Event>, Set<ItsOnEventSubscriber>> eventMap = new HashMap<Class<? extends Event>, Set<ItsOnEventSubscriber>>();

	@Override
	public void subscribe(Class<? extends Event> eventType,
			ItsOnEventSubscriber callback)
	{
		synchronized (eventMap)
		{
			Set<ItsOnEventSubscriber> callbacks = eventMap.get(eventType);

			if (callbacks == null)
			{
				throw new IllegalArgumentException(this.getClass().getName()
						+ " does not provide events of type "
						+ eventType.getName());
			}

			callbacks.add(callback);
			eventMap.put(eventType, callbacks);
		}
	}

	@Override
	public void unsubscribe(Class<? extends Event> eventType,
			ItsOnEventSubscriber callback)
	{
		synchronized (eventMap)
		{
			Set<ItsOnEventSubscriber> callbacks = eventMap.get(eventType);

			if (callbacks == null)
			{
				throw new IllegalArgumentException(this.getClass().getName()
						+ " does not provide events of type "
						+ eventType.getName());
			}

			callbacks.remove(callback);
		}
	}

	/**
	 * Method to publish UI Events in core
	 *
	 * @param event
	 *            The Event to publish.
	 */
	protected void publishUIEvent(Event event) {
		synchronized (eventMap) {
			// Lookup uses the event's exact runtime class, so a subscriber to a superclass type
			// does not receive subclass events.
			Set<ItsOnEventSubscriber> callbacks = eventMap.get(event.getClass());
			// Callbacks run on the publishing thread while the map lock is held, in the set's
			// iteration order.
			for (ItsOnEventSubscriber callback : callbacks) {
				callback.onEvent(event);
			}
		}
	}

	/**
	 * Method to enable UI Events to be published in core
	 *
	 * @param eventType
	 *            The type of the event
	 */
	protected void provideUIEvent(Class<? extends Event> eventType) {
		synchronized (eventMap) {
			// Calling this again for a type already provided replaces its set and drops the
			// earlier subscribers.
			eventMap.put(eventType, new HashSet<ItsOnEventSubscriber>());
		}
	}
}
