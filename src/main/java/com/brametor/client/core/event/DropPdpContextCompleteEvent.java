package com.brametor.client.core.event;

/**
 * The data (PDP) context was dropped.
 */
public class DropPdpContextCompleteEvent implements Event {

}
