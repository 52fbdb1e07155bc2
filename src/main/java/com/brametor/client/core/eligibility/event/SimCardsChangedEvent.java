package com.brametor.client.core.eligibility.event;

import com.brametor.client.core.event.Event;

/**
 * The SIM cards in the device changed.
 */
public class SimCardsChangedEvent implements Event {

}
