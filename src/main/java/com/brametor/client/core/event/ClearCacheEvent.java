package com.brametor.client.core.event;

/**
 * Asks for the cached account and catalog data to be cleared.
 */
public class ClearCacheEvent implements Event {

}
