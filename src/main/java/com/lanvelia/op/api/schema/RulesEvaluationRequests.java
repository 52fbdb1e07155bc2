/*
 * Batches several rule evaluation requests in one list that starts empty and is returned by
 * reference, so callers add to it directly.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RulesEvaluationRequests implements Serializable {
    private List<RulesEvaluationRequest> requests = new ArrayList();

    public List<RulesEvaluationRequest> getRequests() {
        return requests;
    }

    public void setRequests(List<RulesEvaluationRequest> requests) {
        this.requests = requests;
    }
}
