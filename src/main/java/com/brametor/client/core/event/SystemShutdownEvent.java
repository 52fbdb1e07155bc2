package com.brametor.client.core.event;

/**
 * The system is shutting down.
 */
public class SystemShutdownEvent implements Event {

}
