/*
 * Maps each enum state to a handler and drives transitions between them. changeState calls onLeave
 * on the old state's handler, switches state, then calls onEnter on the new one, skipping either
 * call when that state is null. Every non-null state passed must have a registered handler, or the
 * lookup yields null and the call throws. setState switches without any callbacks.
 */
package com.brametor.client.core.util;

import com.brametor.client.core.event.Event;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StateMachine<T extends Enum<T>> {
    public interface StateHandler {
        void onEnter();

        void onEvent(Event event);

        void onLeave();
    }

    public static final Logger LOG = LoggerFactory.getLogger(StateMachine.class);
    private T currentState;
    private EnumMap<T, StateHandler> states;

    public StateMachine(Class<T> clazz) {
        states = new EnumMap<T, StateHandler>(clazz);
    }

    /**
     * Add a state handler
     */
    public void addStateHandler(T t, StateHandler handler) {
        states.put(t, handler);
    }

    /**
     * @return the current state
     */
    public T getCurrentState() {
        return currentState;
    }

    /**
     * Return the state handler for the current state.
     */
    public StateHandler getCurrentStateHandler() {
        return states.get(currentState);
    }

    /**
     * Change to the new state and call on onLeave and onEnter handlers.
     */
    public void changeState(T newState) {
        if (currentState != null) {
            LOG.info("Leaving state {}", currentState.name());
            states.get(currentState).onLeave();
        }

        currentState = newState;

        if (currentState != null) {
            LOG.info("Entering state {}", currentState.name());
            states.get(currentState).onEnter();
        }
    }

    public void setState(T newState) {
        currentState = newState;
    }
}
