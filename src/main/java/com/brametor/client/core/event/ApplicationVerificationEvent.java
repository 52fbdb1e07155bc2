package com.brametor.client.core.event;

/**
 * Result of verifying an application: whether the package is valid.
 */
public class ApplicationVerificationEvent implements Event {

    private final String app;
    private final boolean valid;

    public ApplicationVerificationEvent(String app, boolean valid) {
        this.app = app;
        this.valid = valid;
    }

    public String getApp() {
        return app;
    }

    public boolean isValid() {
        return valid;
    }
}
