package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * Provides an individual record change.
 */
public class EntitlementChange implements Serializable {

    /**
     * The ID of the event.
     */
    private String id;
    /**
     * The subscriber's Network ID.
     */
    private String subscriberNetworkId;
    /**
     * Represents an action.
     */
    private String changeCode;
    /**
     * Identifier of the payload.
     */
    private String payloadId;
    /**
     * The content of the message.
     */
    private String payload;

    /**
     * The event id is a String and is not checked for uniqueness within a change set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    /**
     * The change code is free text. Nothing here checks it against a fixed set of actions.
     */
    public String getChangeCode() {
        return changeCode;
    }

    public void setChangeCode(String changeCode) {
        this.changeCode = changeCode;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    /**
     * The payload is kept as unparsed text. Nothing here ties it to payloadId or checks its
     * format.
     */
    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
