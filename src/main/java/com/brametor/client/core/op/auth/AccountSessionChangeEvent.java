package com.brametor.client.core.op.auth;

import com.brametor.client.core.event.Event;

/**
 * The account session changed (signed in or out, or the passcode requirement changed).
 */
public class AccountSessionChangeEvent implements Event {

}
