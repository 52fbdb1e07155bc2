package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;

/**
 * The parental control of this subscriber changed on the back end and must be fetched again.
 */
public class ParentalControlUpdatedEvent implements Event {

}
