package com.brametor.client.core.event;

/**
 * The CEA kernel is missing or does not answer.
 */
public class CEAKernelMissingEvent implements Event {

}
