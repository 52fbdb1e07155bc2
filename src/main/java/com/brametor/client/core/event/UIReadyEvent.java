package com.brametor.client.core.event;

/**
 * Initialization completed, so the UI can show the service as ready.
 */
public class UIReadyEvent implements Event {

}
