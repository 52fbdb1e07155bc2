package com.brametor.client.core.periodicity;

import com.brametor.client.core.event.Event;

/**
 * The periodicity agent finished the sync asked for by a HELO.
 */
public class PeriodicityHeloSyncCompletedEvent implements Event {

}
