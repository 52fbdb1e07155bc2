package com.brametor.client.core.account;

import com.brametor.client.core.event.Event;

/**
 * The REST helper has its endpoints and credentials, so REST calls can be made: the system is ready.
 */
public class RestHelperInitializedEvent implements Event {

}
