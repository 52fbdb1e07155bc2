package com.brametor.client.core.event;

/**
 * Asks the UI to refresh what it shows of the account.
 */
public class UpdateUIEvent implements Event {

}
