/*
 * Pairs an offer id string with an OfferInfo object through plain accessors, and applies no checks
 * to either value.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class AdditionalOfferInfo implements Serializable {

    private String offerId;
    private OfferInfo offerInfo;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(final String offerId) {
        this.offerId = offerId;
    }

    public OfferInfo getOfferInfo() {
        return offerInfo;
    }

    public void setOfferInfo(final OfferInfo offerInfo) {
        this.offerInfo = offerInfo;
    }
}
