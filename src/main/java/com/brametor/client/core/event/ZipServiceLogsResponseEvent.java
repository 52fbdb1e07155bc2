package com.brametor.client.core.event;

/**
 * The service finished zipping its logs as asked by a ZipServiceLogsRequestEvent.
 */
public class ZipServiceLogsResponseEvent implements Event {

}
