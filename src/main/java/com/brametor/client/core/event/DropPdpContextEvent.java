package com.brametor.client.core.event;

/**
 * Asks for the data (PDP) context to be dropped.
 */
public class DropPdpContextEvent implements Event {

}
