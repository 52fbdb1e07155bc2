package com.brametor.client.core.eligibility.event;

import com.brametor.client.core.event.Event;

/**
 * The eligibility check completed for the given MDN, so the agents can be started.
 */
public class EligibilityCheckCompletedEvent implements Event {

    private final String mdn;

    public EligibilityCheckCompletedEvent(String mdn) {
        this.mdn = mdn;
    }

    public String getMdn() {
        return mdn;
    }
}
