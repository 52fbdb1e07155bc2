package com.brametor.client.core.op;

import com.brametor.client.core.event.Event;

/**
 * BaseOperatorPlatformEventProvider calls onEvent while holding its subscriber map lock.
 */
public interface ItsOnEventSubscriber
{
	/**
	 * Method called by the event provider when an event is received
	 * 
	 * @param event The event.
	 */
	public void onEvent(Event event);
}
