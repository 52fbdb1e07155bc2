package com.brametor.client.core.parentalcontrol;

/**
 * A curfew as a pair of Quartz cron expressions: when it starts and when it ends.
 */
public class CurfewCrons {

    private final String startCron;

    private final String endCron;

    public CurfewCrons(String startCron, String endCron) {
        this.startCron = startCron;
        this.endCron = endCron;
    }

    public String getStartCron() {
        return startCron;
    }

    public String getEndCron() {
        return endCron;
    }
}
