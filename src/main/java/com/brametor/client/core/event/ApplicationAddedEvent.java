package com.brametor.client.core.event;

/**
 * An application package was added on the device.
 */
public class ApplicationAddedEvent extends ApplicationChangeEvent {

    public ApplicationAddedEvent(int uid, String packageName) {
        super(uid, packageName);
    }
}
