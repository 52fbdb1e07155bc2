package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper holding a list of dynamic notification responses.
 */
public class DynamicNotificationResponses implements Serializable {

    /**
     * The list of dynamic notifications.
     */
    private List<DynamicNotificationResponse> dynamicNotificationResponses = new ArrayList<>();

    /**
     * Returns the live list. The setter stores the caller's reference, so later changes to that
     * list appear here, and null can be stored.
     */
    public List<DynamicNotificationResponse> getDynamicNotificationResponses() {
        return dynamicNotificationResponses;
    }

    public void setDynamicNotificationResponses(List<DynamicNotificationResponse> dynamicNotificationResponses) {
        this.dynamicNotificationResponses = dynamicNotificationResponses;
    }
}
