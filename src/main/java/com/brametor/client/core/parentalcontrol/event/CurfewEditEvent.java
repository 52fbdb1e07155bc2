package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.parentalcontrol.ClientCurfewEntry;

/**
 * Asks for one curfew of a subscriber to be edited or deleted. A delete carries an entry with only
 * the curfew id.
 */
public class CurfewEditEvent implements Event {

    public enum Operation {
        EDIT_CURFEW, DELETE_CURFEW
    }

    private final String subscriberIdentity;
    private final ClientCurfewEntry curfew;
    private final Operation operation;

    public CurfewEditEvent(String subscriberIdentity, ClientCurfewEntry curfew, Operation operation) {
        this.subscriberIdentity = subscriberIdentity;
        this.curfew = curfew;
        this.operation = operation;
    }

    public String getSubscriberIdentity() {
        return subscriberIdentity;
    }

    public ClientCurfewEntry getCurfew() {
        return curfew;
    }

    public Operation getOperation() {
        return operation;
    }
}
