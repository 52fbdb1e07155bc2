package com.brametor.client.core.event;

/**
 * Base of the events telling that an application package was installed or removed.
 */
public abstract class ApplicationChangeEvent implements Event {

    protected final int uid;
    protected final String packageName;

    protected ApplicationChangeEvent(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
