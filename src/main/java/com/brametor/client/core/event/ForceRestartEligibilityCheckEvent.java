package com.brametor.client.core.event;

/**
 * Asks for the eligibility check to start again from the beginning.
 */
public class ForceRestartEligibilityCheckEvent implements Event {

}
