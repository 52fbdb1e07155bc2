package com.brametor.client.core.accountbalance;

import com.brametor.client.core.event.Event;

/**
 * Event to trigger an pull (local or remote) of the account balance of the user
 * in the SaaS space.
 */
public class LocalAccountBalanceRequest implements Event {

    /**
     * Constructor. Creates a new LocalAccountBalanceRequest.
     */
    public LocalAccountBalanceRequest() {
    }
}
