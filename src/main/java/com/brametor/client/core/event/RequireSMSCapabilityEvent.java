package com.brametor.client.core.event;

/**
 * Tells whether the client needs to be able to receive SMS (for example while waiting for an
 * enrollment code).
 */
public class RequireSMSCapabilityEvent implements Event {

    private final boolean required;

    public RequireSMSCapabilityEvent(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }
}
