package com.brametor.client.core.event;

/**
 * Asks for the client logs to be uploaded to the server; a silent request does not involve the
 * user.
 */
public class UploadLogsRequestEvent implements Event {

    private final boolean silent;

    public UploadLogsRequestEvent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }
}
