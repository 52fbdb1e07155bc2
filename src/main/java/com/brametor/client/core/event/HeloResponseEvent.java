package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientHelo;

/**
 * Carries the server's answer to a HELO.
 */
public class HeloResponseEvent implements Event {

    private final ClientHelo message;

    public HeloResponseEvent(ClientHelo message) {
        this.message = message;
    }

    public ClientHelo getMessage() {
        return message;
    }
}
