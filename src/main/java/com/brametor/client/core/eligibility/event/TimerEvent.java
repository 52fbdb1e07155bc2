package com.brametor.client.core.eligibility.event;

import com.brametor.client.core.event.Event;

/**
 * Timer (alarm) of the eligibility state machine fired.
 */
public class TimerEvent implements Event {

}
