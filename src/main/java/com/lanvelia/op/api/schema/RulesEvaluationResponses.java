/*
 * Batches rule evaluation responses in a list that starts empty and is handed back by reference,
 * not copied; setResponses swaps in the given list.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RulesEvaluationResponses implements Serializable {
    private List<RulesEvaluationResponse> responses = new ArrayList();

    public List<RulesEvaluationResponse> getResponses() {
        return responses;
    }

    public void setResponses(List<RulesEvaluationResponse> responses) {
        this.responses = responses;
    }
}
