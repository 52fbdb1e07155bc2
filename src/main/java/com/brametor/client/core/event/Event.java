package com.brametor.client.core.event;

/**
 * this interface needs to be implemented by any class that needs to be passed via the event mechanism
 *
 * The event is then handled by a tree/chain of objects that can request events and listen to
 * events.In this fashion, an object submits an event and one or more objects will respond with
 * actions and one or more objects can update state based on the event.
 *
 * This is similar to a mediator pattern where multiple mediators are used.
 *
 */
public interface Event {

}
