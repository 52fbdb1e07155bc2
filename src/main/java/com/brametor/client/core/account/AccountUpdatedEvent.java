package com.brametor.client.core.account;

import com.brametor.client.core.event.Event;

/**
 * The account data changed on the server.
 */
public class AccountUpdatedEvent implements Event {

}
