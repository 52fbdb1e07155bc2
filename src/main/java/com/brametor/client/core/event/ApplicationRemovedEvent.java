package com.brametor.client.core.event;

/**
 * An application package was removed on the device.
 */
public class ApplicationRemovedEvent extends ApplicationChangeEvent {

    public ApplicationRemovedEvent(int uid, String packageName) {
        super(uid, packageName);
    }
}
