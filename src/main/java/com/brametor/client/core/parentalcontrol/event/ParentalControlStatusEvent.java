package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.parentalcontrol.ParentalControlStatus;

/**
 * Carries the current parental control restrictions of this device.
 */
public class ParentalControlStatusEvent implements Event {

    private final ParentalControlStatus status;

    public ParentalControlStatusEvent(ParentalControlStatus status) {
        this.status = status;
    }

    public ParentalControlStatus getStatus() {
        return status;
    }
}
