/*
 * Clears all persisted data when a PersistenceResetEvent arrives: onCreate takes the bus and
 * persistence manager from the context and subscribes, onEvent calls clear, and onDestroy
 * unsubscribes.
 */
package com.brametor.client.core.agent.impl;

import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.PersistenceResetEvent;
import com.brametor.client.core.persistence.PersistenceManager;

public class PersistanceAgent implements Agent, EventSubscriber {

	private EventBus eventBus;
	private PersistenceManager persistenceManager;
	private int servicePlanBundleHash;

	@Override
	public void onCreate(Context context) {
		this.eventBus = context.getEventService();
		this.persistenceManager = context.getPersistenceManager();

		eventBus.subscribe(PersistenceResetEvent.class, this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		eventBus.unsubscribe(PersistenceResetEvent.class, this);
	}

	@Override
	public void onEvent(Event event) {
		// Other event types are ignored, since only the reset event is subscribed.
		if (event instanceof PersistenceResetEvent) {
			persistenceManager.clear();
		}
	}
}
