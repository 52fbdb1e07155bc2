package com.brametor.client.core.event;

/**
 * Asks the service to zip its logs into the file at the given path; answered with a
 * ZipServiceLogsResponseEvent.
 */
public class ZipServiceLogsRequestEvent implements Event {

    private final String path;

    public ZipServiceLogsRequestEvent(String path) {
        this.path = path;
    }
}
