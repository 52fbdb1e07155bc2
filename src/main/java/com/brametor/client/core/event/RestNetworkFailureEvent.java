package com.brametor.client.core.event;

/**
 * A REST call failed because of the network.
 */
public class RestNetworkFailureEvent implements Event {

}
