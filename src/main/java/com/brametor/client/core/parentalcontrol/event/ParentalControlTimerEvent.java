package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;

/**
 * Fires at the next scheduled change of the curfews, so the parental control status is worked out again.
 */
public class ParentalControlTimerEvent implements Event {

}
