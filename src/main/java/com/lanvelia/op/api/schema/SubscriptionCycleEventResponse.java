/*
 * Reports the outcome of handling a subscription cycle event: the event id, a status string and an
 * error object, each set independently.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class SubscriptionCycleEventResponse implements Serializable{
    /**
     * Nothing ties error to status, so a caller must check each, since either can be null.
     */
    private ResponseModelError error;
    private String status;
    private String subscriptionCycleEventId;

    public String getSubscriptionCycleEventId() {
        return subscriptionCycleEventId;
    }

    public void setSubscriptionCycleEventId(String subscriptionCycleEventId) {
        this.subscriptionCycleEventId = subscriptionCycleEventId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus( String status ) {
        this.status = status;
    }

    public ResponseModelError getError() {
        return error;
    }

    public void setError( ResponseModelError error ) {
        this.error = error;
    }
}
