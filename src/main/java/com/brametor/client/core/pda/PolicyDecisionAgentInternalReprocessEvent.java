package com.brametor.client.core.pda;

import com.brametor.client.core.event.Event;

/**
 * Internal (possibly delayed) event that makes the policy decision agent work out the enforcement again.
 */
public class PolicyDecisionAgentInternalReprocessEvent implements Event {

}
