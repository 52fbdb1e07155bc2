package com.brametor.client.core.event;

/**
 * A data session was allowed on the given phone (SIM slot) and subscription ids, the pair that
 * EnforcementContext.isEnforcing takes.
 */
public class DataSessionAllowedEvent implements Event {

    private final int phoneId;
    private final int subId;

    public DataSessionAllowedEvent(int phoneId, int subId) {
        this.phoneId = phoneId;
        this.subId = subId;
    }

    public int getPhoneId() {
        return phoneId;
    }

    public int getSubId() {
        return subId;
    }
}
