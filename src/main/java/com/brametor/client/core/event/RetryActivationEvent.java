package com.brametor.client.core.event;

/**
 * Asks for the activation to be tried again.
 */
public class RetryActivationEvent implements Event {

}
