package com.brametor.client.core.event;

/**
 * Asks for everything held by the persistence manager to be wiped.
 */
public class PersistenceResetEvent implements Event {

}
