/*
 * Checks a rule's application visibility against a given one; a rule with no visibility set
 * matches any value, including null.
 */
package com.brametor.client.core.helper;

import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;

public class ApplicationVisibilityMatcher {

    public boolean matches(RuleCondition ruleCondition, ClientApplicationVisibility visibility) {
        return (ruleCondition.getApplicationVisibility() == null)
                || (ruleCondition.getApplicationVisibility().equals(visibility));
    }

}
