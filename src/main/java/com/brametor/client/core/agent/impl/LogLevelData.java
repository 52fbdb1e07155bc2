package com.brametor.client.core.agent.impl;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * A server-requested REST log level and the window it applies in: from the start time
 * (inclusive) to the end time (exclusive), both in epoch milliseconds. Stored as JSON by
 * PersistableLogLevelData.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class LogLevelData {

    private Long startTime;

    private Long endTime;

    private String logLevel;

    /**
     * Bean constructor
     */
    public LogLevelData() {
    }

    public LogLevelData(Long startTime, Long endTime, String logLevel) {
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

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
