package com.brametor.client.core.event;

/**
 * Asks for the usage statistics to be flushed to the server.
 */
public class StatsFlushEvent implements Event {

}
