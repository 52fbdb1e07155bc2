/*
 * Carries the results of processing one account's cycle events: per-subscription and per-fee
 * response lists plus an optional error. The lists start empty, and their getters return the live
 * lists.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountSubscriptionCycleEventResponse implements Serializable {
    private String accountId;
    /**
     * The list starts as an empty ArrayList, so an untouched response reports no results rather
     * than null. A setter call with null replaces it.
     */
    private List<SubscriptionCycleEventResponse> subscriptionCycleEventResponses = new ArrayList();
    /**
     * The error is independent of the lists. A response may hold both results and an error, since
     * nothing here enforces either one alone.
     */
    private ResponseModelError error;
    private List<FeeCycleEventResponse> feeCycleEventResponses = new ArrayList();

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public List<SubscriptionCycleEventResponse> getSubscriptionCycleEventResponses() {
        return subscriptionCycleEventResponses;
    }

    public void setSubscriptionCycleEventResponses(final List<SubscriptionCycleEventResponse> subscriptionCycleEventResponses) {
        this.subscriptionCycleEventResponses = subscriptionCycleEventResponses;
    }

    public List<FeeCycleEventResponse> getFeeCycleEventResponses() {
        return feeCycleEventResponses;
    }

    public void setFeeCycleEventResponses(final List<FeeCycleEventResponse> feeCycleEventResponses) {
        this.feeCycleEventResponses = feeCycleEventResponses;
    }

    public ResponseModelError getError() {
        return error;
    }

    public void setError(final ResponseModelError error) {
        this.error = error;
    }
}
