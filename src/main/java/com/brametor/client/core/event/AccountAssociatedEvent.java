package com.brametor.client.core.event;

/**
 * The device was associated with an account.
 */
public class AccountAssociatedEvent implements Event {

}
