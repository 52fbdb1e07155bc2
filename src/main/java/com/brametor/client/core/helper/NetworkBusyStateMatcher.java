package com.brametor.client.core.helper;

import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;

public class NetworkBusyStateMatcher {

    /**
     * Does the request NBS match the NBS of the condition?
     */
    public boolean matches(RuleCondition condition, ClientNetworkBusyState requestNbs) {
        ClientNetworkBusyState ruleNetworkBusyState = condition.getNetworkBusyState();
        return matches(ruleNetworkBusyState, requestNbs);
    }

    /**
     * Does the request NBS match the NBS of the rule?
     */
    protected boolean matches(ClientNetworkBusyState ruleNbs, ClientNetworkBusyState requestNbs) {
        // A request must carry a concrete state. ALL is only meaningful on the rule side, so it is
        // rejected here.
        if (requestNbs == ClientNetworkBusyState.ALL) {
            throw new IllegalArgumentException("Input NBS cannot be ANY");
        }
        // NBS matches if:
        // 1) rule == request (includes case where both are null)
        // 2) rule == null
        // 3) rule == ALL
        return ruleNbs == requestNbs || ruleNbs == null || ruleNbs == ClientNetworkBusyState.ALL;
    }

}
