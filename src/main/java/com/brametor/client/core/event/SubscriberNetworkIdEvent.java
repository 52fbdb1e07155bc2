/*
 * Carries a single ClientSubscriberNetworkId as a mutable event, with equality and hashing decided
 * only by that id.
 */
package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientSubscriberNetworkId;

/**
 * An event that gives the client the subscriber network id.
 */
public class SubscriberNetworkIdEvent implements Event {

    private ClientSubscriberNetworkId id;

    /**
     * Constructor.
     */
    public SubscriberNetworkIdEvent(ClientSubscriberNetworkId id) {
        this.id = id;
    }

    public ClientSubscriberNetworkId getSubscriberNetworkId() {
        return id;
    }

    public void setSubscriberNetworkId(ClientSubscriberNetworkId id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id adds 0, so an event with no id hashes to 31 (31 * 1 + 0).
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so an instance of a subclass never equals an instance
        // of this class even with the same id.
        if (getClass() != obj.getClass())
            return false;
        SubscriberNetworkIdEvent other = (SubscriberNetworkIdEvent) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
}
