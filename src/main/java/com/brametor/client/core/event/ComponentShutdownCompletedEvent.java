package com.brametor.client.core.event;

/**
 * A system component finished its part of the shutdown.
 */
public class ComponentShutdownCompletedEvent implements Event {

    public enum SystemComponent {
        PDA
    }

    private final SystemComponent component;

    public ComponentShutdownCompletedEvent(SystemComponent component) {
        this.component = component;
    }

    public SystemComponent getComponent() {
        return component;
    }
}
