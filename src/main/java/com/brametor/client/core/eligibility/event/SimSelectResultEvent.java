package com.brametor.client.core.eligibility.event;

import com.brametor.client.core.event.Event;

/**
 * The user picked a SIM; its id is the MDN that was offered for it.
 */
public class SimSelectResultEvent implements Event {

    private final String selectedSimId;

    public SimSelectResultEvent(String selectedSimId) {
        this.selectedSimId = selectedSimId;
    }

    public String getSelectedSimId() {
        return selectedSimId;
    }
}
