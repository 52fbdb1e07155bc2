package com.brametor.client.core.ui;

import com.brametor.client.core.event.Event;

/**
 * An error to show on the screen.
 */
public class UIErrorEvent implements Event {

    public enum Type {
        EVENTBUS_EXCEPTION
    }

    private final Type type;

    public UIErrorEvent(Type type) {
        this.type = type;
    }
}
