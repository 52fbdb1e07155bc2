package com.brametor.client.core.cea;

import com.brametor.client.core.event.Event;

/**
 * Tells whether the CEA kernel is enforcing.
 */
public class CEAEnforcementStateEvent implements Event {

    private final boolean enforcing;

    public CEAEnforcementStateEvent(boolean enforcing) {
        this.enforcing = enforcing;
    }

    public boolean isEnforcing() {
        return enforcing;
    }
}
