package com.brametor.client.core.op.auth;

import com.brametor.client.core.event.Event;

/**
 * Delayed event that ends the time the passcode may be skipped.
 */
public class AccountSignOutEvent implements Event {

}
