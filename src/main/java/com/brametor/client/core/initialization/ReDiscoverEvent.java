/*
 * Carries no data; its type alone signals a rediscovery request.
 */
package com.brametor.client.core.initialization;

import com.brametor.client.core.event.Event;

public class ReDiscoverEvent implements Event {
}
