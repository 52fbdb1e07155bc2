package com.brametor.client.core.event;

/**
 * Asks the user for the account password.
 */
public class RequestPasswordEvent implements Event {

}
