package com.brametor.client.core.account;

import com.brametor.client.core.event.Event;

/**
 * Event signalling an OAuth failure.
 */
public class OauthFailedEvent implements Event
{
}
