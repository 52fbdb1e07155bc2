package com.brametor.client.core.event;

/**
 * The catalog caches were cleared and their reload started.
 */
public class ClearCacheSuccessfulEvent implements Event {

}
