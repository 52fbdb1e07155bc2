package com.brametor.client.core.event;

/**
 * Carries a log level the server asks the client to use between a start and an end time. Each
 * value may be null when the server message lacks it.
 */
public class ClientSubscriberLogLevelEvent implements Event {

    private final Long startTime;
    private final Long endTime;
    private final String logLevel;

    public ClientSubscriberLogLevelEvent(Long startTime, Long endTime, String logLevel) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.logLevel = logLevel;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getLogLevel() {
        return logLevel;
    }
}
