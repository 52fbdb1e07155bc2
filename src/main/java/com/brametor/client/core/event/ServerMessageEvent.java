package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientBaseMessage;

/**
 * Carries a message the server sent to the client (through the gateway).
 */
public class ServerMessageEvent implements Event {

    private final ClientBaseMessage<?> payload;

    public ServerMessageEvent(ClientBaseMessage<?> payload) {
        this.payload = payload;
    }

    public ClientBaseMessage<?> getPayload() {
        return payload;
    }
}
