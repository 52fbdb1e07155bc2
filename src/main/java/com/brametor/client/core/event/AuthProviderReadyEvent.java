package com.brametor.client.core.event;

/**
 * The subscriber authentication provider is ready.
 */
public class AuthProviderReadyEvent implements Event {

}
