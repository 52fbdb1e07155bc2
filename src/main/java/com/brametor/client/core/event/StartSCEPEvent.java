package com.brametor.client.core.event;

/**
 * Event to start/continue SCEP enrollment
 */
public class StartSCEPEvent implements Event {
  
}
