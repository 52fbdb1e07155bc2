/*
 * Extends OrderItem with three extra identifiers: a plan offer id, a SaaS product id and an SDP
 * product id. Every inherited OrderItem member stays available unchanged.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class BIOrderItem extends OrderItem implements Serializable {
    /**
     * The three ids are independent strings, and none is derived from or checked against the
     * inherited order item data.
     */
    private String planOfferId;
    private String saasProductId;
    private String sdpProductId;

    public String getPlanOfferId() {
        return planOfferId;
    }

    public void setPlanOfferId(final String planOfferId) {
        this.planOfferId = planOfferId;
    }

    public String getSaasProductId() {
        return saasProductId;
    }

    public void setSaasProductId(final String saasProductId) {
        this.saasProductId = saasProductId;
    }

    public String getSdpProductId() {
        return sdpProductId;
    }

    public void setSdpProductId(final String sdpProductId) {
        this.sdpProductId = sdpProductId;
    }
}
