package com.brametor.client.core.event;

/**
 * Asks for a data session to be forced up.
 */
public class ForceDataSessionEvent implements Event {

}
