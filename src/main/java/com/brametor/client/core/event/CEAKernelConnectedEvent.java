package com.brametor.client.core.event;

/**
 * The CEA kernel is connected and reported its version.
 */
public class CEAKernelConnectedEvent implements Event {

}
