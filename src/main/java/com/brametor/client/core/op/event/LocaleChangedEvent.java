package com.brametor.client.core.op.event;

import com.brametor.client.core.event.Event;

/**
 * Event signalling that the phone's locale has changed.
 */
public class LocaleChangedEvent implements Event {

}
