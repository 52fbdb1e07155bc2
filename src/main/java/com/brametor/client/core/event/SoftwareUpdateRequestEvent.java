package com.brametor.client.core.event;

/**
 * The server asks the client to check for a software update.
 */
public class SoftwareUpdateRequestEvent implements Event {

}
