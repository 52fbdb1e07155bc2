package com.brametor.client.core.event;

/**
 * The device was activated for a new user.
 */
public class DeviceActivationEvent implements Event {

}
