package com.brametor.client.core.event;

/**
 * This event is fired when the user wants to initiate a refresh of their data.
 */
public class UserInitiatedRefreshEvent implements Event {

}
