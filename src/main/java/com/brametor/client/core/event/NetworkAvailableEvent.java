package com.brametor.client.core.event;

/**
 * Event used when the network has become available.
 */
public class NetworkAvailableEvent implements Event {
  
}
