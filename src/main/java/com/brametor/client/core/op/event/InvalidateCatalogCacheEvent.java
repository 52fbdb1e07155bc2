/*
 * Marker event with no data; its type alone is the signal to subscribers.
 */
package com.brametor.client.core.op.event;

import com.brametor.client.core.event.Event;

public class InvalidateCatalogCacheEvent implements Event {

}
