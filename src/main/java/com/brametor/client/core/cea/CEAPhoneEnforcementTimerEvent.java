package com.brametor.client.core.cea;

import com.brametor.client.core.event.Event;

/**
 * Timer event for phone enforcement.
 */
public class CEAPhoneEnforcementTimerEvent implements Event {
}
