package com.brametor.client.core.event;

/**
 * This event indicates to the client that the "control mode" has been changed.
 */
public class ControlModeEvent implements Event {

}
