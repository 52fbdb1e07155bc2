package com.brametor.client.core.parentalcontrol;

/**
 * A curfew as the UI shows it: start and end time ("HH:mm", null when unknown) and the days of the
 * week it applies on, comma delimited (for example "1,2,3,4,5,6,7").
 */
public class CurfewTime {

    private final String startTime;

    private final String endTime;

    private final String days;

    public CurfewTime(String startTime, String endTime, String days) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.days = days;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDays() {
        return days;
    }
}
