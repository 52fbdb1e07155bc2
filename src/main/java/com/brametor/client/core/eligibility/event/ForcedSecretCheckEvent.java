package com.brametor.client.core.eligibility.event;

import com.brametor.client.core.event.Event;

/**
 * Asks the eligibility state machine to check the SIM secret again.
 */
public class ForcedSecretCheckEvent implements Event {

}
