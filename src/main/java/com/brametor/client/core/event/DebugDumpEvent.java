package com.brametor.client.core.event;

/**
 * Asks the enforcement components to dump their state to the log, for debugging.
 */
public class DebugDumpEvent implements Event {

}
