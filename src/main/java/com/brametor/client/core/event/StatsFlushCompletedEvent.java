package com.brametor.client.core.event;

/**
 * The usage statistics were flushed.
 */
public class StatsFlushCompletedEvent implements Event {

}
